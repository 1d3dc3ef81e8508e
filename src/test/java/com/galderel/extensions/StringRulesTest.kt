/*
 * Checks StringExtensions helpers for emptiness, line joining, case conversion, UUID normalising,
 * boolean text and delimited substrings. The default locale is put back after each test because
 * one test switches it to Turkish.
 */
package com.galderel.extensions

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Locale

/** The text rules that decide what screens show or hide, and how ids and keys are compared. */
class StringRulesTest {

    private val deviceLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(deviceLocale)

    @Test
    fun blankTextCountsAsPresentButNotAsFilledIn() {
        assertTrue(StringExtensions.isNotNullOrEmpty("  "))
        assertFalse(StringExtensions.isNotNullNorBlank("  "))
        assertFalse(StringExtensions.isNotNullOrEmpty(null))
        assertFalse(StringExtensions.isNotNullNorBlank(null))
        assertNull(StringExtensions.getNotNullNorEmpty(""))
        assertEquals("", StringExtensions.wrapContent(null))
        // Line breaks and the spaces after them become one space, and the trailing newline leaves
        // no space at the end.
        assertEquals("first line second line", StringExtensions.wrapContent("first line\r\n  second line\n"))
    }

    @Test
    fun keysAndIdsCompareTheSameOnEveryDeviceLanguage() {
        // Turkish upper-cases i to a dotted İ, so the flag decides whether the device locale is
        // used: false gives ID, true gives İD.
        Locale.setDefault(Locale.forLanguageTag("tr-TR"))
        assertEquals("ID", StringExtensions.toUpperCase("id", false))
        assertEquals("İD", StringExtensions.toUpperCase("id", true))
        assertEquals(
            "6A1F0C2E9B4D4E7A8C3B5D6E7F802001",
            StringExtensions.normaliseUUIDToUpperCaseWithoutDashes("6a1f0c2e-9b4d-4e7a-8c3b-5d6e7f802001")
        )
        assertNull(StringExtensions.normaliseUUIDToUpperCaseWithoutDashes(null))
    }

    @Test
    fun onlyTrueOrFalseIsABooleanAndPathPartsEndAtTheirDelimiter() {
        // Case is ignored for true and false, but other yes-like words do not count.
        assertTrue(StringExtensions.isBooleanValue("TRUE"))
        assertFalse(StringExtensions.isBooleanValue("yes"))
        assertFalse(StringExtensions.isBooleanValue(null))
        // Part 1 of the text split at / is activity whether or not another delimiter follows; a
        // part past the end gives null.
        assertEquals("activity", StringExtensions.safeSubString("/activity/42", 1, "/"))
        assertEquals("activity", StringExtensions.safeSubString("/activity", 1, "/"))
        assertNull(StringExtensions.safeSubString("/", 2, "/"))
    }
}
