package com.galderel.android.widgets.timeRecordingCalendar.fragments

import android.os.Bundle

import com.galderel.android.widgets.timeRecordingCalendar.helpers.CalendarSelectedTimeListener
import com.galderel.android.widgets.timeRecordingCalendar.interfaces.WeekFragmentListener
import com.galderel.android.widgets.timeRecordingCalendar.models.Event

/**
 * The fragment reads these three argument keys, so the names must match its own lookups.
 */
internal fun newInstance(
    calendarListener: CalendarSelectedTimeListener,
    weekFragmentListener: WeekFragmentListener,
    weekTimestamp: Long,
    calendarVisibleDayCount: Int,
    filteredEventList: ArrayList<Event>?
): WeekFragment {
    val args = Bundle()
    args.putLong("week_start_timestamp", weekTimestamp)
    args.putInt("week_day_count", calendarVisibleDayCount)
    args.putParcelableArrayList("event_list", filteredEventList)
    val weekFragment = WeekFragment(calendarListener)
    weekFragment.arguments = args
    // The listener is set on the instance rather than the Bundle, so it is not kept when the
    // system re-creates the fragment from its arguments.
    weekFragment.setListener(weekFragmentListener)
    return weekFragment
}
