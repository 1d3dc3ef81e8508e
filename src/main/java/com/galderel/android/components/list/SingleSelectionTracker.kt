/*
 * Tracks one highlighted position in a recycler adapter. Moving to a new position redraws the
 * previous row, if there is one, and the new row.
 */
package com.galderel.android.components.list

import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.database.itf.Persistent
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter

class SingleSelectionTracker<T : Persistent, D : ListLoadingData>(private val adapter: BaseRecyclerViewWithEmptyStateAdapter<T, out BaseRecyclerListViewHolder<T>, D>) {

    private var currentPosition: Int? = null

    fun updateToNewPosition(newPosition: Int) {
        // This is null before the first call, so the first update redraws only the new row.
        currentPosition?.let(adapter::notifyItemChanged)
        currentPosition = newPosition
        adapter.notifyItemChanged(newPosition)
    }
}
