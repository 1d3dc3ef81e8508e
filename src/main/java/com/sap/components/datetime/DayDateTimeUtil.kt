/*
 * Turns an epoch-millisecond timestamp into display text: a weekday name, a date or a time. getDay
 * always formats with a pattern, while getDate and getTime use either a caller pattern, optionally
 * localized through DateFormat.getBestDateTimePattern, or a locale style instance. Each function
 * catches IllegalArgumentException, passes it to Trace.e and returns String.empty() instead of
 * throwing.
 */
package com.sap.components.datetime

import android.text.format.DateFormat
import com.galderel.extensions.empty
import utilities.Trace
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Pattern for the abbreviated weekday name, e.g. Mon in an English locale.
 */
const val DAY_OF_WEEK_SHORT_FORMAT = "EEE"

private const val TAG = "DayDateTimeUtil"

fun getDay(
    timeInMs: Long,
    format: String = DAY_OF_WEEK_SHORT_FORMAT,
    locale: Locale = Locale.getDefault()
): String =
    try {
        // There is no timeZone parameter here, so the weekday is computed in the default time zone
        // of SimpleDateFormat.
        SimpleDateFormat(format, locale).format(timeInMs)
    } catch (e: IllegalArgumentException) {
        Trace.e(TAG, "Failed to format day", e)
        String.empty()
    }

fun getDate(
    timeInMs: Long,
    formatStyle: DateFormatStyle = DateFormatStyle.SHORT,
    locale: Locale = Locale.getDefault(),
    customFormat: String? = null,
    useBestPattern: Boolean = false,
    timeZone: TimeZone = TimeZone.getDefault()
): String =
    try {
        // A non-null customFormat takes priority and formatStyle is ignored; with useBestPattern
        // it is treated as a skeleton and reordered to suit the locale.
        if (customFormat != null) {
            val format = SimpleDateFormat(
                if (useBestPattern) {
                    DateFormat.getBestDateTimePattern(locale, customFormat)
                } else {
                    customFormat
                },
                locale
            )

            // The zone is set before formatting, so the same instant can fall on a different
            // calendar day for another zone.
            format.timeZone = timeZone

            format.format(Date(timeInMs))
        } else {
            // formatStyle.style is passed on as the DateFormat style constant.
            val format = java.text.DateFormat.getDateInstance(formatStyle.style, locale)
            format.timeZone = timeZone
            format.format(timeInMs)
        }
    } catch (e: IllegalArgumentException) {
        Trace.e(TAG, "Failed to format date", e)
        String.empty()
    }

fun getTime(
    timeInMs: Long,
    formatStyle: DateFormatStyle = DateFormatStyle.SHORT,
    locale: Locale = Locale.getDefault(),
    customFormat: String? = null,
    useBestPattern: Boolean = false,
    timeZone: TimeZone = TimeZone.getDefault()
): String =
    try {
        // Same branching as getDate, but the fallback is a time-only instance, so the output
        // carries no date part.
        if (customFormat != null) {
            val format = SimpleDateFormat(
                if (useBestPattern) {
                    DateFormat.getBestDateTimePattern(locale, customFormat)
                } else {
                    customFormat
                }, locale
            )
            format.timeZone = timeZone
            format.format(Date(timeInMs))
        } else {
            val format = java.text.DateFormat.getTimeInstance(formatStyle.style, locale)
            format.timeZone = timeZone
            format.format(timeInMs)
        }
    } catch (e: IllegalArgumentException) {
        Trace.e(TAG, "Failed to format time", e)
        String.empty()
    }
