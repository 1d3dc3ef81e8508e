/*
 * Pins TimeUtil's conversions by running the same assertions with several default time zones, and
 * puts the device zone and locale back after each test. inEachZone switches the JVM default zone
 * before each pass, so a result that leans on the default zone differs between passes.
 * localMidnight builds the expected local-day values from whatever zone is current. The tests
 * cover ISO 8601 text for sync, a date-only value defaulted to the current time of day, and
 * duration and range text.
 */
package com.galderel.android.utilities

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Instant
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/** Times as the sync writes and reads them, as screen configurations default them, and durations as lists show them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TimeUtilRulesTest {

    /**
     * Offsets of both signs and a half-hour offset, so a result that relies on one particular
     * offset fails in at least one zone.
     */
    private val zones = listOf("Europe/Berlin", "America/Los_Angeles", "Pacific/Auckland", "Asia/Kolkata")
    /**
     * Read when the instance is built, before any test changes the defaults, so restoreDevice can
     * put them back.
     */
    private val deviceZone = TimeZone.getDefault()
    private val deviceLocale = Locale.getDefault()

    @After
    fun restoreDevice() {
        TimeZone.setDefault(deviceZone)
        Locale.setDefault(deviceLocale)
    }

    /**
     * Runs check once per zone with that zone as the JVM default; the last zone stays set until
     * restoreDevice runs.
     */
    private fun inEachZone(check: () -> Unit) = zones.forEach {
        TimeZone.setDefault(TimeZone.getTimeZone(it))
        check()
    }

    /**
     * Midnight of the given day in the current default zone: clear() drops the current time
     * fields, and month is one-based here, so 5 becomes Calendar.MAY.
     */
    private fun localMidnight(year: Int, month: Int, day: Int) =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day) }.timeInMillis

    @Test
    fun syncTimesKeepTheirInstantInEveryZoneAndDatesKeepTheirDay() = inEachZone {
        val instant = Instant.parse("2024-05-01T12:03:27Z").toEpochMilli()
        assertEquals("2024-05-01T12:03:27Z", TimeUtil.toISO8601(instant, 0, false, false))
        // An offset of 120 minutes turns 12:03 UTC into 14:03 with +02:00, and with the third
        // argument true the 27 seconds are dropped, giving 14:03:00.
        assertEquals("2024-05-01T14:03:00+02:00", TimeUtil.toISO8601(instant, 120, true, false))
        assertEquals(instant, TimeUtil.fromISO8601ToLong("2024-05-01T14:03:27+02:00", false, false))
        assertEquals(instant, TimeUtil.fromISO8601ToLong("2024-05-01T12:03:27.000Z", false, false))
        // With the third flag set the parsed value loses its seconds: 27 s less, so 27 000 ms
        // below the instant.
        assertEquals(instant - 27_000, TimeUtil.fromISO8601ToLong("2024-05-01T12:03:27Z", true, false))
        // Text that is not ISO 8601 gives -1 instead of throwing.
        assertEquals(-1L, TimeUtil.fromISO8601ToLong("01.05.2024", false, false))

        val day = localMidnight(2024, 5, 1)
        // With the date-only flag the local midnight is written as the day alone in every zone, so
        // the day does not shift with the offset.
        assertEquals("2024-05-01", TimeUtil.toISO8601(day, 0, false, true))
        assertEquals(day, TimeUtil.fromISO8601ToLong("2024-05-01", false, true))
        assertEquals(day, TimeUtil.toLongFromDateString("2024-05-01 00:00:00"))
    }

    @Test
    fun configuredDefaultDateGetsTheTimeOfDayOnlyWhereADateAloneIsAllowed() {
        // A fixed zone keeps the day and minute checks below from depending on where the run takes
        // place.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"))
        fun minuteOfDay(c: Calendar) = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)
        // The minute of day is read before and after the call, so the defaulted time only has to
        // fall between the two readings.
        val before = minuteOfDay(Calendar.getInstance())
        val defaulted = Calendar.getInstance().apply { timeInMillis = TimeUtil.fromISO8601ToLong("2024-05-01", true, true, false) }
        val after = minuteOfDay(Calendar.getInstance())
        assertEquals(listOf(2024, Calendar.MAY, 1), listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH).map(defaulted::get))
        assertTrue(minuteOfDay(defaulted) in before..after)
        // With the date-alone flag false, a bare date is refused with -1, while a full timestamp
        // still parses: 10:00 at +02:00 is 08:00 UTC.
        assertEquals(-1L, TimeUtil.fromISO8601ToLong("2024-05-01", false, true, false))
        assertEquals(
            Instant.parse("2024-05-01T08:00:00Z").toEpochMilli(),
            TimeUtil.fromISO8601ToLong("2024-05-01T10:00:00+02:00", false, true, false)
        )
    }

    @Test
    fun durationsShowHoursAndMinutesWithTheirSignAndUnsetRangesShowNothing() {
        // The US locale keeps digits and separators fixed in the formatted text.
        Locale.setDefault(Locale.US)
        assertEquals("01h 30m", TimeUtil.toHHMMFromMillis(5_400_000))
        // A negative duration keeps its sign in front of the hours: -30 minutes is -00h 30m.
        assertEquals("-00h 30m", TimeUtil.toHHMMFromMillis(-1_800_000))
        // The rounding variant turns 90 seconds, 1.5 minutes, into 02m.
        assertEquals("00h 02m", TimeUtil.toHHMMFromMillisRound(90_000))
        // Hours do not wrap at 24: 93 605 000 ms is 26 h, 0 min and 5 s.
        assertEquals("26:00:05", TimeUtil.toHHMMSSFromMillis(93_605_000))
        val start = Instant.parse("2024-05-01T08:00:00Z").toEpochMilli()
        assertEquals("1h 30m", TimeUtil.formatDuration(start, start + 5_400_000))
        // An end before the start, a start of 0 and a time of -1 all count as unset and give empty
        // text.
        assertEquals("", TimeUtil.formatDuration(start, start - 60_000))
        assertEquals("", TimeUtil.formatDuration(0, start))
        assertEquals("", TimeUtil.toLocalDateTimeString(-1))
    }
}
