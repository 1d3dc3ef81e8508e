/*
 * Small collection helpers, each with a static twin on CollectionExtensions so Java can call it
 * without the extension syntax.
 */
package com.galderel.extensions

/**
 * Removes every element equal to excludeValue, duplicates included, then joins the rest with the
 * default ", " separator; e.g. ["a","b","a"] excluding "a" appends "b". The buffer passed in is
 * also the return value.
 */
fun <T : Appendable> Collection<String>.joinWithExclusion(
    buffer: T,
    excludeValue: String? = null,
    transform: ((String) -> CharSequence)? = null
) = (if (excludeValue != null) filter { it != excludeValue } else this).joinTo(buffer, transform = transform)

/**
 * A null receiver and an empty one both give null, so callers need only one check.
 */
fun <T> Collection<T>?.nullIfEmpty(): Collection<T>? =
    if (this == null || isEmpty()) null else this

/**
 * Builds a new ArrayList holding the same elements, so later adds or removes on it do not touch
 * the receiver.
 */
fun <T> Collection<T>.toArrayList(): ArrayList<T> {
    return ArrayList(this)
}

/**
 * Entry point for Java callers and for Kotlin callers that name the class.
 */
object CollectionExtensions {

    /**
     * JvmOverloads gives Java callers overloads that leave out excludeValue and transform.
     */
    @JvmStatic
    @JvmOverloads
    fun <T : Appendable> joinWithExclusion(
        collection: Collection<String>,
        buffer: T,
        excludeValue: String? = null,
        transform: ((String) -> CharSequence)? = null
    ): T = collection.joinWithExclusion(buffer, excludeValue, transform)

    /**
     * Java callers have no extension syntax, so this takes the collection as a plain argument.
     */
    @JvmStatic
    fun <T> nullIfEmpty(collection: Collection<T>?): Collection<T>? = collection.nullIfEmpty()
}
