package com.galderel.android.widgets.timeRecordingCalendar.helpers

import org.joda.time.DateTime

/**
 * Told by the calendar pages what the user moved to or tapped.
 */
interface CalendarSelectedTimeListener {
    /**
     * The first shown day changed, e.g. after swiping to another week or month.
     */
    fun startDateUpdated(startTime: DateTime)

    /**
     * A day was tapped; [startTime] is that day in milliseconds.
     */
    fun dayClicked(startTime: Long)

    fun eventClicked(id: String)
}
