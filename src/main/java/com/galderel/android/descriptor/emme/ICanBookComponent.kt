package com.galderel.android.descriptor.emme

/**
 * Indicates whether or not a entity can be booked.
 */
interface ICanBookComponent {
    /**
     * Returns `true` if the entity can be booked.
     * @param isCreateOrEditMode `true` if the entity is in create or edit mode.
     */
    fun canBook(isCreateOrEditMode: Boolean): Boolean

    /**
     * Sets or gets the value of whether or not the entity can be booked.
     */
    var canBook: Boolean
}
