/*
 * Calls the package's evaluate with a formula and a map of variable values, and checks the result
 * text, the division-by-zero message and the rejection of a formula that does not parse.
 */
package com.galderel.extensions

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import java.math.BigDecimal

/** Smart-form calculation fields: the formula evaluator with the app's own functions. */
class EvalExExtensionsTest {

    @Test
    fun formulaWithFieldValuesAndTheAppFunctions() {
        val values = mapOf("a" to BigDecimal("1.21"), "b" to BigDecimal("6"))
        assertEquals("1.3", evaluate("roundup(a, 1)", values))
        assertEquals("1.2", evaluate("rounddown(a, 1)", values))
        assertEquals("3", evaluate("avg(1, 2, b)", values))
        assertEquals("36", evaluate("power(b, 2)", values))
        // The tangent of this value is 1 only up to rounding, so roundup to 3 places is what makes
        // the result exactly 1.
        assertEquals("1", evaluate("roundup(tan(0.7853981633974483), 3)", values))
    }

    @Test
    fun divisionByZeroKeepsItsMessageForTheCallerToMapIt() {
        try {
            evaluate("b / 0", mapOf("b" to BigDecimal.ONE))
            fail()
        } catch (e: Exception) {
            // Only the message is checked, since DIVISION_BY_ZERO_EXCEPTION is the text a caller
            // matches; the exception type is left open.
            assertTrue(e.message, e.message!!.contains(DIVISION_BY_ZERO_EXCEPTION))
        }
    }

    @Test(expected = Exception::class)
    fun unparsableFormulaIsRethrownAsPlainException() {
        evaluate("1 +* (", emptyMap())
    }
}
