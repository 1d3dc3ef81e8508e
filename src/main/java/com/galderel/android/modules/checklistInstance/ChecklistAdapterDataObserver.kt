package com.galderel.android.modules.checklistInstance

import androidx.recyclerview.widget.RecyclerView

/**
 * We are interested only in items that are added, not removed.
 */
class ChecklistAdapterDataObserver(
    private val recyclerViewContainer: () -> RecyclerView?
) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {

    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {

    }

    /**
     * Only a single insert at position 0 scrolls the list back to the top. Other inserts, removals
     * and full changes are ignored.
     */
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        // scroll to first element when a single item is added at the top
        if (positionStart == 0 && itemCount == 1) {
            // The container may be gone or have no layout manager yet, in which case nothing
            // happens.
            recyclerViewContainer()?.layoutManager?.scrollToPosition(0)
        }
    }
}
