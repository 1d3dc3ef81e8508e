/*
 * Joins up to three already-formatted day, date and time strings into one, dropping null parts.
 * The day separator follows the day, and the date separator sits between the date and the time.
 */
package com.sap.components.datetime

import com.galderel.extensions.empty

internal class DayDateTimeFormatter constructor(
    val day: String? = null,
    val date: String? = null,
    val time: String? = null,
    private val daySeparator: String = DEFAULT_DAY_SEPARATOR,
    private val dateSeparator: String = DEFAULT_DATE_SEPARATOR
)
{
    internal fun concat(): String
    {
        // Example: day "Mon", date null and time "9:00" give "Mon, 9:00" using the day separator.
        val items = listOfNotNull(day, date, time)
        val size = items.size
        // An empty list, which comes from having no parts, falls to else and yields an empty
        // string.
        return when (size)
        {
            1    -> concat(items[0])
            // without a day the date and time are joined, otherwise the day is joined with whichever is present
            2    -> if (this.day == null)
                        // With two non-null items and no day, the date and the time must both be
                        // non-null.
                        concat(this.date!!,
                               this.time!!,
                               this.dateSeparator)
                    else
                        concat(this.day,
                               this.date ?: this.time!!,
                               this.daySeparator)
            3    -> concat(this.day!!,
                           this.date!!,
                           this.time!!,
                           this.daySeparator,
                           this.dateSeparator)
            else -> String.empty()
        }
    }

    private fun concat(firstItem: String,
                       secondItem: String,
                       thirdItem: String,
                       firstSeparator: String,
                       secondSeparator: String): String
    {
        return firstItem + firstSeparator + secondItem + secondSeparator + thirdItem
    }

    private fun concat(firstItem: String, secondItem: String, separator: String): String
    {
        return firstItem + separator + secondItem
    }

    private fun concat(firstItem: String): String
    {
        return firstItem
    }
}

/**
 * Both defaults match the builder's own initial separators.
 */
internal const val DEFAULT_DAY_SEPARATOR = ", "
internal const val DEFAULT_DATE_SEPARATOR = ", "
