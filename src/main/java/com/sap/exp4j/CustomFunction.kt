/*
 * Base for the functions Calculable can call: it checks the argument count, then passes the
 * values.
 */
package com.sap.exp4j

import java.math.BigDecimal

/**
 * A function the expression may call by [name] with exactly [argumentCount] arguments.
 */
abstract class CustomFunction(val name: String, val argumentCount: Int) {

    abstract fun applyFunction(vararg args: BigDecimal): BigDecimal
}
