/*
 * Builds a run's result text from a throwable's class name and message. A static copy of the
 * extension serves Java callers, and a null throwable gives null.
 */
package com.galderel.extensions

/**
 * The result text logged for a run that ended with this throwable, e.g.
 * "exit with IOException: disk full"; null when the throwable has no message.
 */
fun Throwable?.getResultMessage(): String? =
    this?.message?.let { "exit with ${javaClass.simpleName}: $it" }

/**
 * Entry point for Java callers and for Kotlin callers that name the class.
 */
object ThrowableExtensions {

    @JvmStatic
    fun getResultMessage(throwable: Throwable?): String? = throwable.getResultMessage()
}
