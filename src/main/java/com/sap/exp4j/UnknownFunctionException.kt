/*
 * Exception whose message names the function, or "unknown" when no name is given.
 */
package com.sap.exp4j

class UnknownFunctionException constructor(functionName: String? = "unknown")
    : Exception("Unknown function: $functionName") {

    companion object {

        private const val serialVersionUID = 1L
    }
}
