/*
 * Two-state collapse flag for a timeline card. Value is the integer saved to preferences; toggle
 * and parse convert between states and booleans.
 */
package com.galderel.android.home.timeline

enum class AssignmentCardState(val value: Int) {
    COLLAPSED(1), EXPANDED(2);

    val isCollapsed: Boolean
        get() = this == COLLAPSED

    fun toggle(): AssignmentCardState {
        return if (isCollapsed) EXPANDED else COLLAPSED
    }

    companion object {
        fun parse(isCollapsed: Boolean): AssignmentCardState {
            return if (isCollapsed) COLLAPSED else EXPANDED
        }
    }
}
