package com.galderel.extensions

/**
 * The log tag of an object: the simple name of its class (cached, see [SimpleNameCache]).
 */
val Any.TAG: String
    @JvmName("tagOf")
    get() = javaClass.getCachedSimpleName()

fun Any.getTAG(): String = javaClass.getCachedSimpleName()

/**
 * True when none of the values is null; no values gives true.
 */
fun areNotNull(vararg values: Any?): Boolean = values.all { it != null }

/**
 * True when the receiver equals one of the values.
 */
fun <T> T.equalsAny(vararg values: T): Boolean = values.any { it == this }

/**
 * Entry point for Java callers and for Kotlin callers that name the class.
 */
object AnyExtensions {

    @JvmStatic
    fun getTAG(any: Any): String = any.getTAG()

    @JvmStatic
    fun areNotNull(vararg values: Any?): Boolean = values.all { it != null }
}
