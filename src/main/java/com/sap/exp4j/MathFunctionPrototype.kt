/*
 * Wraps a lambda over BigDecimal arguments as a CustomFunction, so calculate can register each
 * named function with its argument count.
 */
package com.sap.exp4j

import java.math.BigDecimal

internal class MathFunctionPrototype(name: String,
                                     argumentCount: Int,
                                     private val executable: (args: Array<BigDecimal>) -> BigDecimal) : CustomFunction(name, argumentCount) {

    override fun applyFunction(vararg args: BigDecimal): BigDecimal {
        return executable.invoke(args as Array<BigDecimal>)
    }
}
