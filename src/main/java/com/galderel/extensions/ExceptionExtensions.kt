/*
 * Returns the top stack frame as text, or null without one.
 */
@file:JvmName("ExceptionExtensions")

package com.galderel.extensions

fun Exception?.firstStackTraceElement(): String? {
    return this?.stackTrace?.toList()?.getOrNull(0)?.toString()
}
