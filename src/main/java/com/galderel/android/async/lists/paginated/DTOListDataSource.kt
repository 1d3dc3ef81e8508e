/*
 * Serves a paged list of persistent items by querying a PagedListProcessor on the calling thread.
 * loadInitial picks either a counted, placeholder-backed load or an open-ended one. Both paths,
 * and loadRange, go through getObjectList, which reads one window from the database and queues
 * postLoadingProcess on the main thread without waiting for it. A cancelled flag, set from
 * outside, suppresses delivery of initial results. A second flag stops further range loads once an
 * initial load without placeholders came back short.
 */
package com.galderel.android.async.lists.paginated

import androidx.paging.PositionalDataSource

import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.async.lists.search.SearchLoadingData
import com.galderel.android.database.itf.Persistent
import com.galderel.android.modules.PagedListProcessor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DTOListDataSource<T: Persistent, D: ListLoadingData>(
    private val coroutineScope: CoroutineScope,
    private val searchData: SearchLoadingData?,
    private val dtoClass: Class<T>,
    private val loadingData: D,
    private val listProcessor: PagedListProcessor<T, D>
) : PositionalDataSource<T>() {

    @Volatile
    private var dataHasBeenLoadedOnInitialRequest = false

    @Volatile
    var isCancelled = false

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<T>) {
        if (params.placeholdersEnabled) {
            loadWithPlaceholder(params, callback, loadingData)
        } else {
            loadWithoutPlaceholder(params, callback)
        }
    }

    private fun loadWithPlaceholder(params: LoadInitialParams, callback: LoadInitialCallback<T>, loadingData: D) {
        val count = listProcessor.getFullListSize(loadingData)
        val position = computeInitialLoadPosition(params, count)
        val loadSize = computeInitialLoadSize(params, position, count)
        val list = getObjectList(
            coroutineScope,
            position,
            loadSize
        )
        // If cancelled during the query, the callback is never called and the loaded list is
        // dropped.
        if (!isCancelled) {
            callback.onResult(list, position, count)
        }
    }

    private fun loadWithoutPlaceholder(params: LoadInitialParams, callback: LoadInitialCallback<T>) {
        val list = getObjectList(
            coroutineScope,
            params.requestedStartPosition,
            params.requestedLoadSize
        )
        if (!isCancelled) {
            callback.onResult(list, params.requestedStartPosition)
            // Fewer rows than requested means the list ended. Asking for 50 and getting 32 sets
            // the flag, so every later loadRange returns an empty list without querying.
            dataHasBeenLoadedOnInitialRequest = params.requestedLoadSize > list.size
        }
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<T>) {
        callback.onResult(
            if (!dataHasBeenLoadedOnInitialRequest) {
                getObjectList(
                    coroutineScope,
                    params.startPosition,
                    params.loadSize
                )
            } else {
                emptyList()
            }
        )
    }

    private fun getObjectList(coroutineScope: CoroutineScope, startPosition: Int, loadSize: Int): List<T> {
        return listProcessor.run {
            val loadingResponse = loadListFromDatabase(
                loadData = loadingData,
                maxSize = loadSize,
                offset = startPosition,
                searchQuery = searchData?.query
            )
            // Runs after the synchronous query. The list is returned before this coroutine runs,
            // and isFirstRequest is true only for offset 0.
            coroutineScope.launch(Dispatchers.Main) {
                postLoadingProcess(
                    response = loadingResponse,
                    isFirstRequest = startPosition == 0,
                    startPosition = startPosition,
                    loadSize = loadSize
                )
            }
            loadingResponse.list
        }
    }

}
