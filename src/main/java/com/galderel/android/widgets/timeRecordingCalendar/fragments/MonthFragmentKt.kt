/*
 * Creates a MonthFragment with the day code and event list stored in its arguments under the keys
 * that onCreateView reads.
 */
@file:JvmName("MonthFragmentKt")

package com.galderel.android.widgets.timeRecordingCalendar.fragments

import android.os.Bundle

import com.galderel.android.widgets.timeRecordingCalendar.helpers.CalendarSelectedTimeListener
import com.galderel.android.widgets.timeRecordingCalendar.interfaces.NavigationListener
import com.galderel.android.widgets.timeRecordingCalendar.models.Event

fun newInstance(monthCode: String, eventList: ArrayList<Event>?, navigationListener: NavigationListener, calendarListener: CalendarSelectedTimeListener?): MonthFragment {
    val monthFragment = MonthFragment(calendarListener)
    monthFragment.arguments = Bundle().apply {
        putString("day_code", monthCode)
        putParcelableArrayList("event_list", eventList)
    }
    // Set as a plain field rather than stored in the bundle.
    monthFragment.listener = navigationListener
    return monthFragment
}
