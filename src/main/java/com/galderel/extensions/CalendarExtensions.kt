@file:JvmName("CalendarExtensions")

package com.galderel.extensions

import java.util.Calendar

fun Calendar.withTimeInMs(timeInMs: Long): Calendar = apply { timeInMillis = timeInMs }

/**
 * Sets the date and puts the time at the start of that day, as a date-only value carries no time.
 */
fun Calendar.adjustForOnlyDate(year: Int, month: Int, dayOfMonth: Int): Calendar = apply {
    clear()
    set(year, month, dayOfMonth, 0, 0, 0)
    set(Calendar.MILLISECOND, 0)
}
