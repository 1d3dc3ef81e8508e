package com.sap.components.datetime

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Instant
import java.util.Locale
import java.util.TimeZone

/** Day, date and time texts built for a moment. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DayDateTimeBuilderTest {

    private val deviceZone = TimeZone.getDefault()

    @After
    fun restoreDevice() = TimeZone.setDefault(deviceZone)

    /** The day and the date both name the day of the chosen time zone, not of the device's zone. */
    @Test
    fun dayAndDateFollowTheChosenTimeZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        // Tuesday 19:30 in Los Angeles is already Wednesday 04:30 in Berlin
        val time = Instant.parse("2024-05-01T02:30:00Z").toEpochMilli()
        val text = DayDateTimeBuilder(time).timeZone(TimeZone.getTimeZone("America/Los_Angeles")).locale(Locale.US)
            .customDateFormat("yyyy-MM-dd").customTimeFormat("HH:mm").withDay().withDate().withTime().build()
        assertEquals("Tue, 2024-04-30, 19:30", text)
    }
}
