/*
 * Exception for an expression that cannot be parsed; the secondary constructor puts the character
 * and position in the message.
 */
package com.sap.exp4j

class UnparsableExpressionException(msg: String) : Exception(msg) {
    constructor(expression: String, character: Char, position: Int) : this("Unable to parse character $character at position $position in expression '$expression'")

    companion object {
        private const val serialVersionUID = 1L
    }
}
