package com.galderel.extensions

import com.ezylang.evalex.Expression
import com.ezylang.evalex.data.EvaluationValue
import com.ezylang.evalex.functions.AbstractFunction
import com.ezylang.evalex.functions.FunctionParameter
import com.ezylang.evalex.functions.FunctionParameters
import com.ezylang.evalex.parser.Token

/**
 * A power function for the evaluator. Raises the value to the given exponent, which is
 * truncated to an integer.
 */
@FunctionParameters(FunctionParameter("value"), FunctionParameter("exponent"))
class PowerFunction : AbstractFunction() {
    override fun evaluate(
        expression: Expression,
        functionToken: Token,
        vararg parameterValues: EvaluationValue
    ): EvaluationValue {
        val value = parameterValues[0]
        val exponent = parameterValues[1]
        // The exponent's fraction is dropped, so 2 to the power 3.9 gives 8. BigDecimal.pow throws
        // for a negative exponent or one above 999999999.
        return expression.convertValue(value.numberValue.pow(exponent.numberValue.toInt()))
    }
}
