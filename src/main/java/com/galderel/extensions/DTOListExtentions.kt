package com.galderel.extensions

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.database.itf.DTOList
import com.galderel.android.database.itf.Persistent
import kotlinx.coroutines.launch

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

/**
 * Releases a database-backed list on a background dispatcher in the application scope, so the
 * caller does not wait; any other list (and null) is left alone.
 */
fun List<*>?.releaseAsync() {
    val dtoList = this as? DTOList<*> ?: return
    ScopeProvider.application.launch(DispatcherProvider.default) {
        dtoList.release()
    }
}

/**
 * Entry point for Java callers and for Kotlin callers that name the class.
 */
object DTOListExtentions {

    @JvmStatic
    fun toGuidListString(list: List<Persistent>): String? = list.toGuidListString()

    @JvmStatic
    fun <T : Persistent> getNewNotNullArrayList(vararg dtos: T?): ArrayList<T> = dtos.filterNotNull().toArrayList()

    @JvmStatic
    fun releaseAsync(list: List<*>?) = list.releaseAsync()
}
