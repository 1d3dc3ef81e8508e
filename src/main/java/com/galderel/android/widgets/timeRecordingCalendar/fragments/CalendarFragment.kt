/*
 * A base fragment whose goLeft, goRight and goToDateTime callbacks do nothing, so a subclass
 * overrides only the moves it supports.
 */
package com.galderel.android.widgets.timeRecordingCalendar.fragments

import androidx.fragment.app.Fragment

import com.galderel.android.widgets.timeRecordingCalendar.interfaces.NavigationListener

import org.joda.time.DateTime

open class CalendarFragment: Fragment(), NavigationListener {
    open override fun goLeft() {

    }

    open override fun goRight() {
    }

    open override fun goToDateTime(dateTime: DateTime) {

    }
}
