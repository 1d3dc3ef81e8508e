package com.galderel.extensions

import com.ezylang.evalex.Expression
import com.ezylang.evalex.data.EvaluationValue
import com.ezylang.evalex.functions.AbstractFunction
import com.ezylang.evalex.functions.FunctionParameter
import com.ezylang.evalex.functions.FunctionParameters
import com.ezylang.evalex.parser.Token
import java.math.RoundingMode

/**
 * Rounding down function.
 *
 * Rounds the value down using Java's RoundingMode.DOWN rounding mode.
 *
 * <br><br>INPUT PARAMS<br><br>
 *
 * <b>NUMBER INPUT</b> <i>value</i> : Value as Number.
 * <br><br>
 * <b>DIGIT MANDATORY INPUT</b> <i>scale</i> : Number of decimal places which the value will be rounded down to. <br>
 * It is truncated to an Int.
 * scale positive to specifies amount of digits in decimal part after decimal point.
 * scale negative to specifies amount of digits in integer part before decimal point.
 * scale zero for result to be integer.
 */
@FunctionParameters(FunctionParameter("value"), FunctionParameter("scale"))
class RoundDownFunction : AbstractFunction() {
    override fun evaluate(
        expression: Expression,
        functionToken: Token,
        vararg parameterValues: EvaluationValue
    ): EvaluationValue {
        val value = parameterValues[0]
        val scale = parameterValues[1]
        // DOWN truncates toward zero. With scale 1, 1.29 gives 1.2 and -1.29 gives -1.2. With
        // scale -1, 129 gives 1.2E+2, which is 120.
        return expression.convertValue(
            value.numberValue.setScale(scale.numberValue.toInt(), RoundingMode.DOWN)
        )
    }
}
