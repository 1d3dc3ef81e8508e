/*
 * Builds a display string for one timestamp from any mix of day, date and time parts. Each setter
 * stores an option and returns the builder for chaining, and withDay, withDate and withTime choose
 * which parts appear. build formats each chosen part through getDate or getTime with the shared
 * locale and time zone, then hands the pieces to DayDateTimeFormatter to be joined.
 */
package com.sap.components.datetime

import com.galderel.extensions.empty
import java.util.Locale
import java.util.TimeZone

/**
 * Only code in this module can create a builder, and the timestamp, in milliseconds, is fixed for
 * the builder's lifetime.
 */
class DayDateTimeBuilder internal constructor(private val timeInMs: Long)
{
    private var withDay = false
    private var withDate = false
    private var withTime = false

    private var useBestTimePattern = false
    private var useBestDatePattern = false

    // defaults to SHORT
    private var dateFormatStyle: DateFormatStyle = DateFormatStyle.SHORT
    private var timeFormatStyle: DateFormatStyle = DateFormatStyle.SHORT

    /**
     * These stay null until set, and each is passed on as customFormat together with the matching
     * style.
     */
    private var customDateFormat: String? = null
    private var customTimeFormat: String? = null
    /**
     * This is used for the time only when customTimeFormat is null.
     */
    private var timeHourFormat: TimeFormat? = null

    private var locale = Locale.getDefault()
    private var timeZone = TimeZone.getDefault()
    private var daySeparator = ", "
    private var dateSeparator = ", "
    private var customDayFormat = "EEE"  // full day name is EEEE, short is EEE

    /**
     * These hold the results of the last build, and format writes only the enabled parts, so
     * disabled parts stay null and are dropped when joined.
     */
    private var formattedDate: String? = null
    private var formattedTime: String? = null
    private var formattedDay: String? = null

    fun build(): String
    {
        // a date is requested but the timestamp is not valid
        if (withDate && timeInMs <= 0)
        {
            // Example: withDate() with timeInMs 0 returns an empty string even if day or time were
            // also requested, while a day-only or time-only build skips this check.
            return String.empty()
        }

        // When no part was requested, all three stay null and the formatter returns an empty
        // string.
        format(withDay, withDate, withTime)

        return DayDateTimeFormatter(
                day = formattedDay,
                date = formattedDate,
                time = formattedTime,
                daySeparator = daySeparator,
                dateSeparator = dateSeparator).concat()
    }

    private fun format(showDay: Boolean, showDate: Boolean, showTime: Boolean)
    {
        if (showDay) formatDay()
        if (showDate) formatDate()
        if (showTime) formatTime()
    }

    /**
     * The locale and time zone apply to every part, including the day.
     */
    fun locale(locale: Locale): DayDateTimeBuilder
    {
        this.locale = locale
        return this
    }

    fun timeZone(timeZone: TimeZone): DayDateTimeBuilder
    {
        this.timeZone = timeZone
        return this
    }

    fun daySeparator(separator: String): DayDateTimeBuilder
    {
        this.daySeparator = separator
        return this
    }

    fun dateSeparator(separator: String): DayDateTimeBuilder
    {
        this.dateSeparator = separator
        return this
    }

    fun customDayFormat(format: String): DayDateTimeBuilder
    {
        this.customDayFormat = format
        return this
    }

    fun customDateFormat(format: String): DayDateTimeBuilder
    {
        this.customDateFormat = format
        return this
    }

    fun customTimeFormat(format: String): DayDateTimeBuilder
    {
        this.customTimeFormat = format
        return this
    }

    fun dateFormatStyle(formatStyle: DateFormatStyle): DayDateTimeBuilder
    {
        this.dateFormatStyle = formatStyle
        return this
    }

    fun timeFormatStyle(formatStyle: DateFormatStyle): DayDateTimeBuilder
    {
        this.timeFormatStyle = formatStyle
        return this
    }

    fun timeHourFormat(format: TimeFormat): DayDateTimeBuilder
    {
        this.timeHourFormat = format
        return this
    }

    /**
     * This is passed to getDate as useBestPattern, and only when a date is built.
     */
    fun useBestDatePattern(useBestDatePattern: Boolean): DayDateTimeBuilder
    {
        this.useBestDatePattern = useBestDatePattern
        return this
    }

    fun useBestTimePattern(useBestTimePattern: Boolean): DayDateTimeBuilder
    {
        this.useBestTimePattern = useBestTimePattern
        return this
    }

    /**
     * The flags only switch on, so a builder cannot drop a part once it has been requested.
     */
    fun withDay(): DayDateTimeBuilder
    {
        this.withDay = true
        return this
    }

    fun withDate(): DayDateTimeBuilder
    {
        this.withDate = true
        return this
    }

    fun withTime(): DayDateTimeBuilder
    {
        this.withTime = true
        return this
    }

    private fun formatDay()
    {
        // The day pattern goes through getDate, which formats in the chosen time zone as the date
        // and time do; getDay would use the device's zone.
        this.formattedDay = getDate(
                timeInMs = timeInMs,
                locale = locale,
                customFormat = customDayFormat,
                timeZone = timeZone)
    }

    private fun formatDate()
    {
        this.formattedDate = getDate(
                timeInMs = timeInMs,
                formatStyle = dateFormatStyle,
                locale = locale,
                customFormat = customDateFormat,
                useBestPattern = useBestDatePattern,
                timeZone = timeZone)
    }

    private fun formatTime()
    {
        // A custom pattern wins over the hour-format choice, and if both are null, null is passed
        // as customFormat.
        val format = customTimeFormat ?: timeHourFormat?.format
        this.formattedTime = getTime(
                timeInMs = timeInMs,
                formatStyle = timeFormatStyle,
                locale = locale,
                customFormat = format,
                useBestPattern = useBestTimePattern,
                timeZone = timeZone)
    }
}

private const val TIME_FORMAT_AM_PM = "h:mm a"
private const val TIME_FORMAT_24_HOURS = "HH:mm"
