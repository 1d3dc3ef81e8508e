package com.sap.exp4j

import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.toLowerCase
import com.galderel.extensions.toUpperCase
import java.math.BigDecimal

/**
 * Tool used to calculate math functions and formulas.
 */
object CalculatorTool {

    /**
     * Handler of errors which occurs on calculation process.
     *
     * @see calculate
     */
    interface ExceptionMapping {

        /**
         * Called when a division by zero occurs in expression calculation.
         *
         * @return Default/placeholder result
         */
        fun onDivisionByZero(): String

        /**
         * Called when any other then zero division exception occurs in expression calculation.
         *
         * @return Default/placeholder result
         */
        fun onDefault(): String
    }

    private val sumFunction: (args: Array<BigDecimal>) -> BigDecimal = { args ->
        var sum = BigDecimal.ZERO
        for (arg in args) sum = sum.add(arg)
        sum
    }

    /**
     * The second argument is truncated to an Int scale, so a scale of 2.9 behaves as 2.
     */
    private val roundFunction: (args: Array<BigDecimal>) -> BigDecimal = { args ->
        round(args[0], args[1].toInt(), BigDecimal.ROUND_HALF_UP)
    }

    private val roundUpFunction: (args: Array<BigDecimal>) -> BigDecimal = { args ->
        round(args[0], args[1].toInt(), BigDecimal.ROUND_UP)
    }

    private val roundDownFunction: (args: Array<BigDecimal>) -> BigDecimal = { args ->
        round(args[0], args[1].toInt(), BigDecimal.ROUND_DOWN)
    }

    private val averageFunction: (args: Array<BigDecimal>) -> BigDecimal = { args ->
        avg(args)
    }

    private val powerFunction: (args: Array<BigDecimal>) -> BigDecimal = { args ->
        power(args[0], args[1])
    }

    private val sinFunction: (args: Array<BigDecimal>) -> BigDecimal = { args ->
        sin(args[0])
    }

    private val cosFunction: (args: Array<BigDecimal>) -> BigDecimal = { args ->
        cos(args[0])
    }

    private val tanFunction: (args: Array<BigDecimal>) -> BigDecimal = { args ->
        tan(args[0])
    }

    private val sqrtFunction: (args: Array<BigDecimal>) -> BigDecimal = { args ->
        sqrt(args[0])
    }

    private val minFunction: (args: Array<BigDecimal>) -> BigDecimal = { args ->
        min(args)
    }

    private val maxFunction: (args: Array<BigDecimal>) -> BigDecimal = { args ->
        max(args)
    }

    /**
     * Calculates a formula.
     *
     * Some functions/math operations (sum, avg, min and max) require the number of params in them, so the
     * customFunctionArgCount param is used to provide it.
     *
     * Another thing that needs attention is the fact that exp4j is case sensitive and doesn't handle the case where the
     * functions are written in upper case so we should allow both to be sure.
     *
     * @param expression Text value of the formula to be evaluated.
     * @param customFunctionArgCount Number of arguments of sum, avg, min and max function.
     * @param exceptionMapping Handler of errors which occurs on calculation process.
     *
     * @return Result value of the formula evaluation.
     */
    @JvmOverloads
    fun calculate(expression: String,
                  customFunctionArgCount: Int = 0,
                  exceptionMapping: ExceptionMapping): String {
        // Every function is registered twice, once lowercase and once uppercase, because the
        // evaluator matches names case-sensitively; mixed case such as "Sum" still matches
        // neither.
        val customFunctions = listOf(
                MathFunctionPrototype(ROUND_FUNCTION_NAME, 2, roundFunction),
                MathFunctionPrototype(ROUND_FUNCTION_NAME.toUpperCase(false), 2, roundFunction),
                MathFunctionPrototype(ROUND_UP_FUNCTION_NAME, 2, roundUpFunction),
                MathFunctionPrototype(ROUND_UP_FUNCTION_NAME.toUpperCase(false), 2, roundUpFunction),
                MathFunctionPrototype(ROUND_DOWN_FUNCTION_NAME, 2, roundDownFunction),
                MathFunctionPrototype(ROUND_DOWN_FUNCTION_NAME.toUpperCase(false), 2, roundDownFunction),
                MathFunctionPrototype(POWER_FUNCTION_NAME, 2, powerFunction),
                MathFunctionPrototype(POWER_FUNCTION_NAME.toUpperCase(false), 2, powerFunction),
                MathFunctionPrototype(SUM_FUNCTION_NAME, customFunctionArgCount, sumFunction),
                MathFunctionPrototype(SUM_FUNCTION_NAME.toUpperCase(false), customFunctionArgCount, sumFunction),
                MathFunctionPrototype(AVERAGE_FUNCTION_NAME, customFunctionArgCount, averageFunction),
                MathFunctionPrototype(AVERAGE_FUNCTION_NAME.toUpperCase(false), customFunctionArgCount, averageFunction),
                MathFunctionPrototype(SIN_FUNCTION_NAME, 1, sinFunction),
                MathFunctionPrototype(SIN_FUNCTION_NAME.toUpperCase(false), 1, sinFunction),
                MathFunctionPrototype(COS_FUNCTION_NAME, 1, cosFunction),
                MathFunctionPrototype(COS_FUNCTION_NAME.toUpperCase(false), 1, cosFunction),
                MathFunctionPrototype(TAN_FUNCTION_NAME, 1, tanFunction),
                MathFunctionPrototype(TAN_FUNCTION_NAME.toUpperCase(false), 1, tanFunction),
                MathFunctionPrototype(SQRT_FUNCTION_NAME, 1, sqrtFunction),
                MathFunctionPrototype(SQRT_FUNCTION_NAME.toUpperCase(false), 1, sqrtFunction),
                MathFunctionPrototype(MIN_FUNCTION_NAME, customFunctionArgCount, minFunction),
                MathFunctionPrototype(MIN_FUNCTION_NAME.toUpperCase(false), customFunctionArgCount, minFunction),
                MathFunctionPrototype(MAX_FUNCTION_NAME, customFunctionArgCount, maxFunction),
                MathFunctionPrototype(MAX_FUNCTION_NAME.toUpperCase(false), customFunctionArgCount, maxFunction))

        var result: String
        try {
            val expr = com.sap.exp4j.ExpressionBuilder(expression)
                    .withCustomFunctions(customFunctions)
                    .build()
            // toPlainString avoids exponent notation, so 1E+3 is returned as "1000".
            result = expr.calculate().toPlainString()
        } catch (e: Exception) {
            // The exception is classified only by its exact message text, so a change to that text
            // in the evaluator sends division by zero to onDefault.
            result = if (e.message == "Division by zero!") {
                exceptionMapping.onDivisionByZero()
            } else {
                exceptionMapping.onDefault()
            }
        }
        return result
    }

    /**
     * Checks if the word represents a function.
     *
     * @param function The text that should be checked.
     *
     * @return True if the value is a function or false if not.
     */
    fun isFunction(function: String?): Boolean =
            function.isNotNullOrEmpty() && functions.contains(function!!.toLowerCase(false))

    /**
     * setScale rounds with the given mode; a negative scale rounds to tens, hundreds and so on, so
     * round(1250, -2) gives 1.3E+3.
     */
    private fun round(value: BigDecimal, newScale: Int, roundingMode: Int): BigDecimal {
        return value.setScale(newScale, roundingMode)
    }

    private fun sum(args: Array<BigDecimal>): BigDecimal {
        var res = BigDecimal.ZERO
        for (arg in args) res = res.add(arg)
        return res
    }

    private fun avg(args: Array<BigDecimal>): BigDecimal {
        // The average is always given 5 decimal places rounded away from zero, so avg(1, 2) yields
        // 1.50000; an empty argument array divides by zero.
        return sum(args).divide(BigDecimal.valueOf(args.size.toLong()), 5, BigDecimal.ROUND_UP)
    }

    private fun power(base: BigDecimal, exponent: BigDecimal): BigDecimal {
        // The power is computed in double precision, so large or fractional results lose
        // BigDecimal exactness.
        val pow = Math.pow(base.toDouble(), exponent.toDouble())

        // The double is converted through its string form, so the result keeps the short decimal
        // form like the other functions.
        return BigDecimal(pow.toString())
    }

    private fun sin(x: BigDecimal): BigDecimal {
        // Passing the double through toString keeps the short decimal form, so the result has at
        // most about 17 significant digits.
        return BigDecimal(Math.sin(x.toDouble()).toString())
    }

    private fun cos(x: BigDecimal): BigDecimal {
        return BigDecimal(Math.cos(x.toDouble()).toString())
    }

    private fun tan(x: BigDecimal): BigDecimal {
        return BigDecimal(Math.tan(x.toDouble()).toString())
    }

    private fun sqrt(x: BigDecimal): BigDecimal {
        // A negative argument gives NaN, whose string form BigDecimal rejects with
        // NumberFormatException; calculate reports that through onDefault.
        return BigDecimal(Math.sqrt(x.toDouble()).toString())
    }

    private fun min(args: Array<BigDecimal>): BigDecimal {
        // Starting from the first element means an empty argument array throws instead of
        // returning a sentinel value.
        var minValue = args[0].toDouble()
        for (arg in args) {
            minValue = Math.min(minValue, arg.toDouble())
        }
        return BigDecimal(minValue.toString())
    }

    private fun max(args: Array<BigDecimal>): BigDecimal {
        // Values are compared as doubles, so arguments differing only beyond double precision
        // count as equal.
        var maxValue = args[0].toDouble()
        for (arg in args) {
            maxValue = Math.max(maxValue, arg.toDouble())
        }
        return BigDecimal(maxValue.toString())
    }
}
