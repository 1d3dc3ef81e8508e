package com.galderel.android.utilities.javascript

import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullOrEmpty

/**
 * Class representing function in js language. To define function you need to provide array of arguments,
 * its name, and function object. Function body should be without *function()* keyword and arguments.
 * Example: `JavaScriptFunction(name = "add", parameters = listOf("a", "b"), body = "return a + b")`
 */
data class JavaScriptFunction(
        /* Name of function */
        val name: String,

        /* List of arguments */
        val parameters: Collection<String>?,

        /* Body of function */
        val body: String
) : IJavaScriptFunction {

    /**
     * Example: name "add", parameters ["a", "b"], body "return a + b" gives "function add(a, b)
     * {return a + b;}".
     */
    override fun buildFunctionDefinition(): String {
        var parametersToFunction: String = String.empty()
        parameters?.let {
            it.forEach { parameterName ->
                parametersToFunction += "$parameterName, "
            }
        }
        // Removes the trailing ", " left by the loop; an empty or null parameter list leaves an
        // empty string.
        parametersToFunction = parametersToFunction.trim().trimEnd(',')
        val functionDeclaration: String = name
        // With no parameters the parentheses stay empty, giving "function name() {body;}".
        val parameters = "($parametersToFunction)"
        // Adds a semicolon only when the body does not already end with one, so it is never
        // doubled.
        val bodyEnding = if (body.endsWith(';')) "" else ";"
        return "function" + " " + functionDeclaration + parameters + " " + "{" + body + bodyEnding + "}"
    }
}
