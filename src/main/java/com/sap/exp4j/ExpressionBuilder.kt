/*
 * Evaluates arithmetic text as BigDecimal by recursive descent. The builder collects functions by
 * name and freezes them into a Calculable, whose calculate walks the text once with a cursor.
 * Precedence comes from the call chain sum, product, power, unary, primary: each level calls the
 * next tighter one, and a primary recurses back to sum for parentheses and arguments. Every
 * operation rounds to MATH_CONTEXT.
 */
package com.sap.exp4j

import java.math.BigDecimal
import java.math.MathContext

/**
 * DECIMAL128 keeps 34 significant digits and rounds half-even, so 1/3 gives 0.3333… with 34 threes
 * instead of throwing for a non-terminating quotient.
 */
private val MATH_CONTEXT = MathContext.DECIMAL128

/**
 * Builds a [Calculable] from an arithmetic expression over decimal numbers: + - * / % ^ (power),
 * unary signs, parentheses and calls of the registered [CustomFunction]s, e.g.
 * "round(2.345 * 2, 1)" gives 4.7.
 */
class ExpressionBuilder(private val expression: String) {

    private val functions = HashMap<String, CustomFunction>()

    fun withCustomFunctions(customFunctions: Collection<CustomFunction>): ExpressionBuilder = apply {
        // A later function with the same name replaces an earlier one.
        customFunctions.forEach { functions[it.name] = it }
    }

    /**
     * toMap copies the map, so registering more functions after build does not change this
     * Calculable.
     */
    fun build(): Calculable = Calculable(expression, functions.toMap())
}

/**
 * A parsed expression. [calculate] throws [UnparsableExpressionException] for text it cannot read,
 * [UnknownFunctionException] for an unregistered function and ArithmeticException
 * "Division by zero!" when dividing by zero.
 */
class Calculable internal constructor(
    private val expression: String,
    private val functions: Map<String, CustomFunction>
) {
    /**
     * Cursor into expression. Every parse step reads and advances it, and each calculate starts it
     * again at zero.
     */
    private var position = 0

    fun calculate(): BigDecimal {
        position = 0
        val result = parseSum()
        skipSpaces()
        // Text left after a complete sum is rejected at its first character, e.g. "1 2" fails at
        // the '2' at index 2.
        if (position < expression.length) throw unparsable()
        return result
    }

    private fun parseSum(): BigDecimal {
        var value = parseProduct()
        while (true) {
            value = when {
                // The loop makes + and - left-associative: 5-2-1 is (5-2)-1 = 2.
                accept('+') -> value.add(parseProduct(), MATH_CONTEXT)
                accept('-') -> value.subtract(parseProduct(), MATH_CONTEXT)
                else -> return value
            }
        }
    }

    private fun parseProduct(): BigDecimal {
        var value = parsePower()
        while (true) {
            value = when {
                accept('*') -> value.multiply(parsePower(), MATH_CONTEXT)
                // divisor rejects a zero right operand before divide or remainder runs, so 1/0 and
                // 1%0 both throw "Division by zero!".
                accept('/') -> divisor(parsePower()).let { value.divide(it, MATH_CONTEXT) }
                accept('%') -> divisor(parsePower()).let { value.remainder(it, MATH_CONTEXT) }
                else -> return value
            }
        }
    }

    private fun parsePower(): BigDecimal {
        val base = parseUnary()
        // The recursive call makes ^ right-associative: 2^3^2 = 2^9 = 512. The base is a unary, so
        // -2^2 is (-2)^2 = 4.
        if (!accept('^')) return base
        val exponent = parsePower()
        // An integral exponent up to 999 in size stays exact in BigDecimal.pow, and negative ones
        // work with the context, e.g. 2^-1 = 0.5. Other exponents go through double, so 4^0.5 = 2;
        // a NaN or infinite result makes the BigDecimal constructor throw NumberFormatException.
        return if (exponent.stripTrailingZeros().scale() <= 0 && exponent.abs() <= BigDecimal(999)) {
            base.pow(exponent.toInt(), MATH_CONTEXT)
        } else {
            BigDecimal(Math.pow(base.toDouble(), exponent.toDouble()), MATH_CONTEXT)
        }
    }

    private fun parseUnary(): BigDecimal = when {
        // Signs can repeat: "--3" gives 3.
        accept('-') -> parseUnary().negate()
        accept('+') -> parseUnary()
        else -> parsePrimary()
    }

    private fun parsePrimary(): BigDecimal {
        // Spaces are skipped here because the number and name scans below read characters directly
        // instead of going through accept.
        skipSpaces()
        if (accept('(')) {
            val value = parseSum()
            if (!accept(')')) throw unparsable()
            return value
        }
        val start = position
        // Digits and dots are taken together and checked only by the conversion, so "1.2.3" is
        // scanned whole and then rejected at its first character.
        if (position < expression.length && (expression[position].isDigit() || expression[position] == '.')) {
            while (position < expression.length && (expression[position].isDigit() || expression[position] == '.')) position++
            if (position < expression.length && (expression[position] == 'e' || expression[position] == 'E')) {
                position++
                if (position < expression.length && (expression[position] == '+' || expression[position] == '-')) position++
                while (position < expression.length && expression[position].isDigit()) position++
            }
            return expression.substring(start, position).toBigDecimalOrNull() ?: throw unparsable(start)
        }
        // A name is always a function call; a name with no registered function throws
        // UnknownFunctionException even before the parenthesis is checked.
        if (position < expression.length && (expression[position].isLetter() || expression[position] == '_')) {
            while (position < expression.length && (expression[position].isLetterOrDigit() || expression[position] == '_')) position++
            val name = expression.substring(start, position)
            val function = functions[name] ?: throw UnknownFunctionException(name)
            // accept skips spaces, so "round (1, 2)" is read the same as "round(1,2)".
            if (!accept('(')) throw unparsable()
            val args = ArrayList<BigDecimal>()
            // An immediate ')' gives an empty argument list; otherwise the arguments are full sums
            // separated by commas.
            if (!accept(')')) {
                do {
                    args.add(parseSum())
                } while (accept(','))
                if (!accept(')')) throw unparsable()
            }
            // The count is checked after all the arguments have been parsed, so round(1) with two
            // expected arguments throws IllegalArgumentException rather than a parse error.
            if (args.size != function.argumentCount) {
                throw IllegalArgumentException("Function $name expects ${function.argumentCount} arguments, got ${args.size}")
            }
            return function.applyFunction(*args.toTypedArray())
        }
        throw unparsable()
    }

    private fun divisor(value: BigDecimal): BigDecimal {
        if (value.signum() == 0) throw ArithmeticException("Division by zero!")
        return value
    }

    /**
     * Consumes the character only when it matches after spaces; on a mismatch the cursor stays
     * past the spaces, which the next step would skip anyway.
     */
    private fun accept(character: Char): Boolean {
        skipSpaces()
        if (position < expression.length && expression[position] == character) {
            position++
            return true
        }
        return false
    }

    private fun skipSpaces() {
        while (position < expression.length && expression[position].isWhitespace()) position++
    }

    /**
     * Points at the offending character when one exists; at the end of the text there is none, so
     * only a message is given.
     */
    private fun unparsable(at: Int = position): UnparsableExpressionException =
        if (at < expression.length) UnparsableExpressionException(expression, expression[at], at)
        else UnparsableExpressionException("Unexpected end of expression '$expression'")
}
