/*
 * Holds a private constant for the keyword that opens JavaScript function definitions.
 */
@file:JvmName("JavaScriptFunctionKt")

package com.galderel.android.utilities.javascript

private const val FUNCTION_STRING = "function"
