/*
 * Paging factory that builds a DTOListDataSource on each create call, using the adapter as its
 * list processor. It remembers only the latest source so that cancel can stop it.
 */
package com.galderel.android.async.lists.paginated

import androidx.paging.DataSource

import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.async.lists.search.SearchLoadingData
import com.galderel.android.database.itf.Persistent
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter

import kotlinx.coroutines.CoroutineScope

class DTOListFactoryData<T : Persistent, D : ListLoadingData>(
    private val coroutineScope: CoroutineScope,
    private val searchData: SearchLoadingData?,
    private val dtoClass: Class<T>,
    private val loadingData: D,
    private val adapter: BaseRecyclerViewWithEmptyStateAdapter<T, out BaseRecyclerListViewHolder<T>, D>,
) : DataSource.Factory<Int, T>() {

    private var dataSource: DTOListDataSource<T, D>? = null

    override fun create(): DataSource<Int, T> {
        return DTOListDataSource(
            coroutineScope = coroutineScope,
            searchData = searchData,
            dtoClass = dtoClass,
            loadingData = loadingData,
            listProcessor = adapter
        ).let { dataSource ->
            this.dataSource = dataSource

            // Returns a mapped wrapper: each item is replaced by the adapter's updated copy, or
            // kept when updateListItem gives null.
            dataSource.map { persistent ->
                adapter.updateListItem(persistent) ?: persistent
            }
        }
    }

    /**
     * Flags only the most recent source as cancelled and forgets it; a later create makes a fresh,
     * uncancelled one.
     */
    fun cancel() {
        dataSource?.isCancelled = true
        dataSource = null
    }

}
