/*
 * List helpers for SQL IN clauses, null-or-empty checks and simple in-place adds.
 */
package com.galderel.extensions

/**
 * Items are joined as given, with no quotes; ["1","2"] gives "in (1,2)" and an empty list gives
 * "in ()".
 */
fun List<String>.getSQLInStatement(separator: String = ","): String = "in (${this.joinToString(separator)})"

fun <T> List<T>?.isNullOrEmpty(): Boolean = this == null || this.isEmpty()

fun <T> List<T>?.isNotNullNorEmpty(): Boolean = !isNullOrEmpty()

fun <T> List<T>?.getNonZeroSizeList(): List<T>? = if (!isNotNullNorEmpty()) null else this

/**
 * indexOf uses equals, so only the first equal element is replaced; otherwise the item is
 * appended.
 */
fun <T> MutableList<T>.addOrReplace(item: T) {
    val idx = indexOf(item)
    if (idx != -1) {
        set(idx, item)
    } else {
        add(item)
    }
}

/**
 * A null list is skipped; the item is added only when it passes isNotNullNorEmpty.
 */
fun ArrayList<String>?.addNonNullNorEmpty(item: String?) {
    if (this != null && item.isNotNullNorEmpty()) {
        this.add(item!!)
    }
}

fun<T> ArrayList<T>?.orEmpty() = this ?: ArrayList()
