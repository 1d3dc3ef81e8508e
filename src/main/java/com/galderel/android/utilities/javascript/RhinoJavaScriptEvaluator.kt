/*
 * Runs JavaScript through Rhino in one shared scope. initialize builds the standard global objects
 * and defines each supplied function there. evaluate runs later expressions against that scope, so
 * it relies on initialize having run first. Definitions that fail are logged and recorded instead
 * of stopping setup. cleanUp clears the flag and the error list so the owner can initialize again.
 */
package com.galderel.android.utilities.javascript

import com.galderel.android.utilities.js.JavaScriptEvaluationResult
import com.galderel.extensions.TAG
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullNorBlank
import com.faendir.rhino_android.RhinoAndroidHelper

import java.util.Date

import org.joda.time.format.ISODateTimeFormat
import org.mozilla.javascript.Context
import org.mozilla.javascript.EcmaError
import org.mozilla.javascript.EvaluatorException
import org.mozilla.javascript.JavaScriptException
import org.mozilla.javascript.ScriptableObject

import utilities.Trace

class RhinoJavaScriptEvaluator : IJavaScriptEvaluator {

    /**
     * Set true once initialize gets a context, even when some function definitions failed.
     */
    var isInitialized = false
        private set
    private var scope: ScriptableObject? = null
    private val helper = RhinoAndroidHelper()
    /**
     * Line number given to Rhino for error messages; each function definition advances it, while
     * evaluate does not.
     */
    var line = 1
    val functionEvaluationErrors: MutableList<String> = mutableListOf()

    fun initialize(functions: Collection<IJavaScriptFunction>) {
        val cx = createContext()
        if (cx != null) {
            val scope = cx.initStandardObjects()
            this.scope = scope

            val iterator = functions.iterator()
            while (iterator.hasNext()) {
                val function = iterator.next()
                val source = function.buildFunctionDefinition()
                try {
                    cx.evaluateString(scope, source, "JavaScript", line++, null)
                } catch (er: EcmaError) {
                    Trace.w(TAG, "Error evaluating function: $source")
                    functionEvaluationErrors.add(source)
                } catch (er: EvaluatorException) {
                    Trace.w(TAG, "Error evaluating function: $source")
                    functionEvaluationErrors.add(source)
                }
            }

            exitContext()
            isInitialized = true
        } else isInitialized = false
    }

    override fun cleanUp() {
        exitContext()
        System.gc()
        clearFunctionEvaluationErrors()
        isInitialized = false
    }

    /**
     * Context.exit throws IllegalStateException when this thread has no entered context; ignoring
     * it lets cleanUp run without one.
     */
    private fun exitContext() {
        try {
            Context.exit()
        } catch (ex: IllegalStateException) {
        }
    }

    private fun createContext(): Context? {
        // Entering a context is serialized across threads on the helper.
        synchronized(helper) {
            val cx = helper.enterContext()
            // -1 runs scripts interpreted, without optimization
            cx?.optimizationLevel = -1
            return cx
        }
    }

    override fun evaluate(expression: String?): JavaScriptEvaluationResult {
        var result: String? = null
        var isExpressionValid = false
        // A null or blank expression never enters Rhino and yields a null result with
        // isExpressionValid false.
        if (expression.isNotNullNorBlank()) {
            val cx = createContext()
            if (cx != null) {
                try {
                    // Newlines are removed, not turned into spaces, so "a +\nb" runs as "a +b".
                    val cleanedExpression = expression!!.replace("\n", String.empty())
                    val evaluatedResult = cx.evaluateString(scope, cleanedExpression, "JavaScript", line, null)
                    if (evaluatedResult != null) {
                        // Dates print as yyyy-MM-dd'T'HH:mm:ss. Other values go through
                        // Context.toString, so an undefined result becomes "undefined" and still
                        // counts as valid.
                        result = if (evaluatedResult.javaClass.simpleName == "NativeDate") {
                            ISODateTimeFormat.dateHourMinuteSecond()
                                    .print((Context.jsToJava(evaluatedResult, Date::class.java) as Date).time)
                        } else Context.toString(evaluatedResult)
                        isExpressionValid = true
                    }
                } catch (er: EcmaError) {
                    Trace.w(TAG, "Error evaluating expression: $expression")
                } catch (er: EvaluatorException) {
                    Trace.w(TAG, "Error evaluating expression: $expression")
                } catch (er: JavaScriptException) {
                    Trace.w(TAG, "Error evaluating expression: $expression")
                } finally {
                    exitContext()
                }
            }
        }

        val evaluationResult = JavaScriptEvaluationResult(result, isExpressionValid)
        Trace.i(TAG, "Evaluated expression \"$expression\" to \"$evaluationResult\"")
        return evaluationResult
    }

    fun clearFunctionEvaluationErrors() {
        functionEvaluationErrors.clear()
    }

}
