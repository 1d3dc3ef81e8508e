@file:JvmName("DTOListExtentions")

package com.galderel.extensions

import com.galderel.android.database.itf.Persistent

fun List<Persistent>.toGuidListString(): String? = toGuidListString("[", "]")

/**
 * Null for an empty list; a null prefix or postfix means none, e.g. two ids give ["a","b"].
 */
fun List<Persistent>.toGuidListString(prefix: String? = "[", postfix: String? = "]", itemWrapper: String = "\""): String? =
    nullIfEmpty()?.joinToString(",", prefix ?: "", postfix ?: "") { "$itemWrapper${it.id}$itemWrapper" }

/**
 * Null entries are dropped, so the result may be shorter than the varargs.
 */
fun <T : Persistent> getNewNotNullArrayList(vararg dtos: T?): ArrayList<T> = dtos.filterNotNull().toArrayList()
