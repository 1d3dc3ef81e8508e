/*
 * Stateless date arithmetic on java.util.Calendar for the calendar widgets. It covers week and
 * month bounds, stepping by week, month or year, and a same-day test. Each result is a clone with
 * fields adjusted, keeping the input's time of day and time zone.
 */
package com.galderel.android.widgets.calendar

import java.util.Calendar

/**
 * Calendar arithmetic of the calendar widgets. Every function returns a new Calendar and leaves
 * the given one unchanged.
 */
object CalendarUtility {

    /**
     * The first day of the week holding the date, by the calendar's first day of the week.
     */
    @JvmStatic
    fun getFirstDateOfWeek(calendar: Calendar): Calendar = copy(calendar).apply {
        // Counts the days back to the week start, kept in 0..6. With Sunday (1) first and a
        // Wednesday (4), the offset is 3. With Monday (2) first and a Sunday (1), it is (1 - 2 +
        // 7) % 7 = 6.
        val offset = (get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7
        add(Calendar.DAY_OF_MONTH, -offset)
    }

    @JvmStatic
    fun getLastDateOfWeek(calendar: Calendar): Calendar = getFirstDateOfWeek(calendar).apply { add(Calendar.DAY_OF_MONTH, 6) }

    @JvmStatic
    fun calFirstDayOfMonth(calendar: Calendar): Calendar = copy(calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }

    /**
     * getActualMaximum follows the real month length, giving 29 for February of a leap year.
     */
    @JvmStatic
    fun calLastDayOfMonth(calendar: Calendar): Calendar =
        copy(calendar).apply { set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH)) }

    @JvmStatic
    fun getPreWeekCalendar(calendar: Calendar): Calendar = copy(calendar).apply { add(Calendar.WEEK_OF_YEAR, -1) }

    @JvmStatic
    fun getNextWeekCalendar(calendar: Calendar): Calendar = copy(calendar).apply { add(Calendar.WEEK_OF_YEAR, 1) }

    /**
     * Calendar.add clamps the day to the target month, so the 31st of a month stepped back into a
     * 30-day month lands on the 30th.
     */
    @JvmStatic
    fun getPreMonthCalendar(calendar: Calendar): Calendar = copy(calendar).apply { add(Calendar.MONTH, -1) }

    @JvmStatic
    fun getNextMonthCalendar(calendar: Calendar): Calendar = copy(calendar).apply { add(Calendar.MONTH, 1) }

    @JvmStatic
    fun getPreYearCalendar(calendar: Calendar): Calendar = copy(calendar).apply { add(Calendar.YEAR, -1) }

    @JvmStatic
    fun getNextYearCalendar(calendar: Calendar): Calendar = copy(calendar).apply { add(Calendar.YEAR, 1) }

    /**
     * True when both calendars fall on the same day.
     */
    @JvmStatic
    fun isSameDay(first: Calendar, second: Calendar): Boolean =
        first.get(Calendar.YEAR) == second.get(Calendar.YEAR) && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)

    /**
     * Calendar.clone copies the instant, the zone and settings such as the first day of week, so
     * the helpers never change their input.
     */
    private fun copy(calendar: Calendar): Calendar = calendar.clone() as Calendar
}
