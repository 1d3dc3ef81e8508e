/*
 * Contract for a parcelable and serializable list of DTOs whose items and ids may be loaded only
 * when needed, with mutators for single items and for collections.
 */
package com.galderel.android.database.impl

import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import java.io.Serializable

interface ILazyLoadingDtoList<T : Persistent> : Parcelable, Serializable {
    var list: List<T>
    val ids: List<String>

    fun add(item: T)
    fun addIfNotExists(item: T)
    fun addAll(items: Collection<T>)
    fun remove(item: T): Boolean

    @Deprecated("Use [list] access", ReplaceWith("list[ind]"))
    operator fun get(ind: Int): T
}
