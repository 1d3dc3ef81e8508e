package com.galderel.android.widgets.timeRecordingCalendar.helpers

import com.galderel.android.widgets.timeRecordingCalendar.models.Event
import org.joda.time.DateTimeZone
import java.util.concurrent.TimeUnit

/**
 * The time zone of the id, or the device's when the id is missing or unknown.
 */
fun getTimeZoneOrDefault(timeZoneId: String?): DateTimeZone =
    timeZoneId?.let { id -> runCatching { DateTimeZone.forID(id) }.getOrNull() } ?: DateTimeZone.getDefault()

/**
 * The events overlapping the [dayCount] days starting at this time stamp (in seconds); null when
 * there are no events.
 */
fun Long.filterByRange(eventList: ArrayList<Event>?, dayCount: Int): ArrayList<Event>? {
    if (eventList == null) return null
    val rangeStart = TimeUnit.SECONDS.toMillis(this)
    val rangeEnd = rangeStart + TimeUnit.DAYS.toMillis(dayCount.toLong())
    return eventList.filterTo(ArrayList()) { it.endDate > rangeStart && it.startDate < rangeEnd }
}
