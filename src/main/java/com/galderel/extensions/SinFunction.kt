/*
 * Adds a sine function to the evalex evaluator, taking its single argument in radians.
 */
package com.galderel.extensions

import com.ezylang.evalex.Expression
import com.ezylang.evalex.data.EvaluationValue
import com.ezylang.evalex.functions.AbstractFunction
import com.ezylang.evalex.functions.FunctionParameter
import com.ezylang.evalex.parser.Token
import kotlin.math.sin

/**
 * A sine function for the evaluator. The value is taken in radians.
 */
@FunctionParameter(name = "value")
class SinFunction : AbstractFunction() {
    /**
     * The number is narrowed to a Double before sin, so precision beyond a double is lost. The
     * result is turned back into an evaluator value with convertDoubleValue, so an input of PI/2
     * gives 1.0.
     */
    override fun evaluate(
        expression: Expression,
        functionToken: Token?,
        vararg parameterValues: EvaluationValue
    ): EvaluationValue = expression.convertDoubleValue(sin(parameterValues[0].numberValue.toDouble()))
}
