/*
 * Wraps one loaded list of persistent items and exposes its size and emptiness.
 */
package com.galderel.android.async.lists

import com.galderel.android.database.itf.Persistent

open class ListLoadingResponse<T : Persistent>(val list: List<T>) {

    fun getListSize(): Int {
        return list.size
    }

    val isEmpty: Boolean
        get() {
            return list.isEmpty()
        }

}
