/*
 * Adapts a list of calendar items to an Android BaseAdapter and leaves view creation, loading and
 * binding to an IModuleCalendarItemLoader. getView reuses or creates a holder, shows its progress
 * bar on a position change, and launches a background load on uiScope. The result is bound on the
 * main dispatcher only if the holder still shows the same position. When the loader asks for it, a
 * second background load and bind follow with the same check.
 */
package com.galderel.android.modules.calendar

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.annotation.UiThread
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.database.itf.Persistent
import com.galderel.android.widgets.adapter.BaseListViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CalendarListAdapter<T : Persistent>(
    internal val itemLoader: IModuleCalendarItemLoader<T>,
    private val uiScope: CoroutineScope
) : BaseAdapter() {
    var itemList: List<T> = mutableListOf()

    override fun getCount(): Int = itemList.size

    override fun getItem(position: Int): T = itemList[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view is reused only when its tag is a holder; otherwise a new holder is made
        // and stored in its own view's tag so later calls find it.
        val holder = if (convertView != null && convertView.tag is BaseListViewHolder) {
            convertView.tag as BaseListViewHolder
        } else {
            itemLoader.getModuleViewHolder(position, parent).also {
                it.view.tag = it
            }
        }

        // The loading state is shown only when the holder moves to a new position; a repeat call
        // for the same position keeps what is shown while it reloads.
        if (holder.currentPosition != position) {
            holder.currentPosition = position
            startShowItem(holder)
        }

        // A load is launched on every call, even for an unchanged position; a null result leaves
        // the holder as it was.
        uiScope.launch(DispatcherProvider.default) {
            val loadedData = itemLoader.loadDataInBackground(position, itemList)
            loadedData?.let {
                withContext(DispatcherProvider.main) {
                    // the holder may have been recycled for another position while loading
                    if (holder.currentPosition == position) {
                        finishShowItem(holder, it)
                        if (itemLoader.isPostBindItemLoading()) {
                            postBind(position, it, holder)
                        }
                    }
                }
            }
        }

        return holder.view
    }

    private fun startShowItem(viewHolder: BaseListViewHolder) {
        viewHolder.progressBar.visibility = View.VISIBLE
        viewHolder.itemView.visibility = View.INVISIBLE
    }

    private fun finishShowItem(viewHolder: BaseListViewHolder, data: T) {
        itemLoader.bindModuleView(viewHolder, data)

        viewHolder.progressBar.visibility = View.GONE
        viewHolder.itemView.visibility = View.VISIBLE
    }

    @UiThread
    private fun postBind(position: Int, item: T, holder: BaseListViewHolder) {
        uiScope.launch(DispatcherProvider.default) {
            itemLoader.postBindLoad(item)
            withContext(DispatcherProvider.main) {
                // Checked again because the holder may have been recycled while postBindLoad ran.
                if (position == holder.currentPosition) {
                    itemLoader.postBind(item, holder)
                }
            }
        }
    }
}
