package com.galderel.extensions

import com.ezylang.evalex.EvaluationException
import com.ezylang.evalex.Expression
import com.ezylang.evalex.data.EvaluationValue
import com.ezylang.evalex.functions.AbstractFunction
import com.ezylang.evalex.functions.FunctionParameter
import com.ezylang.evalex.parser.Token
import java.math.BigDecimal

/**
 * An average function for the evaluator: the sum of all values divided by their count, e.g.
 * avg(1, 2, 6) gives 3.
 */
@FunctionParameter(name = "value", isVarArg = true)
class AvgFunction : AbstractFunction() {
    override fun evaluate(
        expression: Expression,
        functionToken: Token?,
        vararg parameterValues: EvaluationValue
    ): EvaluationValue {
        if (parameterValues.isEmpty()) throw EvaluationException(functionToken, DIVISION_BY_ZERO_EXCEPTION)
        val mathContext = expression.configuration.mathContext
        val sum = parameterValues.fold(BigDecimal.ZERO) { total, value -> total.add(value.numberValue, mathContext) }
        return expression.convertValue(sum.divide(BigDecimal(parameterValues.size), mathContext))
    }
}
