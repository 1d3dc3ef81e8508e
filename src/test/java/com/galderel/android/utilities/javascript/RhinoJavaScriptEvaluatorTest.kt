/*
 * Checks RhinoJavaScriptEvaluator through its whole use. initialize loads the given JavaScript
 * functions, and evaluate runs an expression against them and gives its result as text with a
 * validity flag; cleanUp follows each test. A syntax error and a thrown value both give a null
 * result and an invalid flag instead of an exception. A function that fails to load is recorded in
 * functionEvaluationErrors, and the others stay callable.
 */
package com.galderel.android.utilities.javascript

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The JavaScript engine behind smart-form visibility conditions and screen-configuration expressions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RhinoJavaScriptEvaluatorTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own evaluator, which
     * cleanUp releases afterwards.
     */
    private val evaluator = RhinoJavaScriptEvaluator()

    /** The helper the checklist evaluator loads, in the form the visibility conditions call it. */
    private val isBlank = JavaScriptFunction("checklist_function_isblank", listOf("input"),
        "return input === undefined || input.length === 0;")

    @After
    fun cleanUp() = evaluator.cleanUp()

    @Test
    fun conditionCallingALoadedFunctionIsEvaluated() {
        evaluator.initialize(listOf(isBlank))

        val visible = evaluator.evaluate("!checklist_function_isblank(\"x\") && 2 === 2")
        // Both sides are false, so the result is false, yet the expression counts as valid:
        // validity means it ran, not that it was true.
        val hidden = evaluator.evaluate("checklist_function_isblank(undefined) && 1 != 1")

        assertEquals("true", visible.result)
        assertTrue(visible.isExpressionValid)
        assertEquals("false", hidden.result)
        assertTrue(hidden.isExpressionValid)
    }

    @Test
    fun brokenExpressionGivesNoResult() {
        evaluator.initialize(listOf(isBlank))

        val result = evaluator.evaluate("1 +* (")

        assertNull(result.result)
        assertFalse(result.isExpressionValid)
    }

    @Test
    fun expressionThatThrowsGivesNoResult() {
        evaluator.initialize(listOf(isBlank))

        val result = evaluator.evaluate("throw \"no value\"")

        assertNull(result.result)
        assertFalse(result.isExpressionValid)
    }

    @Test
    fun functionThatFailsToLoadIsSetAsideAndTheOthersStillLoad() {
        val broken = JavaScriptFunction("broken", listOf("a"), "return (a")
        val noParameters = JavaScriptFunction("answer", emptyList(), "return 42")

        evaluator.initialize(listOf(broken, isBlank, noParameters))

        assertTrue(evaluator.isInitialized)
        // The error list holds the full definition text of the failed function, as
        // buildFunctionDefinition gives it, not only its name.
        assertEquals(listOf(broken.buildFunctionDefinition()), evaluator.functionEvaluationErrors)
        assertEquals("true", evaluator.evaluate("checklist_function_isblank(\"\")").result)
        // A whole number comes back as plain text, 42, with no decimal part.
        assertEquals("42", evaluator.evaluate("answer()").result)
    }

    @Test
    fun dateResultIsGivenAsIsoText() {
        evaluator.initialize(emptyList())

        // Month 0 is January in JavaScript, so this is 31 January; the text has no offset and no
        // milliseconds.
        assertEquals("2020-01-31T14:05:09", evaluator.evaluate("new Date(2020, 0, 31, 14, 5, 9)").result)
    }
}
