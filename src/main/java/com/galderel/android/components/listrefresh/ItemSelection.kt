/*
 * Holds the selected list position, where -1 means nothing is selected; resetting sets it back to
 * -1, and wasItemSelected compares against -1.
 */
package com.galderel.android.components.listrefresh

private const val INVALID_POSITION = -1

data class ItemSelection(
        var selectedPosition: Int = INVALID_POSITION) {

    fun onItemSelected(position: Int) {
        selectedPosition = position
    }

    fun resetSelectedItem() {
        selectedPosition = INVALID_POSITION
    }

    fun wasItemSelected(): Boolean = selectedPosition != INVALID_POSITION
}
