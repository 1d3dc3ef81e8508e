package com.galderel.android.widgets.timeRecordingCalendar.helpers

import android.content.Context
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.format.DateTimeFormat
import java.util.Locale

private const val DAY_CODE_PATTERN = "yyyyMMdd"

/**
 * Day codes ("yyyyMMdd") and labels of the time recording calendar. Time stamps are in seconds.
 */
object Formatter {

    fun getDayCodeFromDateTime(dateTime: DateTime): String = dateTime.toString(DAY_CODE_PATTERN)

    fun getDayCodeFromTimeStamp(timeStamp: Long): String = getDayCodeFromDateTime(getDateTimeFromTimeStamp(timeStamp))

    fun getDateTimeFromCode(dayCode: String): DateTime = DateTimeFormat.forPattern(DAY_CODE_PATTERN).parseDateTime(dayCode)

    fun getDateTimeFromTimeStamp(timeStamp: Long): DateTime = DateTime(timeStamp * 1000L)

    fun getTodayCode(): String = getDayCodeFromDateTime(DateTime())

    /**
     * Hour label of the week view, e.g. "07:00".
     */
    fun getHours(dateTime: DateTime): String = dateTime.toString("HH:mm")

    /**
     * Name of the month (1 to 12) in the language of the context.
     */
    fun getMonthName(context: Context, monthOfYear: Int): String {
        val locale = context.resources.configuration.locales.takeIf { !it.isEmpty }?.get(0) ?: Locale.getDefault()
        return DateTimeFormat.forPattern("MMMM").withLocale(locale).print(DateTime().withDayOfMonth(1).withMonthOfYear(monthOfYear))
    }

    /**
     * Number of days the range touches, counting start and end day, at most [maxDays].
     */
    fun getDaysBetweenDates(start: DateTime, end: DateTime, maxDays: Int): Int {
        val days = Days.daysBetween(start.toLocalDate(), end.toLocalDate()).days + 1
        return days.coerceIn(1, maxDays)
    }
}
