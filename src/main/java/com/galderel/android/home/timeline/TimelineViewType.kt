/*
 * Integer codes for the kinds of rows a timeline shows.
 */
package com.galderel.android.home.timeline

enum class TimelineViewType(val type: Int) {
    UNKNOWN(-1),
    ACTIVITY_CARD(0),
    ADDRESS(1),
    RESERVATION(2)
}
