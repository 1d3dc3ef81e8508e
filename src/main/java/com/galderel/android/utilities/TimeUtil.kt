/*
 * Converts between epoch milliseconds, Calendar fields and text. Fixed English-locale patterns are
 * used for stored and exchanged values, locale styles for display, and a regular expression for
 * ISO 8601; durations are formatted separately. Most methods pass through four private helpers.
 * calendarAt builds a Calendar in the device zone for day arithmetic. formatWith and parseWith
 * create a new SimpleDateFormat on each call with a given zone and locale. parseIso8601 turns the
 * regex groups into a Calendar in the zone the offset names. The device zone and locale are read
 * on every call, so a changed setting takes effect on the next call. Readers report failure as 0,
 * -1, the current time or the unchanged input, depending on the method.
 */
package com.galderel.android.utilities

import android.content.Context
import com.galderel.android.components.translation.Language
import com.galderel.extensions.getLocale
import com.sap.fsm.R
import java.text.DateFormat
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.roundToLong

/**
 * Dates and times of the app. Every point in time is kept as epoch milliseconds; a date-only value
 * (no time of day) is the local midnight of that day.
 *
 * Fixed text forms (independent of the device locale):
 * - date "yyyy-MM-dd", time "HH:mm", date and time "yyyy-MM-dd HH:mm"
 * - ISO 8601 as the cloud writes it: "yyyy-MM-dd'T'HH:mm:ss'Z'" in UTC, or with an offset
 *   ("+02:00"), optionally with milliseconds; a date-only value as "yyyy-MM-dd".
 * Texts shown to the user follow the device locale (and for times its 12/24-hour setting).
 */
object TimeUtil {

    private const val SIMPLE_DATE_PATTERN = "yyyy-MM-dd"
    private const val SIMPLE_TIME_PATTERN = "HH:mm"
    private const val SIMPLE_TIME_WITH_SECONDS_PATTERN = "HH:mm:ss"
    private const val SIMPLE_DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm"
    private const val SIMPLE_DATE_TIME_WITH_SECONDS_PATTERN = "yyyy-MM-dd HH:mm:ss"
    /**
     * The 'Z' in quotes is a literal letter, not an offset, so the two UTC patterns are only ever
     * formatted with the UTC zone.
     */
    private const val ISO8601_UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    private const val ISO8601_UTC_MILLIS_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    /**
     * XXX writes the offset with a colon, such as "+02:00", and writes "Z" for a zero offset.
     */
    private const val ISO8601_OFFSET_PATTERN = "yyyy-MM-dd'T'HH:mm:ssXXX"
    private const val ISO8601_OFFSET_MILLIS_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    private const val FILE_NAME_DATE_TIME_PATTERN = "yyyy-MM-dd_HH-mm-ss"
    private const val HOURS_24_PATTERN = "HH:mm"
    /**
     * "hh" counts hours 01 to 12, and "a" is the AM/PM marker, whose text comes from the locale
     * passed to formatWith.
     */
    private const val HOURS_AM_PM_PATTERN = "hh:mm a"

    /**
     * %02d pads to at least two digits but does not limit them, so 125 hours gives "125h 00m".
     */
    private const val HH_MM_FORMAT = "%02dh %02dm"
    private const val HH_MM_NO_SPACE_FORMAT = "%02dh%02dm"
    private const val HH_MM_SS_FORMAT = "%02d:%02d:%02d"
    private const val HOURS_AND_MINUTES_FORMAT = "%dh %02dm"
    /**
     * %.2f takes its decimal separator from the locale passed to String.format, which is uiLocale
     * in getHours.
     */
    private const val DECIMAL_HOURS_FORMAT = "%.2f h"

    /** Milliseconds between 0001-01-01 and 1970-01-01, the start of .NET ticks. */
    private const val TICKS_EPOCH_OFFSET_MILLIS = 62_135_596_800_000L
    /**
     * A tick is 100 nanoseconds, hence 10,000 per millisecond. getTicks shifts the epoch first, so
     * time 0 gives 621,355,968,000,000,000, well within the Long range.
     */
    private const val TICKS_PER_MILLISECOND = 10_000L

    /**
     * Groups 1 to 3 hold the date, 4 and 5 the hour and minute, 6 the optional seconds, 7 an
     * optional fraction of 1 to 9 digits after "." or ",", and 8 an optional "Z", "±hh", "±hhmm"
     * or "±hh:mm". Date and time may be separated by "T" or a space. Absent groups come back as ""
     * in groupValues.
     */
    private val ISO8601_DATE_TIME_REGEX =
        Regex("^(\\d{4})-(\\d{2})-(\\d{2})[T ](\\d{2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d{1,9}))?)?(Z|[+-]\\d{2}(?::?\\d{2})?)?$")
    /**
     * Anchored at both ends, so it matches only a bare date with nothing before or after it.
     */
    private val ISO8601_DATE_REGEX = Regex("^(\\d{4})-(\\d{2})-(\\d{2})$")

    // ------------------------------------------------------------------ now

    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis()

    val currentTime: Long
        /**
         * Without JvmName, this property's getter would compile to getCurrentTime(), the same JVM
         * signature as the function above.
         */
        @JvmName("currentTimeValue")
        get() = getCurrentTime()

    /**
     * Seconds are cut on the device-zone calendar through trimSeconds, so the result is the start
     * of the current minute.
     */
    @JvmStatic
    fun getCurrentTimeWithoutSeconds(): Long = trimSeconds(getCurrentTime())

    /**
     * Today at 00:00:00.000.
     */
    @JvmStatic
    fun getCurrentDayStart(): Calendar = Calendar.getInstance().apply { timeInMillis = trimTime(getCurrentTime()) }

    /**
     * Today at the given full hour, e.g. 8 gives today 08:00:00.000.
     */
    @JvmStatic
    fun getCurrentDateWithHourOfDay(hourOfDay: Int): Long = getCurrentDayStart().apply {
        set(Calendar.HOUR_OF_DAY, hourOfDay)
    }.timeInMillis

    /**
     * Now as date and time for the user.
     */
    @JvmStatic
    fun getCurrentStringTime(): String = toLocalDateTimeString(getCurrentTime())

    /**
     * Now in ISO 8601 with the device's offset, e.g. "2024-05-01T14:03:12+02:00"; with
     * milliseconds "2024-05-01T14:03:12.345+02:00".
     */
    @JvmStatic
    @JvmOverloads
    fun getCurrentTimeStringWithTimeZone(withMilliseconds: Boolean = false): String =
        formatWith(if (withMilliseconds) ISO8601_OFFSET_MILLIS_PATTERN else ISO8601_OFFSET_PATTERN, getCurrentTime(), TimeZone.getDefault())

    /**
     * The ticks (100 ns since 0001-01-01) of a time.
     */
    @JvmStatic
    fun getTicks(timeInMillis: Long): Long = (timeInMillis + TICKS_EPOCH_OFFSET_MILLIS) * TICKS_PER_MILLISECOND

    // ------------------------------------------------------------------ time zones

    /**
     * The device's current offset from UTC in minutes, e.g. 120 for UTC+2; the form of the
     * "...TimeZone" fields of the objects.
     */
    @JvmStatic
    fun getDefaultISO8601TimeZone(): Int =
        TimeUnit.MILLISECONDS.toMinutes(TimeZone.getDefault().getOffset(getCurrentTime()).toLong()).toInt()

    /**
     * The device's time zone id, e.g. "Europe/Berlin".
     */
    @JvmStatic
    fun getDefaultTimeZoneId(): String = TimeZone.getDefault().id

    /**
     * The zone's offset at that time as a zone id, e.g. "GMT+02:00" (readable by
     * TimeZone.getTimeZone).
     */
    @JvmStatic
    fun getTimeZoneOffsetString(timeZone: TimeZone, timeInMillis: Long): String {
        // getOffset is taken at the given instant, including any daylight saving in force then, so
        // the same zone can give different texts over the year.
        val offsetMinutes = TimeUnit.MILLISECONDS.toMinutes(timeZone.getOffset(timeInMillis).toLong())
        val sign = if (offsetMinutes < 0) "-" else "+"
        // The sign is fixed before taking abs, so -90 minutes gives hours 1 and minutes 30,
        // printed as "GMT-01:30", instead of splitting a negative number.
        val absMinutes = abs(offsetMinutes)
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale, so
        // TimeZone.getTimeZone can read the id back.
        return String.format(Locale.ENGLISH, "GMT%s%02d:%02d", sign, absMinutes / 60, absMinutes % 60)
    }

    /**
     * The device's offset from UTC at that time.
     */
    @JvmStatic
    fun getTimeZoneOffsetInMills(timeInMillis: Long): Long = TimeZone.getDefault().getOffset(timeInMillis).toLong()

    // ------------------------------------------------------------------ texts for the user

    /**
     * The date in the medium style of the device locale, e.g. "May 1, 2024".
     */
    @JvmStatic
    @JvmOverloads
    fun getDate(timeInMillis: Long, timeZone: TimeZone? = null, style: Int = DateFormat.MEDIUM, locale: Locale? = null): String =
        DateFormat.getDateInstance(style, locale ?: uiLocale()).apply {
            // The zone is replaced only when one is given; otherwise the DateFormat keeps the
            // device zone.
            timeZone?.let { this.timeZone = it }
        }.format(Date(timeInMillis))

    /**
     * For Java callers, who cannot use named arguments: medium style in the device zone with an
     * explicit locale.
     */
    @JvmStatic
    fun getDate(timeInMillis: Long, locale: Locale): String = getDate(timeInMillis, null, DateFormat.MEDIUM, locale)

    @JvmStatic
    fun getShortDate(timeInMillis: Long): String = getDate(timeInMillis, null, DateFormat.SHORT)

    /**
     * The date in the long style of the device locale, e.g. "May 1, 2024" written out.
     */
    @JvmStatic
    fun toLongDateFormat(timeInMillis: Long): String = getDate(timeInMillis, null, DateFormat.LONG)

    /**
     * The time of day in the short style of the device locale, e.g. "2:03 PM" or "14:03".
     */
    @JvmStatic
    fun getTime(timeInMillis: Long): String =
        DateFormat.getTimeInstance(DateFormat.SHORT, uiLocale()).format(Date(timeInMillis))

    /**
     * English locale and the "HH" pattern give a 24-hour time with ASCII digits, whatever the
     * device's 12/24-hour setting.
     */
    @JvmStatic
    fun get24HourTime(timeInMillis: Long): String = formatWith(HOURS_24_PATTERN, timeInMillis)

    /**
     * The hours use a 12-hour clock whatever the device setting, while the AM/PM marker is
     * localised through uiLocale.
     */
    @JvmStatic
    fun getAmPmHourTime(timeInMillis: Long): String = formatWith(HOURS_AM_PM_PATTERN, timeInMillis, locale = uiLocale())

    /**
     * The time of day as the device shows it (12 or 24 hours as set on the device).
     */
    @JvmStatic
    fun formatTime(context: Context, timeInMillis: Long): String =
        android.text.format.DateFormat.getTimeFormat(context).format(Date(timeInMillis))

    /**
     * Each end is formatted separately, with the device's 12/24-hour setting, and the two are
     * joined with " - ". The order of the two is not checked.
     */
    @JvmStatic
    fun formatTimeRange(context: Context, startMillis: Long, endMillis: Long): String =
        "${formatTime(context, startMillis)} - ${formatTime(context, endMillis)}"

    /**
     * Both days in the short date style, e.g. "5/1/24 - 5/3/24".
     */
    @JvmStatic
    fun formatDateRange(startMillis: Long, endMillis: Long): String =
        "${getShortDate(startMillis)} - ${getShortDate(endMillis)}"

    /**
     * Date and time for the user, e.g. "May 1, 2024 2:03 PM"; a negative time (no value) gives "".
     */
    @JvmStatic
    fun toLocalDateTimeString(timeInMillis: Long): String =
        if (timeInMillis < 0) "" else "${getDate(timeInMillis)} ${getTime(timeInMillis)}"

    /**
     * The weekday and the date, e.g. "Wed, May 1, 2024".
     */
    @JvmStatic
    fun getDayAndDate(timeInMillis: Long): String =
        "${formatWith("EEE", timeInMillis, locale = uiLocale())}, ${getDate(timeInMillis)}"

    /**
     * Appends the short-style time of day, after a space, to the weekday and date from
     * getDayAndDate.
     */
    @JvmStatic
    fun getDayAndDateTime(timeInMillis: Long): String = "${getDayAndDate(timeInMillis)} ${getTime(timeInMillis)}"

    /**
     * The weekday with the day of month and month, e.g. "Wednesday, May 1".
     */
    @JvmStatic
    fun getDayAndMonthDay(timeInMillis: Long): String {
        val locale = uiLocale()
        // The skeleton names only the fields, full weekday and month plus the day; the locale
        // decides their order and punctuation.
        val pattern = android.text.format.DateFormat.getBestDateTimePattern(locale, "EEEEMMMMd")
        return formatWith(pattern, timeInMillis, locale = locale)
    }

    /**
     * "Today" for a time of today, otherwise the date; with time, the time of day follows.
     */
    @JvmStatic
    @JvmOverloads
    fun getDateDescription(timeInMillis: Long, withTime: Boolean = false): String {
        // isSameDay compares with now on the device's local day. orEmpty turns a missing
        // translation into "" so the text is never null.
        val day = if (isSameDay(timeInMillis, getCurrentTime())) Language.trans(R.string.today).orEmpty() else getDate(timeInMillis)
        return if (withTime) "$day ${getTime(timeInMillis)}" else day
    }

    /**
     * The day of the week as Calendar.SUNDAY..Calendar.SATURDAY.
     */
    @JvmStatic
    fun getDayOfWeek(timeInMillis: Long): Int = calendarAt(timeInMillis).get(Calendar.DAY_OF_WEEK)

    /**
     * The time in the given SimpleDateFormat pattern, in the device locale unless one is given.
     */
    @JvmStatic
    @JvmOverloads
    fun format(pattern: String, timeInMillis: Long, locale: Locale? = null): String =
        formatWith(pattern, timeInMillis, locale = locale ?: uiLocale())

    // ------------------------------------------------------------------ durations

    /**
     * A duration as hours and minutes, e.g. 5,400,000 ms gives "01h 30m".
     */
    @JvmStatic
    @JvmOverloads
    fun toHHMMFromMillis(millis: Long, format: String = HH_MM_FORMAT): String {
        // Minutes are cut, not rounded, and abs comes first so a negative duration gets one
        // leading sign. For example, 5,399,999 ms gives "01h 29m", and -5,400,000 gives "-01h
        // 30m".
        val totalMinutes = TimeUnit.MILLISECONDS.toMinutes(abs(millis))
        // The digits follow uiLocale, unlike toHHMMSSFromMillis, which always uses ASCII digits.
        val text = String.format(uiLocale(), format, totalMinutes / 60, totalMinutes % 60)
        return if (millis < 0) "-$text" else text
    }

    @JvmStatic
    fun toHHMMFromMillisNoSpace(millis: Long): String = toHHMMFromMillis(millis, HH_MM_NO_SPACE_FORMAT)

    /**
     * Like [toHHMMFromMillis], rounded to the nearest minute instead of cut.
     */
    @JvmStatic
    fun toHHMMFromMillisRound(millis: Long): String {
        val minuteMillis = TimeUnit.MINUTES.toMillis(1)
        // Rounds to whole minutes before formatting: 5,370,000 ms is 89.5 minutes, which becomes
        // 90 and gives "01h 30m", where toHHMMFromMillis gives "01h 29m".
        return toHHMMFromMillis((millis.toDouble() / minuteMillis).roundToLong() * minuteMillis)
    }

    /**
     * A duration as hours, minutes and seconds, e.g. "01:30:05".
     */
    @JvmStatic
    fun toHHMMSSFromMillis(millis: Long): String {
        val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(abs(millis))
        // 5,405,000 ms is 5,405 s, which splits into 1 hour, 30 minutes and 5 seconds and gives
        // "01:30:05". Hours beyond 99 widen the field.
        val text = String.format(Locale.ENGLISH, HH_MM_SS_FORMAT, totalSeconds / 3600, (totalSeconds / 60) % 60, totalSeconds % 60)
        return if (millis < 0) "-$text" else text
    }

    /**
     * A duration as hours and minutes, e.g. 5,400,000 ms gives "1h 30m".
     */
    @JvmStatic
    fun formatHoursAndMinutes(millis: Long): String {
        val totalMinutes = TimeUnit.MILLISECONDS.toMinutes(abs(millis))
        // Unlike toHHMMFromMillis, the hours are not padded, so 5,400,000 ms gives "1h 30m" while
        // 36,000,000 gives "10h 00m".
        val text = String.format(uiLocale(), HOURS_AND_MINUTES_FORMAT, totalMinutes / 60, totalMinutes % 60)
        return if (millis < 0) "-$text" else text
    }

    /**
     * The time between start and end in hours and minutes; "" when either is unset (not positive)
     * or the end is before the start.
     */
    @JvmStatic
    fun formatDuration(startMillis: Long, endMillis: Long): String =
        if (startMillis <= 0 || endMillis <= 0 || endMillis < startMillis) "" else formatHoursAndMinutes(endMillis - startMillis)

    /**
     * A duration in decimal hours, e.g. 5,400,000 ms gives "1.50 h".
     */
    @JvmStatic
    fun getHours(millis: Long): String =
        String.format(uiLocale(), DECIMAL_HOURS_FORMAT, millis.toDouble() / TimeUnit.HOURS.toMillis(1))

    /**
     * TimeUnit truncates toward zero, so -90,000 ms gives -1, not -2.
     */
    @JvmStatic
    fun toMinutes(millis: Long): Long = TimeUnit.MILLISECONDS.toMinutes(millis)

    /**
     * The Int is widened to Long before conversion.
     */
    @JvmStatic
    fun minutesToMilliseconds(minutes: Int): Long = TimeUnit.MINUTES.toMillis(minutes.toLong())

    /**
     * TimeUnit.toMillis saturates at Long.MAX_VALUE or Long.MIN_VALUE instead of wrapping around
     * on overflow.
     */
    @JvmStatic
    fun minutesToMilliseconds(minutes: Long): Long = TimeUnit.MINUTES.toMillis(minutes)

    // ------------------------------------------------------------------ day arithmetic

    /**
     * The time with seconds and milliseconds set to 0.
     */
    @JvmStatic
    fun trimSeconds(timeInMillis: Long): Long = calendarAt(timeInMillis).apply {
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * The start (00:00:00.000) of the local day of the time.
     */
    @JvmStatic
    fun trimTime(timeInMillis: Long): Long = calendarAt(timeInMillis).apply { toStartOfDay() }.timeInMillis

    /**
     * Another name for trimTime, with the same result.
     */
    @JvmStatic
    fun trimTimeInformation(timeInMillis: Long): Long = trimTime(timeInMillis)

    /**
     * Same as trimTime: the first millisecond of the local day.
     */
    @JvmStatic
    fun getMinMillionsOfDay(timeInMillis: Long): Long = trimTime(timeInMillis)

    /**
     * The last millisecond (23:59:59.999) of the local day of the time.
     */
    @JvmStatic
    fun getMaxMillionsOfDay(timeInMillis: Long): Long = calendarAt(timeInMillis).apply {
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
        set(Calendar.MILLISECOND, 999)
    }.timeInMillis

    /**
     * Calendar.add on DATE keeps the local time of day, so across a daylight saving change one
     * added day can span 23 or 25 hours.
     */
    @JvmStatic
    fun addDays(timeInMillis: Long, days: Int): Long = calendarAt(timeInMillis).apply { add(Calendar.DATE, days) }.timeInMillis

    /**
     * Adding months keeps the day of month where possible; day 31 plus one month lands on the last
     * day of a shorter month.
     */
    @JvmStatic
    fun addMonths(timeInMillis: Long, months: Int): Long = calendarAt(timeInMillis).apply { add(Calendar.MONTH, months) }.timeInMillis

    /**
     * The start of the first day of the week of the time (the first weekday of the device locale).
     */
    @JvmStatic
    fun getFirstDayOfWeek(timeInMillis: Long): Long = calendarAt(timeInMillis).apply {
        // The day is set to midnight first, so the result is the start of the week's first day
        // rather than the same time of day.
        toStartOfDay()
        // Adding 7 before taking the remainder keeps the shift from 0 to 6. On Sunday (1) with a
        // Monday-first locale (2), (1 - 2 + 7) % 7 = 6, so the date moves back six days to Monday.
        // firstDayOfWeek comes from the Calendar's default locale.
        val shift = (get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7
        add(Calendar.DATE, -shift)
    }.timeInMillis

    /**
     * The start of the last day of the week of the time.
     */
    @JvmStatic
    fun getLastDateOfWeek(timeInMillis: Long): Long = addDays(getFirstDayOfWeek(timeInMillis), 6)

    /**
     * The start of the same time a week later.
     */
    @JvmStatic
    fun getNextWeek(timeInMillis: Long): Long = addDays(timeInMillis, 7)

    /**
     * How many weeks the second week start lies after the first one (negative when before).
     */
    @JvmStatic
    fun getDifferenceFromCurrentWeek(currentWeekStart: Long, otherWeekStart: Long): Int {
        // Both times are first moved to their week start, so any moment inside either week gives
        // the same answer.
        val days = daysBetween(getFirstDayOfWeek(currentWeekStart), getFirstDayOfWeek(otherWeekStart))
        // The day count between two week starts is a multiple of 7, so 14 gives 2 and -7 gives -1.
        return Math.floorDiv(days, 7L).toInt()
    }

    /**
     * The first millisecond (00:00:00.000) of the first day of the month of the time.
     */
    @JvmStatic
    fun getFirstDayOfMonth(timeInMillis: Long): Long = calendarAt(timeInMillis).apply {
        // Midnight is set before the day is changed, so only the date moves to day 1.
        toStartOfDay()
        set(Calendar.DAY_OF_MONTH, 1)
    }.timeInMillis

    /**
     * The last millisecond of the last day of the month of the time.
     */
    @JvmStatic
    fun getLastDayOfMonth(timeInMillis: Long): Long = calendarAt(timeInMillis).let {
        // getActualMaximum gives this month's real length, 28 to 31 with leap years counted.
        it.set(Calendar.DAY_OF_MONTH, it.getActualMaximum(Calendar.DAY_OF_MONTH))
        // The last day is then taken to 23:59:59.999 through getMaxMillionsOfDay.
        getMaxMillionsOfDay(it.timeInMillis)
    }

    /**
     * The time of day of [timeInMillis] on the local day of [targetDate].
     */
    @JvmStatic
    fun correctToTargetDate(timeInMillis: Long, targetDate: Long): Long {
        // Only hour, minute, second and millisecond are copied from this calendar; its date is
        // discarded.
        val time = calendarAt(timeInMillis)
        // The date is read in the device zone and then takes the copied clock fields.
        return calendarAt(targetDate).apply {
            set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, time.get(Calendar.MINUTE))
            set(Calendar.SECOND, time.get(Calendar.SECOND))
            set(Calendar.MILLISECOND, time.get(Calendar.MILLISECOND))
        }.timeInMillis
    }

    /**
     * Whether both times are on the same local day.
     */
    @JvmStatic
    fun isSameDay(firstMillis: Long, secondMillis: Long): Boolean = isSameDate(calendarAt(firstMillis), calendarAt(secondMillis))

    /**
     * Same as isSameDay; both Long overloads compare on the device's local day.
     */
    @JvmStatic
    fun isSameDate(firstMillis: Long, secondMillis: Long): Boolean = isSameDay(firstMillis, secondMillis)

    /**
     * Null on either side gives false. Era, year and day of year are each read in that calendar's
     * own zone, so calendars in different zones are compared by their local dates.
     */
    @JvmStatic
    fun isSameDate(first: Calendar?, second: Calendar?): Boolean =
        first != null && second != null &&
            first.get(Calendar.ERA) == second.get(Calendar.ERA) &&
            first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
            first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)

    // ------------------------------------------------------------------ fixed text forms

    /**
     * "yyyy-MM-dd" of the local day.
     */
    @JvmStatic
    fun toSimpleDateString(timeInMillis: Long): String = formatWith(SIMPLE_DATE_PATTERN, timeInMillis)

    /**
     * Same result as toSimpleDateString: "yyyy-MM-dd" of the device-zone day.
     */
    @JvmStatic
    fun toDateStringFromLong(timeInMillis: Long): String = toSimpleDateString(timeInMillis)

    /**
     * "HH:mm" of the local time.
     */
    @JvmStatic
    fun toSimpleTimeString(timeInMillis: Long): String = formatWith(SIMPLE_TIME_PATTERN, timeInMillis)

    /**
     * "yyyy-MM-dd HH:mm" of the local time.
     */
    @JvmStatic
    fun toSimpleDateTimeString(timeInMillis: Long): String = formatWith(SIMPLE_DATE_TIME_PATTERN, timeInMillis)

    /**
     * "yyyy-MM-dd HH:mm", or with seconds "yyyy-MM-dd HH:mm:ss".
     */
    @JvmStatic
    fun toSimpleDateAndTimeString(timeInMillis: Long, withSeconds: Boolean): String =
        formatWith(if (withSeconds) SIMPLE_DATE_TIME_WITH_SECONDS_PATTERN else SIMPLE_DATE_TIME_PATTERN, timeInMillis)

    /**
     * A time stamp to put in file names, e.g. "2024-05-01_14-03-12".
     */
    @JvmStatic
    fun toDateTimeString(timeInMillis: Long): String = formatWith(FILE_NAME_DATE_TIME_PATTERN, timeInMillis)

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm" as local time; text in neither form gives
     * the current time.
     */
    @JvmStatic
    fun toLongDateFromLocalString(text: String?): Long =
        parseWith(SIMPLE_DATE_TIME_WITH_SECONDS_PATTERN, text) ?: parseWith(SIMPLE_DATE_TIME_PATTERN, text) ?: getCurrentTime()

    /**
     * Reads a date "yyyy-MM-dd" as the local midnight of that day (as UTC midnight when isUtc).
     * When lenient, anything after the date (a time part) is ignored. Text that is not a date
     * gives 0.
     */
    @JvmStatic
    @JvmOverloads
    fun toLongFromDateString(text: String?, isLenient: Boolean = true, isUtc: Boolean = false): Long {
        // Null gives 0, the same value as a text that does not parse.
        val value = text?.trim() ?: return 0
        // When lenient, anything longer than ten characters, the pattern's length, is cut to its
        // date part. In strict mode the whole text is parsed, so a trailing time makes parseWith
        // fail and the result is 0.
        val datePart = if (isLenient && value.length > SIMPLE_DATE_PATTERN.length) value.substring(0, SIMPLE_DATE_PATTERN.length) else value
        // With isUtc the day starts at UTC midnight, otherwise at midnight in the device zone.
        return parseWith(SIMPLE_DATE_PATTERN, datePart, if (isUtc) UTC else TimeZone.getDefault()) ?: 0
    }

    /**
     * Reads a time "HH:mm" (or "HH:mm:ss") as that time of today. When lenient, a date-and-time
     * text also works and its time of day is taken. Text that is not a time gives 0.
     */
    @JvmStatic
    @JvmOverloads
    fun toLongFromTimeString(text: String?, isLenient: Boolean = true, isUtc: Boolean = false): Long {
        var value = text?.trim() ?: return 0
        if (isLenient) {
            // When lenient, a date-and-time text is rebuilt as "HH:mm:ss" from groups 4 to 6, with
            // seconds defaulting to "00". Its date, fraction and offset are dropped, so the offset
            // does not shift the clock time.
            ISO8601_DATE_TIME_REGEX.find(value)?.let { value = "${it.groupValues[4]}:${it.groupValues[5]}:${it.groupValues[6].ifEmpty { "00" }}" }
        }
        val zone = if (isUtc) UTC else TimeZone.getDefault()
        // "HH:mm:ss" is tried first, then "HH:mm". Text that fits neither returns 0 at once.
        val time = parseWith(SIMPLE_TIME_WITH_SECONDS_PATTERN, value, zone) ?: parseWith(SIMPLE_TIME_PATTERN, value, zone) ?: return 0
        // The parsed value falls on the epoch day, so only its clock fields are used, read back in
        // the same zone.
        val timeOfDay = Calendar.getInstance(zone).apply { timeInMillis = time }
        // getInstance starts from now in that zone, so the clock time lands on today there, with
        // milliseconds 0.
        return Calendar.getInstance(zone).apply {
            set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE))
            set(Calendar.SECOND, timeOfDay.get(Calendar.SECOND))
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    /**
     * Reads an ISO 8601 date and time or "yyyy-MM-dd HH:mm[:ss]"; a text without offset is local
     * time (UTC when isUtc). Anything else gives 0.
     */
    @JvmStatic
    fun toLongFromDateTimeString(text: String?, isUtc: Boolean): Long {
        val value = text?.trim() ?: return 0
        // The ISO reader goes first. Its regex also accepts a space separator, so "yyyy-MM-dd
        // HH:mm[:ss]" is usually handled here, and an offset in the text overrides the chosen
        // zone.
        parseIso8601(value, if (isUtc) UTC else TimeZone.getDefault())?.let { return it }
        val zone = if (isUtc) UTC else TimeZone.getDefault()
        // The SimpleDateFormat fallbacks read the same local forms without the regex. When neither
        // matches, the result is 0.
        return parseWith(SIMPLE_DATE_TIME_WITH_SECONDS_PATTERN, value, zone) ?: parseWith(SIMPLE_DATE_TIME_PATTERN, value, zone) ?: 0
    }

    // ------------------------------------------------------------------ user-defined field values

    /**
     * A date value of a user-defined field ("yyyy-MM-dd") shown as the user's date; text that is
     * not a date is shown as it is.
     */
    @JvmStatic
    fun changeUDFDateString(value: String): String {
        val text = value.trim()
        // The trimmed text is cut to ten characters, so a stored time part is ignored.
        val datePart = if (text.length > SIMPLE_DATE_PATTERN.length) text.substring(0, SIMPLE_DATE_PATTERN.length) else text
        // On failure the original, untrimmed value is returned, not the trimmed text.
        return parseWith(SIMPLE_DATE_PATTERN, datePart)?.let { getDate(it) } ?: value
    }

    /**
     * A time value ("HH:mm[:ss]") shown as the user's time; other text is shown as it is.
     */
    @JvmStatic
    fun changeUDFTimeString(value: String): String {
        val text = value.trim()
        // The seconds form is tried first. Either result is shown with the short-style time of the
        // device locale.
        return (parseWith(SIMPLE_TIME_WITH_SECONDS_PATTERN, text) ?: parseWith(SIMPLE_TIME_PATTERN, text))
            ?.let { getTime(it) } ?: value
    }

    /**
     * A date and time value (ISO 8601) shown as the user's date and time; other text is shown as
     * it is.
     */
    @JvmStatic
    fun changeUDFDateAndTimeString(value: String): String {
        // ISO text without an offset counts as local time. A date-only text does not match the
        // date-time regex, so it comes back unchanged.
        val millis = parseIso8601(value.trim(), TimeZone.getDefault()) ?: return value
        return toLocalDateTimeString(millis)
    }

    // ------------------------------------------------------------------ ISO 8601

    /**
     * The time in ISO 8601. With offset 0 (minutes) it is written in UTC with "Z"
     * ("2024-05-01T12:03:00Z"), otherwise with that offset ("2024-05-01T14:03:00+02:00"). When
     * removing seconds they are written as 00. A date-only value (local midnight) gives its day,
     * "2024-05-01".
     */
    @JvmStatic
    fun toISO8601(timeInMillis: Long, timeZoneOffsetMinutes: Int, isRemoveSeconds: Boolean, isDateOnly: Boolean): String {
        // Date-only values ignore the offset and the seconds flag and are formatted in the device
        // zone, so a local midnight keeps its own day.
        if (isDateOnly) {
            return formatWith(SIMPLE_DATE_PATTERN, timeInMillis)
        }
        // Seconds are cut on the raw millisecond count, rounding down to a whole minute: 90,500
        // becomes 60,000.
        val value = if (isRemoveSeconds) trimSecondsUtc(timeInMillis) else timeInMillis
        // A zero offset writes the instant in UTC with the literal "Z".
        return if (timeZoneOffsetMinutes == 0) {
            formatWith(ISO8601_UTC_PATTERN, value, UTC)
        } else {
            val sign = if (timeZoneOffsetMinutes < 0) "-" else "+"
            val minutes = abs(timeZoneOffsetMinutes)
            // The minutes are turned into a fixed "GMT±hh:mm" zone, for example -330 into
            // "GMT-05:30". Such a zone has no daylight saving, so the given offset is always the
            // one written.
            val zone = TimeZone.getTimeZone(String.format(Locale.ENGLISH, "GMT%s%02d:%02d", sign, minutes / 60, minutes % 60))
            formatWith(ISO8601_OFFSET_PATTERN, value, zone)
        }
    }

    /**
     * The time in ISO 8601 with the device's offset, e.g. "2024-05-01T14:03:00+02:00".
     */
    @JvmStatic
    fun toISO8601String(timeInMillis: Long): String = formatWith(ISO8601_OFFSET_PATTERN, timeInMillis, TimeZone.getDefault())

    /**
     * The time in ISO 8601 in UTC with milliseconds, e.g. "2024-05-01T12:03:00.123Z".
     */
    @JvmStatic
    fun toISO8601WitMilliseconds(timeInMillis: Long): String = formatWith(ISO8601_UTC_MILLIS_PATTERN, timeInMillis, UTC)

    /**
     * True for a date-only text or a date and time; because of the regex, the space-separated
     * local form also counts.
     */
    @JvmStatic
    fun isISO86061(value: String?): Boolean {
        val text = value?.trim() ?: return false
        // Both regexes are anchored, so surrounding text other than the trimmed whitespace makes
        // the answer false.
        return ISO8601_DATE_TIME_REGEX.matches(text) || ISO8601_DATE_REGEX.matches(text)
    }

    /**
     * Reads ISO 8601 with its offset ("Z", "+02:00"); without offset as UTC. 0 when it is not ISO
     * 8601.
     */
    @JvmStatic
    fun getTimeMillionsFromISO8601TimeZone(value: String?): Long = value?.trim()?.let { parseIso8601(it, UTC) } ?: 0

    /**
     * The same point in time written with the device's offset.
     */
    @JvmStatic
    fun toDefaultZoneISOFromISOString(value: String): String =
        parseIso8601(value.trim(), UTC)?.let { toISO8601String(it) } ?: value

    /**
     * The device's time of day ("HH:mm") of an ISO 8601 time.
     */
    @JvmStatic
    fun toSimpleTimeFromISOString(value: String): String =
        parseIso8601(value.trim(), UTC)?.let { toSimpleTimeString(it) } ?: value

    /**
     * Reads an ISO 8601 date or date and time as the cloud sends it; -1 when it cannot be read.
     * With dateOnly the day of the text is taken and given as the local midnight of that day.
     * When removing seconds, seconds and milliseconds are dropped.
     */
    @JvmStatic
    fun fromISO8601ToLong(value: String?, isRemoveSeconds: Boolean, dateOnly: Boolean): Long {
        // Null gives -1 here, where most other readers in this object give 0.
        val text = value?.trim() ?: return -1
        if (dateOnly) {
            // With dateOnly, only the date groups are used; the time and offset in the text are
            // ignored, so the day is the one written, not converted to local time.
            val day = ISO8601_DATE_REGEX.find(text) ?: ISO8601_DATE_TIME_REGEX.find(text) ?: return -1
            // localMidnight expects a 1-based month, which is how the regex group holds it.
            return localMidnight(day.groupValues[1].toInt(), day.groupValues[2].toInt(), day.groupValues[3].toInt())
        }
        // A date and time without an offset is read as UTC. A bare date falls back to UTC midnight
        // of that day.
        val millis = parseIso8601(text, UTC)
            ?: ISO8601_DATE_REGEX.find(text)?.let { utcMidnight(it) }
            ?: return -1
        // Seconds are cut after parsing, rounding down to the minute in UTC terms.
        return if (isRemoveSeconds) trimSecondsUtc(millis) else millis
    }

    /**
     * Same as the three-argument version with dateOnly false.
     */
    @JvmStatic
    fun fromISO8601ToLong(value: String?, isRemoveSeconds: Boolean): Long = fromISO8601ToLong(value, isRemoveSeconds, false)

    /**
     * Reads a configured default date, written in ISO 8601; -1 when it cannot be read.
     * A date without time is allowed only when formatCanBeDateOnly. Such a date is the local
     * midnight of that day when shouldAdjustDatesToSystemTimeZone, otherwise UTC midnight; when
     * mustHaveTime it gets the current time of day.
     */
    @JvmStatic
    fun fromISO8601ToLong(
        value: String?,
        formatCanBeDateOnly: Boolean,
        mustHaveTime: Boolean,
        shouldAdjustDatesToSystemTimeZone: Boolean
    ): Long {
        val text = value?.trim() ?: return -1
        // A full date and time is accepted whatever the three flags say; the flags only govern
        // bare dates.
        parseIso8601(text, UTC)?.let { return it }
        val day = ISO8601_DATE_REGEX.find(text)
        // A bare date is rejected unless formatCanBeDateOnly. Text that is neither form also gives
        // -1.
        if (!formatCanBeDateOnly || day == null) return -1
        val year = day.groupValues[1].toInt()
        val month = day.groupValues[2].toInt()
        val dayOfMonth = day.groupValues[3].toInt()
        // mustHaveTime takes precedence over shouldAdjustDatesToSystemTimeZone.
        return if (mustHaveTime) {
            val now = Calendar.getInstance()
            // Calendar months are zero-based, hence month - 1. The hour and minute come from now
            // in the device zone, and seconds and milliseconds are 0.
            Calendar.getInstance().apply {
                set(year, month - 1, dayOfMonth, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
        } else if (shouldAdjustDatesToSystemTimeZone) {
            // The local midnight of that day in the device zone.
            localMidnight(year, month, dayOfMonth)
        } else {
            // The day's midnight in UTC, which can fall on a different local day in zones behind
            // UTC.
            utcMidnight(day)
        }
    }

    // ------------------------------------------------------------------ helpers

    private val UTC: TimeZone = TimeZone.getTimeZone("UTC")

    private fun uiLocale(): Locale = getLocale(isForUiDisplay = true)

    /**
     * A Calendar in the device zone and default locale, set to the given instant.
     */
    private fun calendarAt(timeInMillis: Long): Calendar = Calendar.getInstance().apply { this.timeInMillis = timeInMillis }

    /**
     * Sets the clock fields to 00:00:00.000 and leaves the date in the Calendar's own zone
     * untouched.
     */
    private fun Calendar.toStartOfDay() {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    private fun daysBetween(fromDayStart: Long, toDayStart: Long): Long {
        // Counted on UTC calendar days of the local dates, so daylight saving changes do not count.
        val from = calendarAt(fromDayStart)
        val to = calendarAt(toDayStart)
        // The local year, month and day are placed on UTC midnights, where every day is exactly
        // 86,400,000 ms long. Seven local days across a daylight saving change therefore still
        // give 7, and toDays divides exactly.
        val fromUtc = utcMidnight(from.get(Calendar.YEAR), from.get(Calendar.MONTH) + 1, from.get(Calendar.DAY_OF_MONTH))
        val toUtc = utcMidnight(to.get(Calendar.YEAR), to.get(Calendar.MONTH) + 1, to.get(Calendar.DAY_OF_MONTH))
        return TimeUnit.MILLISECONDS.toDays(toUtc - fromUtc)
    }

    /**
     * floorDiv rounds down for times before 1970 as well: -30,000 gives -60,000, not 0.
     */
    private fun trimSecondsUtc(timeInMillis: Long): Long = Math.floorDiv(timeInMillis, 60_000L) * 60_000L

    private fun localMidnight(year: Int, month: Int, dayOfMonth: Int): Long = Calendar.getInstance().apply {
        // clear() removes the current time that getInstance filled in, so milliseconds are 0 as
        // well.
        clear()
        set(year, month - 1, dayOfMonth, 0, 0, 0)
    }.timeInMillis

    private fun utcMidnight(year: Int, month: Int, dayOfMonth: Int): Long = Calendar.getInstance(UTC).apply {
        // The same construction as localMidnight, but in UTC.
        clear()
        set(year, month - 1, dayOfMonth, 0, 0, 0)
    }.timeInMillis

    /**
     * Reads groups 1 to 3, which hold year, month and day in both regexes.
     */
    private fun utcMidnight(day: MatchResult): Long =
        utcMidnight(day.groupValues[1].toInt(), day.groupValues[2].toInt(), day.groupValues[3].toInt())

    /**
     * Reads "yyyy-MM-ddTHH:mm[:ss[.fff]][Z|±hh[:mm]]"; without offset the time is in the given
     * zone. Null when the text is not in that form.
     */
    private fun parseIso8601(text: String, zoneWithoutOffset: TimeZone): Long? {
        // matchEntire needs the whole text to match, so a bare date returns null here.
        val match = ISO8601_DATE_TIME_REGEX.matchEntire(text) ?: return null
        val g = match.groupValues
        // Group 8 holds the offset, or "" when the text has none.
        val offset = g[8]
        val zone = when {
            offset.isEmpty() -> zoneWithoutOffset
            offset == "Z" -> UTC
            else -> {
                // "+0530" and "+05:30" both reduce to the digits "0530", and "+05" reduces to
                // "05".
                val digits = offset.substring(1).replace(":", "")
                val hours = digits.substring(0, 2)
                // An hour-only offset gets "00" minutes.
                val minutes = if (digits.length >= 4) digits.substring(2, 4) else "00"
                // offset[0] is the sign; the result is a fixed zone id such as "GMT+05:30".
                TimeZone.getTimeZone("GMT${offset[0]}$hours:$minutes")
            }
        }
        val fraction = g[7]
        // The fraction is padded or cut to three digits: "5" becomes 500 ms and "123456" becomes
        // 123. Extra digits are cut, not rounded.
        val millis = if (fraction.isEmpty()) 0 else fraction.padEnd(3, '0').substring(0, 3).toInt()
        return Calendar.getInstance(zone).apply {
            // clear() removes the current time first; seconds default to 0 and milliseconds are
            // set afterwards.
            clear()
            set(g[1].toInt(), g[2].toInt() - 1, g[3].toInt(), g[4].toInt(), g[5].toInt(), g[6].ifEmpty { "0" }.toInt())
            set(Calendar.MILLISECOND, millis)
        }.timeInMillis
    }

    /**
     * The defaults are the device zone and the English locale, so fixed patterns never get
     * localised digits or names. A new SimpleDateFormat is built on each call, so no instance and
     * its mutable state is shared between callers or threads.
     */
    private fun formatWith(
        pattern: String,
        timeInMillis: Long,
        timeZone: TimeZone = TimeZone.getDefault(),
        locale: Locale = Locale.ENGLISH
    ): String = SimpleDateFormat(pattern, locale).apply { this.timeZone = timeZone }.format(Date(timeInMillis))

    private fun parseWith(pattern: String, text: String?, timeZone: TimeZone = TimeZone.getDefault()): Long? {
        // Null gives null, so the callers' elvis chains fall through to their next attempt.
        if (text == null) return null
        val format = SimpleDateFormat(pattern, Locale.ENGLISH).apply {
            this.timeZone = timeZone
            // Strict parsing rejects out-of-range fields, such as month 13 or minute 75, instead
            // of rolling them over.
            isLenient = false
        }
        val position = ParsePosition(0)
        // Parsing runs on the trimmed text, so leading and trailing spaces are accepted.
        val date = format.parse(text.trim(), position) ?: return null
        // The index must reach the end of the trimmed text. "12:30:45" parsed with "HH:mm" stops
        // at index 5 and gives null.
        return if (position.index == text.trim().length) date.time else null
    }
}
