/*
 * Checks that RecyclerWithHeaderAndFooterAdapter shifts the insert events of a submitted paged
 * list by the number of headers. A minimal subclass supplies blank holders and one header is
 * added. An observer records each inserted range, and a PagedList built on direct executors loads
 * its three items while it is built.
 */
package com.galderel.android.widgets.adapter.recycler

import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.entities.dto.DTOItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A paged list shown under header rows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RecyclerWithHeaderAndFooterAdapterTest {

    /**
     * Rows gives blank views and binds nothing, since only positions and counts are checked.
     */
    private class Rows : RecyclerWithHeaderAndFooterAdapter<RecyclerView.ViewHolder, DTOItem>({ _, _ -> }, ItemDiffChecker()) {
        override fun onCreateNormalViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun onBindNormalViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    /** The rows of a submitted list are reported to the recycler at their places below the header. */
    @Test
    fun pagedRowsAreReportedBelowTheHeader() {
        val adapter = Rows()
        // One header takes position 0, so list rows start at 1.
        adapter.addHeader(HeaderData(View(RuntimeEnvironment.getApplication()), false, null))
        val inserted = mutableListOf<Pair<Int, Int>>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart to itemCount }
        })
        val items = listOf(DTOItem("1"), DTOItem("2"), DTOItem("3"))
        val source = object : PositionalDataSource<DTOItem>() {
            // loadInitial hands over all three items at position 0 with a total of 3, so nothing
            // is left for loadRange, which returns an empty list.
            override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<DTOItem>) = callback.onResult(items, 0, items.size)
            override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<DTOItem>) = callback.onResult(emptyList())
        }
        // Both executors run each task on the calling thread, so loading and notification finish
        // before submitList returns, and the checks need no looper.
        adapter.submitList(PagedList.Builder(source, 10).setNotifyExecutor { it.run() }.setFetchExecutor { it.run() }.build())
        // Three rows after one header give a single insert starting at 1 with count 3, and
        // itemCount is 1 + 3 = 4.
        assertEquals(listOf(1 to 3), inserted)
        assertEquals(4, adapter.itemCount)
    }
}
