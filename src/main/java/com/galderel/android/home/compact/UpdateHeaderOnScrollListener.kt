/*
 * Keeps the day header in step with a scrolling list. After each scroll event it finds the first
 * visible row through the layout manager, asks the adapter which day that row belongs to, and
 * passes that day to the listener.
 */
package com.galderel.android.home.compact

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.home.CurrentDayChangedListener
import com.galderel.extensions.TAG
import utilities.Trace

/**
 * Scroll listener implementation for [RecyclerView] which notifies the day list header
 * when the first visible item in the list changes.
 */
class UpdateHeaderOnScrollListener(
    private val adapter: CompactActivitiesAdapter,
    private val manager: LinearLayoutManager,
    private val dayChangedListener: CurrentDayChangedListener
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // The lookup is posted to the view's message queue, so it runs after the scroll callback
        // returns rather than inside it.
        recyclerView.post {
            val position = manager.findFirstVisibleItemPosition()
            val date = if (position == RecyclerView.NO_POSITION) {
                Trace.w(TAG, "First visible item position returned RecyclerView.NO_POSITION")
                -1L
            } else {
                adapter.getDayAtPosition(position)
            }
            // A value of -1 means there is no usable day, either from NO_POSITION or from the
            // adapter; such scrolls leave the header unchanged.
            if (date != -1L) {
                dayChangedListener.updateCurrentDay(date, false, false)
            }
        }
    }
}
