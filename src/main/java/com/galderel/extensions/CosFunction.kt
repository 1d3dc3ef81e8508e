/*
 * A cos function for EvalEx expressions, registered in evaluate under COS_FUNCTION_NAME.
 */
package com.galderel.extensions

import com.ezylang.evalex.Expression
import com.ezylang.evalex.data.EvaluationValue
import com.ezylang.evalex.functions.AbstractFunction
import com.ezylang.evalex.functions.FunctionParameter
import com.ezylang.evalex.parser.Token
import kotlin.math.cos

/**
 * One declared parameter, so parameterValues[0] is always present.
 */
@FunctionParameter(name = "value")
class CosFunction : AbstractFunction() {

    override fun evaluate(
        expression: Expression,
        functionToken: Token?,
        vararg parameterValues: EvaluationValue
    ): EvaluationValue {
        // The argument is taken as radians and passes through Double, so BigDecimal precision is
        // lost; cos(0) gives 1.
        val value = cos(parameterValues[0].numberValue.toDouble())
        return expression.convertDoubleValue(value)
    }
}
