/*
 * A 40-second effort, from 10:00:10 to 10:00:50 with a duration of 40000 ms, is built with the
 * builder and rounded. The start moves down to 10:00:00, and the span becomes exactly one minute,
 * so the end is 10:01:00.
 */
package com.galderel.android.modules.effort

import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.Instant
import java.util.concurrent.TimeUnit

/** Work times as an effort stores them after rounding. */
class WorkTimeCalculatorTest {

    @Test
    fun shortEffortWithinOneMinuteKeepsOneMinuteWithoutRounding() {
        val start = Instant.parse("2024-05-01T10:00:10Z").toEpochMilli()
        val end = Instant.parse("2024-05-01T10:00:50Z").toEpochMilli()
        val calculator = WorkTimeCalculator.Builder()
            .setStartTime(start)
            .setEndTime(end)
            .setDuration(end - start)
            .build()

        calculator.roundWorkTime()

        assertEquals(Instant.parse("2024-05-01T10:00:00Z").toEpochMilli(), calculator.startTime)
        assertEquals(TimeUnit.MINUTES.toMillis(1), calculator.endTime - calculator.startTime)
    }
}
