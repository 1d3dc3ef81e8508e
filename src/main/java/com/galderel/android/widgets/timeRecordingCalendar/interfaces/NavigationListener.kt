package com.galderel.android.widgets.timeRecordingCalendar.interfaces

import org.joda.time.DateTime

/**
 * Moves a calendar page view to the previous or next page, or to a date.
 */
interface NavigationListener {
    fun goLeft()
    fun goRight()
    fun goToDateTime(dateTime: DateTime)
}
