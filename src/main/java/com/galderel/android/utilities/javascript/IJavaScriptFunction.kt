package com.galderel.android.utilities.javascript

/**
 * Anything that can render itself as a JavaScript function declaration for loading into a scope.
 */
interface IJavaScriptFunction {

    /* Returns string definition of function in form:
     * function *functionName*(*arg1*, *arg2*) {...}
     */
    fun buildFunctionDefinition(): String
}
