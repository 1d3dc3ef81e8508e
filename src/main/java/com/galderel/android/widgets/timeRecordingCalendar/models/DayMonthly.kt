/*
 * Holds one day's data for a month view, with replaceable events and position.
 */
package com.galderel.android.widgets.timeRecordingCalendar.models

data class DayMonthly(
    val dayNumber: Int,
    val isThisMonth: Boolean,
    val isToday: Boolean,
    val dayCode: String,
    val weekOfYear: Int,
    var dayEvents: List<Event>,
    var indexOnMonthView: Int
)
