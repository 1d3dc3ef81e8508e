/*
 * Keeps the calendar's current view type and start date, and remembers a start date for each view
 * type so a later switch can go back to it. Assigning startDate also stores it under the current
 * type. endDate is worked out again on every read from startDate and type.
 */
package com.galderel.android.modules.timeRecording

import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.timeRecordingCalendar.helpers.CalendarType

internal class TimeRecordingCalendarContext {

    private val today = TimeUtil.getMinMillionsOfDay(System.currentTimeMillis())
    private val defaultStartDaysStore = mutableMapOf(
        CalendarType.DAY to today,
        CalendarType.WEEK to today,
        CalendarType.MONTH to today
    )

    @CalendarType
    var type: Int = CalendarType.DAY

    var startDate = today
        set(value) {
            field = value
            // The date is stored under the current type, so setNewCalendarType must assign type
            // before startDate for the date to land under the new type.
            setDefaultStartDateForCalendarType(value, type)
        }

    val endDate: Long
        get() = calculateEndDate(startDate, type)

    fun setNewCalendarType(@CalendarType newType: Int) {
        (when {
            type == CalendarType.DAY && newType == CalendarType.WEEK -> TimeUtil.getFirstDayOfWeek(startDate)
            type == CalendarType.DAY -> TimeUtil.getFirstDayOfMonth(startDate)
            type == CalendarType.WEEK && newType == CalendarType.MONTH -> TimeUtil.getFirstDayOfMonth(startDate)
            else -> defaultStartDaysStore[newType]
        })?.let {
            type = newType
            startDate = it
        }
    }

    fun setDefaultStartDateForCalendarType(startDate: Long, @CalendarType calendarType: Int) {
        defaultStartDaysStore[calendarType] = startDate
    }

    private fun calculateEndDate(startDate: Long, @CalendarType calendarType: Int) = when (calendarType) {
        CalendarType.DAY -> TimeUtil.getMaxMillionsOfDay(startDate)
        CalendarType.WEEK -> TimeUtil.getMaxMillionsOfDay(TimeUtil.getLastDateOfWeek(startDate))
        CalendarType.MONTH -> TimeUtil.getLastDayOfMonth(startDate)
        else -> TimeUtil.getMaxMillionsOfDay(startDate)
    }
}
