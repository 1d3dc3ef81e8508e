/*
 * Evaluates an arithmetic expression string with EvalEx after binding named BigDecimal variables.
 * Each call builds a new configuration that adds the custom avg, roundup, rounddown, power, sin,
 * cos and tan functions to the defaults. The result comes back as the string value of the
 * evaluation. Parse and evaluation failures come out as plain Exception.
 */
package com.galderel.extensions

import com.ezylang.evalex.EvaluationException
import com.ezylang.evalex.Expression
import com.ezylang.evalex.config.ExpressionConfiguration
import com.ezylang.evalex.parser.ParseException
import java.math.BigDecimal
import java.util.AbstractMap.SimpleImmutableEntry

internal const val DIVISION_BY_ZERO_EXCEPTION = "Division by zero"
/**
 * These names are how expression text calls the matching custom functions, e.g. "roundup(x, 2)".
 */
internal const val AVERAGE_FUNCTION_NAME = "avg"
internal const val ROUNDUP_FUNCTION_NAME = "roundup"
internal const val ROUNDDOWN_FUNCTION_NAME = "rounddown"
internal const val SIN_FUNCTION_NAME = "sin"
internal const val COS_FUNCTION_NAME = "cos"
internal const val TAN_FUNCTION_NAME = "tan"
internal const val POWER_FUNCTION_NAME = "power"

@Suppress("RethrowCaughtException")
@Throws(Exception::class)
fun evaluate(expression: String, values: Map<String, BigDecimal>): String? {
    // The configuration is rebuilt on every call, so no function registry is shared between calls.
    val config =
        ExpressionConfiguration.defaultConfiguration()
            .withAdditionalFunctions(
                SimpleImmutableEntry(AVERAGE_FUNCTION_NAME, AvgFunction()),
                SimpleImmutableEntry(ROUNDUP_FUNCTION_NAME, RoundUpFunction()),
                SimpleImmutableEntry(ROUNDDOWN_FUNCTION_NAME, RoundDownFunction()),
                SimpleImmutableEntry(POWER_FUNCTION_NAME, PowerFunction()),
                SimpleImmutableEntry(SIN_FUNCTION_NAME, SinFunction()),
                SimpleImmutableEntry(COS_FUNCTION_NAME, CosFunction()),
                SimpleImmutableEntry(TAN_FUNCTION_NAME, TanFunction()),
            )
    val evalExpression: Expression = Expression(expression, config)
    try {
        // withValues binds each map key as a variable name; a name not in the map fails during
        // evaluation.
        return evalExpression.withValues(values).evaluate().stringValue
    } catch (e: ParseException) {
        // Both EvalEx error types are rewrapped as plain Exception with the same message and the
        // original as cause.
        throw Exception(e.message, e)
    } catch (e: EvaluationException) {
        throw Exception(e.message, e)
    }
}
