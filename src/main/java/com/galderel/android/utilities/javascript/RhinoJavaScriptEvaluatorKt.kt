/*
 * Private Rhino constants for interpreted mode, the script source name and the date class name.
 */
@file:JvmName("RhinoJavaScriptEvaluatorKt")

package com.galderel.android.utilities.javascript

private const val RHINO_OPTIMIZATION_LEVEL_NONE = -1
private const val RHINO_SOURCE_NAME = "JavaScript"
private const val NATIVE_DATE_CLASS_NAME = "NativeDate"
