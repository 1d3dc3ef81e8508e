/*
 * Checks HeaderPositionCalculator, which maps positions of the compact home list to day headers.
 * Each addHeaderSection call adds a section made of a header and its rows, in call order. The
 * tests cover where the headers fall, which day a position belongs to, reversing the order of the
 * sections, and which header a picked date scrolls to. Every test builds its own calculator on an
 * empty SparseArrayCompat.
 */
package com.galderel.android.home.compact

import androidx.collection.SparseArrayCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Home compact list: where the day headers go, and which header a picked date scrolls to. */
class HeaderPositionCalculatorTest {

    /** Days 10, 20 and 30 with 3, 2 and 4 activities, in list order. */
    private fun threeDays() = HeaderPositionCalculator(SparseArrayCompat()).apply {
        // The counts 3, 2 and 4 include each header with its rows: the headers fall at 0, 0+3=3
        // and 3+2=5, and the total is 3+2+4=9.
        addHeaderSection(3, 10L)
        addHeaderSection(2, 20L)
        addHeaderSection(4, 30L)
    }

    @Test
    fun eachDayStartsWithAHeaderAfterTheActivitiesOfTheDaysBefore() {
        val calculator = threeDays()

        // Of the positions 0 to 8, only 0, 3 and 5 are headers.
        assertEquals(listOf(0, 3, 5), (0 until 9).filter { calculator.isHeaderForPosition(it) })
        assertEquals(20L, calculator.getValueForHeader(3))
        // Position 2 is still in the first section (0 to 2), so its day is 10.
        assertEquals(10L, calculator.getClosestValue(2))
        assertEquals(9, calculator.sectionItemsCounter)
    }

    @Test
    fun reversedListKeepsEachDayWithItsOwnActivities() {
        // reverse() puts the last section first: sections of 4, 2 and 3 rows start at 0, 0+4=4 and
        // 4+2=6.
        val calculator = threeDays().apply { reverse() }

        assertEquals(listOf(0, 4, 6), (0 until 9).filter { calculator.isHeaderForPosition(it) })
        assertEquals(30L, calculator.getValueForHeader(0))
        assertEquals(20L, calculator.getValueForHeader(4))
        assertEquals(10L, calculator.getValueForHeader(6))
    }

    @Test
    fun pickedDateScrollsToItsDayOrTheNearestDayWithActivities() {
        val calculator = threeDays()

        // An exact day gives its own header position and the day itself.
        assertEquals(0 to 10L, calculator.findClosestDayPosition(10L).let { it.first to it.second })
        assertEquals(3, calculator.findClosestDayPosition(20L).first)
        // Day 22 has no section of its own and lands on the header of day 20, at 3.
        assertEquals(3, calculator.findClosestDayPosition(22L).first)
        // Day 5 comes before every day in the list and lands on the first header, at 0.
        assertEquals(0, calculator.findClosestDayPosition(5L).first)
        // A calculator with no sections reports no headers.
        assertFalse(HeaderPositionCalculator(SparseArrayCompat()).hasHeaders())
        assertTrue(calculator.hasHeaders())
    }

    @Test
    fun eachPositionTakesTheDayOfItsOwnSection() {
        val calculator = threeDays()

        // Positions 6, 7 and 8 lie in the last section (5 to 8), so each gives 30.
        assertEquals(listOf(30L, 30L, 30L), (6 until 9).map { calculator.getClosestValue(it) })
        // Position 3 is the header of the second section and gives that section's day.
        assertEquals(20L, calculator.getClosestValue(3))
    }
}
