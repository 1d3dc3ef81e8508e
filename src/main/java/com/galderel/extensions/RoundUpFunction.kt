package com.galderel.extensions

import com.ezylang.evalex.Expression
import com.ezylang.evalex.data.EvaluationValue
import com.ezylang.evalex.functions.AbstractFunction
import com.ezylang.evalex.functions.FunctionParameter
import com.ezylang.evalex.functions.FunctionParameters
import com.ezylang.evalex.parser.Token
import java.math.RoundingMode

/**
 * Rounding up function.
 *
 * Rounds the value up using Java's RoundingMode.UP rounding mode.
 *
 * <br><br>INPUT PARAMS<br><br>
 *
 * <b>NUMBER INPUT</b> <i>value</i> : Value as Number.
 *
 * <b>DIGIT MANDATORY INPUT</b> <i>scale</i> : Number of decimal places which the value will be rounded up to. <br>
 * It is truncated to an Int.
 * scale positive to specifies amount of digits in decimal part after decimal point.
 * scale negative to specifies amount of digits in integer part before decimal point.
 * scale zero for result to be integer.
 */
@FunctionParameters(FunctionParameter("value"), FunctionParameter("scale"))
class RoundUpFunction : AbstractFunction() {
    override fun evaluate(
        expression: Expression,
        functionToken: Token,
        vararg parameterValues: EvaluationValue
    ): EvaluationValue {
        val value = parameterValues[0]
        val scale = parameterValues[1]
        // UP rounds away from zero. With scale 1, 1.21 gives 1.3 and -1.21 gives -1.3. With scale
        // -1, 121 gives 1.3E+2, which is 130.
        return expression.convertValue(
            value.numberValue.setScale(scale.numberValue.toInt(), RoundingMode.UP)
        )
    }
}
