package com.galderel.android.widgets.adapter

import androidx.paging.PagedList
import com.galderel.android.utilities.loading.LoadingListener
import utilities.Trace

private const val TAG = "DTOListBoundaryCallback"

/**
 * A callback that can be passed to a PagedList builder to be notified when all the data in the
 * local storage is consumed.
 */

class DTOListBoundaryCallback<T : Any>(private val loadingListener: LoadingListener): PagedList.BoundaryCallback<T>() {

    override fun onZeroItemsLoaded() {
        Trace.i(TAG, "#onZeroItemsLoaded")
        // Every boundary event hides the loading indicator the same way, because reaching any edge
        // of local data, or finding none, means no further page is pending from local storage.
        loadingListener.hideLoading(false, 0)
    }

    override fun onItemAtEndLoaded(itemAtEnd: T) {
        Trace.i(TAG, "#onItemAtEndLoaded")
        loadingListener.hideLoading(false, 0)
    }

    override fun onItemAtFrontLoaded(itemAtFront: T) {
        Trace.i(TAG, "#onItemAtFrontLoaded")
        loadingListener.hideLoading(false, 0)
    }
}
