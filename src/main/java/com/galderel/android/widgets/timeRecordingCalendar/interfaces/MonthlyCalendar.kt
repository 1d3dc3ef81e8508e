package com.galderel.android.widgets.timeRecordingCalendar.interfaces

import com.galderel.android.widgets.timeRecordingCalendar.models.DayMonthly

/**
 * A month page, redrawn with the days of its grid.
 */
interface MonthlyCalendar {
    fun updateMonthlyCalendar(month: String, days: ArrayList<DayMonthly>, showEvents: Boolean)
}
