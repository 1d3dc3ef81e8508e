package com.galderel.android.entities.dto

/**
 * An object with a last-changed and a persist time, both in Unix epoch milliseconds.
 */
interface PersistentObject {

    /**
     * The point in time when this persistent object was last changed.
     *
     * @return the unix epoch value in milliseconds.
     */
    val lastChangedDateTime: Long

    /**
     * The point in time when this persistent object was persisted.
     *
     * @return the unix epoch value in milliseconds.
     */
    var persistDateTime: Long
}
