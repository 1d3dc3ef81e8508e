package com.galderel.android.widgets.timeRecordingCalendar.helpers

import com.galderel.android.widgets.timeRecordingCalendar.fragments.CalendarFragment
import com.galderel.android.widgets.timeRecordingCalendar.fragments.MonthFragmentsHolder
import com.galderel.android.widgets.timeRecordingCalendar.fragments.WeekFragmentsHolder
import com.galderel.android.widgets.timeRecordingCalendar.models.Event

/**
 * Creates the paging fragment of a calendar type: the day view is the week view with one column.
 */
object CalendarHolderHelper {

    fun getCalendarFragmentHolder(
        @CalendarType calendarType: Int,
        events: ArrayList<Event>?,
        listener: CalendarSelectedTimeListener
    ): CalendarFragment = when (calendarType) {
        CalendarType.MONTH -> MonthFragmentsHolder(events, listener)
        CalendarType.WEEK -> WeekFragmentsHolder(7, events, listener)
        else -> WeekFragmentsHolder(1, events, listener)
    }
}
