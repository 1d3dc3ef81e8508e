/*
 * States what CalendarListAdapter needs from a module: a holder per row, a per-position load off
 * the UI thread, binding on the UI thread, and an optional second load and bind switched on by
 * isPostBindItemLoading. A null load result means nothing is bound.
 */
package com.galderel.android.modules.calendar

import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import com.galderel.android.database.itf.Persistent
import com.galderel.android.widgets.adapter.BaseListViewHolder

internal interface IModuleCalendarItemLoader<T : Persistent> {
    @UiThread
    fun getModuleViewHolder(position: Int, view: ViewGroup?): BaseListViewHolder

    @WorkerThread
    fun loadDataInBackground(position: Int, itemList: List<T>?): T?

    @UiThread
    fun bindModuleView(viewHolder: BaseListViewHolder, data: T)

    fun isPostBindItemLoading(): Boolean

    @WorkerThread
    fun postBindLoad(item: T)

    @UiThread
    fun postBind(item: T, holder: BaseListViewHolder)
}
