package com.galderel.android.modules

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.async.lists.ListLoadingResponse
import com.galderel.android.database.itf.Persistent

/**
 * Sentinel for "size unknown"; it is negative, so it can never be mistaken for a real list size.
 */
private const val INCORRECT_FULL_LIST_SIZE = -1

/**
 * Interface that is responsible for handling dynamic data loading when user scroll in module list.
 */
interface PagedListProcessor<T : Persistent, D : ListLoadingData> {

    /**
     * Returns the expected size of the full result list, or [INCORRECT_FULL_LIST_SIZE] if it is not known.
     */
    @WorkerThread
    fun getFullListSize(loadData: D): Int = INCORRECT_FULL_LIST_SIZE

    /**
     * Returns portion of data from DB, based on offset and maxSize parameters.
     */
    @WorkerThread
    fun loadListFromDatabase(loadData: D, maxSize: Int, offset: Int, searchQuery: String?): ListLoadingResponse<T>

    /**
     * Fires in main thread, after data load from DB.
     */
    @MainThread
    fun postLoadingProcess(
        response: ListLoadingResponse<T>,
        isFirstRequest: Boolean,
        startPosition: Int,
        loadSize: Int
    )
}
