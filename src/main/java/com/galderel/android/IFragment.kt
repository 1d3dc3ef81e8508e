package com.galderel.android

/**
 * Fragments that must react when read-only mode is switched.
 */
interface IFragment {

    /**
     * Invoked when the read-only mode changes.
     * @param isReadOnly true when read-only mode is active; otherwise false.
     */
    fun onReadOnlyModeChanged(isReadOnly: Boolean)

}
