/*
 * Builds pieces of SQL that choose activities for a calendar day, plus a full-style date
 * formatter. The local offset of each start and end timestamp is computed inside SQLite, then used
 * twice: once to check that the offsets fall within the row's minimum and maximum offset columns,
 * and once to shift the times before comparing them against the row's day column. getBaseFilter
 * joins these with the non-null type predicate and the exclude-deleted filter.
 */
package com.galderel.android.entities.util

import com.galderel.android.utilities.AndroidUtils
import java.text.DateFormat
import java.util.TimeZone
import com.galderel.android.modules.filter.FilterUtils

/**
 * Date formatter with the full date style of the current locale, using the UTC time zone.
 *
 * @return the formatter
 */
fun getDateFormatter(): DateFormat {
    val dateFormat =
        DateFormat.getDateInstance(DateFormat.FULL, AndroidUtils.getCurrentLocale())
    // In UTC, a day value prints as the same calendar date whatever the device zone.
    dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    return dateFormat
}

/**
 * SQL expression for the local time zone offset in milliseconds of the given timestamp column
 * @param fieldName - the field name to use
 * @return the offset expression
 */
private fun getTimeZoneOffsetInMillsStmt(fieldName: String): String {
    // The local wall-clock text is read back as if it were UTC seconds, so the difference is the
    // device offset at that instant; UTC+2 gives 7200000.
    return (
        "(strftime('%s', datetime(" +
            fieldName +
            " / 1000, 'unixepoch', 'localtime')) * 1000 - " +
            fieldName +
            ")"
        )
}

/**
 * Filters so that the time zone offsets (in hours) of the start and end date times
 * lie between the min and max time zone offset
 * @return the filter
 */
private fun getTimeZoneFilterStmt(): String {
    val startDateTimeOffSet = getTimeZoneOffsetInMillsStmt("startDateTime")
    // 900000 ms is a quarter hour, so the offset becomes quarter hours and then hours. With
    // integer values the division truncates: UTC+5:30 (19800000) gives 22 and then 5.
    val startTZH = "$startDateTimeOffSet / 900000 / 4"
    val endDateTimeOffset = getTimeZoneOffsetInMillsStmt("endDateTime")
    val endTZH = "$endDateTimeOffset / 900000 / 4"

    return (
        "minTimeZoneOffset" +
            " <= " +
            startTZH +
            " and " +
            endTZH +
            " <= " +
            "maxTimeZoneOffset"
        )
}

/**
 * The activity is taken for that day if the endDateTime + TZO of the endDateTime
 * is after the day and the startDateTime + TZO of the startDateTime
 * is before the day + 24 hours
 * @return the filter build from the parameters above
 */
private fun getValidDayFilterStmt(): String {
    val startDatetimeTZO = getTimeZoneOffsetInMillsStmt("startDateTime")
    val endDatetimeTZO = getTimeZoneOffsetInMillsStmt("endDateTime")

    // An activity ending at 00:30 local time on the day counts, because its shifted end lies past
    // the day's start; one starting exactly at day plus 24 hours does not.
    return (
        "endDateTime" +
            " + " +
            endDatetimeTZO +
            " > " +
            "day" +
            " and " +
            "startDateTime" +
            " + " +
            startDatetimeTZO +
            " < " +
            "day" +
            " + " +
            "86400000"
        )
}

/**
 * The base filter
 *
 * @return the base filter
 */
fun getBaseFilter(): String {
    // The type predicate comes first, then both time filters; the deleted-row exclusion is
    // appended last.
    val builder = StringBuilder(DTOActivityUtils.predicateForNonNullTypeActivities())
    builder.append(" and ")
        .append(getTimeZoneFilterStmt())
        .append(" and ")
        .append(getValidDayFilterStmt())
    FilterUtils.addExcludeDeletedDtosFilterToBuilder(builder)
    return builder.toString()
}
