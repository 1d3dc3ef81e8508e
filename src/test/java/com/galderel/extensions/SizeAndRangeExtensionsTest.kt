/*
 * Checks the size and range extension functions on Long, Int and android.util.Range with plain
 * values.
 */
package com.galderel.extensions

import android.util.Range
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Values the screens show: attachment sync sizes, and which entries share a column in the week calendar. */
class SizeAndRangeExtensionsTest {

    @Test
    fun syncedSizesAreShownInTheLargestFittingUnit() {
        // 1500 gives 1, so the remainder is dropped; null gives 0.
        assertEquals(1, 1500L.toKilobyte())
        assertEquals(0, (null as Long?).toKilobyte())
        assertEquals("1024KB", 1024.asDataSize("KB", "MB", "GB"))
        // The input counts kilobytes: 1024 stays 1024KB, 1536 is 1.5 × 1024 and shows as 1.50MB,
        // and 2 621 440 is 2.5 × 1024 × 1024, giving 2.50GB.
        assertEquals("1.50MB", 1536.asDataSize("KB", "MB", "GB"))
        assertEquals("2.50GB", 2621440.asDataSize("KB", "MB", "GB"))
        assertEquals("", (-1).asDataSize("KB", "MB", "GB"))
    }

    @Test
    fun entriesOverlapOnlyWhenTheyShareMoreThanAnEndpoint() {
        assertTrue(Range(540, 600).touch(Range(570, 660)))
        assertTrue(Range(570, 590).touch(Range(540, 660)))
        // 540..600 and 600..660 meet only at 600, so they do not touch.
        assertFalse(Range(540, 600).touch(Range(600, 660)))
    }
}
