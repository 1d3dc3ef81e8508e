package com.galderel.extensions

import java.io.Closeable
import java.io.IOException

/**
 * Only IOException is swallowed; any other exception from close still propagates, and a null
 * receiver does nothing.
 */
fun Closeable?.closeSilently() {
    try {
        this?.close()
    } catch (io: IOException) {
        // do nothing
    }
}

/**
 * Entry point for Java callers and for Kotlin callers that name the class.
 */
object CloseableExtensions {

    @JvmStatic
    fun closeSilently(closeable: Closeable?) = closeable.closeSilently()
}
