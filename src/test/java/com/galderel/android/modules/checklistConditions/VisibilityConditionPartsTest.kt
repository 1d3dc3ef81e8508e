/*
 * Two tests call the checklist-condition helpers directly, with no Android runtime. The first
 * relies on checkExpressionIntegrity returning normally for a balanced expression and for null,
 * and throwing InvalidExpressionException otherwise. The second gets a replacement pattern through
 * the provider's cache and applies it with replaceAll.
 */
package com.galderel.android.modules.checklistConditions

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** Smart-form visibility conditions: the checks and the element-id matching done before evaluation. */
class VisibilityConditionPartsTest {

    @Test
    fun conditionWithUnbalancedBracketsOrQuotesIsRejected() {
        Commons.checkExpressionIntegrity("(A1 = \"yes (2)\") and not isblank(B2)")
        Commons.checkExpressionIntegrity(null)

        val brackets = assertThrows(InvalidExpressionException::class.java) { Commons.checkExpressionIntegrity("(A1 = 1") }
        val quotes = assertThrows(InvalidExpressionException::class.java) { Commons.checkExpressionIntegrity("A1 = \"x") }

        assertTrue(brackets.message, brackets.message!!.contains("brackets"))
        assertTrue(quotes.message, quotes.message!!.contains("apostrophes"))
    }

    @Test
    fun elementIdIsReplacedAsAWholeWordIgnoringCase() {
        val pattern = ReplaceElementPatternProvider().getCached("a1", ::getReplaceElementPattern)

        // Of the three ids, A1 and a1 become 5 while a10 is kept, because a match must end at a
        // word boundary and case is ignored.
        assertEquals("5 = 1 and a10 = 2 and 5 > 0", pattern.matcher("A1 = 1 and a10 = 2 and a1 > 0").replaceAll("5"))
    }
}
