/*
 * Event-bus payload with a millisecond window, a calendar type and its events; MonthFragment
 * accepts it only for type 3 when its target date is in the window.
 */
package com.galderel.android.widgets.timeRecordingCalendar.fragments

import com.galderel.android.widgets.timeRecordingCalendar.helpers.CalendarType
import com.galderel.android.widgets.timeRecordingCalendar.models.Event

data class CalendarEventData(
    val startDate: Long,
    val endDate: Long,
    @CalendarType val calendarType: Int,
    val events: List<Event>
)
