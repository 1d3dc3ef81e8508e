/*
 * Holds the lower-case names of the math functions the calculator supports. CalculatorTool
 * registers each name twice, once as written and once through toUpperCase, and isFunction
 * lower-cases its input before looking it up in the functions list.
 */
package com.sap.exp4j

private const val INDEX_ZERO = 0
private const val INDEX_ONE = 1

/**
 * A mixed-case name such as "Sum" passes isFunction, because it is lower-cased first, but
 * calculate does not register it.
 */
internal const val SUM_FUNCTION_NAME = "sum"
internal const val AVERAGE_FUNCTION_NAME = "avg"
internal const val POWER_FUNCTION_NAME = "power"
internal const val ROUND_FUNCTION_NAME = "round"
internal const val ROUND_UP_FUNCTION_NAME = "roundup"
internal const val ROUND_DOWN_FUNCTION_NAME = "rounddown"
internal const val SIN_FUNCTION_NAME = "sin"
internal const val COS_FUNCTION_NAME = "cos"
internal const val TAN_FUNCTION_NAME = "tan"
internal const val SQRT_FUNCTION_NAME = "sqrt"
internal const val MIN_FUNCTION_NAME = "min"
internal const val MAX_FUNCTION_NAME = "max"

/**
 * List of the functions supported for math operations.
 */
internal val functions = listOf(
        SUM_FUNCTION_NAME,
        AVERAGE_FUNCTION_NAME,
        POWER_FUNCTION_NAME,
        ROUND_FUNCTION_NAME,
        ROUND_UP_FUNCTION_NAME,
        ROUND_DOWN_FUNCTION_NAME,
        SIN_FUNCTION_NAME,
        COS_FUNCTION_NAME,
        TAN_FUNCTION_NAME,
        SQRT_FUNCTION_NAME,
        MIN_FUNCTION_NAME,
        MAX_FUNCTION_NAME)
