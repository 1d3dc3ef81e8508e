/*
 * Listener told when a tracked item is selected or deselected.
 */
package com.galderel.android.components.list

interface IMultiSelectionTrackerCallback {
    fun onItemSelected()
    fun onItemDeselected()
}
