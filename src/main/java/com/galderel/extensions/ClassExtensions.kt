package com.galderel.extensions

/**
 * Simple names of classes are cached (see [SimpleNameCache]), as they are asked for on every
 * database access.
 */
fun Class<*>.getCachedSimpleName(): String = SimpleNameCache.getCashedNames(this).normal

val Class<*>.cachedSimpleName: String
    @JvmName("cachedSimpleNameOf")
    get() = getCachedSimpleName()

fun Class<*>.getCachedSimpleNameLowerCase(): String = SimpleNameCache.getCashedNames(this).lowerCase

private val fullNameCache: MutableMap<Class<*>, String> = hashMapOf()

/**
 * The class's full name, e.g. "com.galderel.android.entities.dto.DTOActivity"; cached like the
 * simple name.
 */
fun Class<*>.getCachedFullName(): String = fullNameCache[this] ?: name.also { fullNameCache[this] = it }

/**
 * The class of that full name, or null when there is none.
 */
fun getClassFromNameOrNull(name: String?): Class<*>? =
    if (name.isNullOrEmpty()) {
        null
    } else {
        try {
            Class.forName(name)
        } catch (e: ClassNotFoundException) {
            null
        }
    }

/**
 * Entry point for Java callers and for Kotlin callers that name the class.
 */
object ClassExtensions {

    @JvmStatic
    fun getCachedSimpleName(cls: Class<*>): String = cls.getCachedSimpleName()

    @JvmStatic
    fun getCachedSimpleNameLowerCase(cls: Class<*>): String = cls.getCachedSimpleNameLowerCase()

    @JvmStatic
    fun getCachedFullName(cls: Class<*>): String = cls.getCachedFullName()

    @JvmStatic
    fun getClassFromNameOrNull(name: String?): Class<*>? = com.galderel.extensions.getClassFromNameOrNull(name)
}
