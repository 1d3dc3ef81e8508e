@file:JvmName("IJavaScriptEvaluatorKt")

package com.galderel.android.utilities.javascript

/**
 * JavaScript's undefined value as a string
 */
const val UNDEFINED_JS_KEY = "undefined"
