/*
 * Places an event in the month view by start day index and day count.
 */
package com.galderel.android.widgets.timeRecordingCalendar.models

data class MonthViewEvent(
    val id: String,
    val title: String?,
    val startTS: Long,
    val color: Int,
    val startDayIndex: Int,
    val daysCount: Int,
    val isExclusive: Boolean = false
)
