/*
 * Positional data source that publishes a copy of the whole collection at position 0 in its
 * initial load.
 */
package com.galderel.android.async.lists.paginated

import androidx.paging.PositionalDataSource

import com.galderel.android.database.itf.Persistent

class ArrayListDataSource(val list: Collection<Persistent>) : PositionalDataSource<Persistent>() {

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<Persistent>) {
        callback.onResult(ArrayList(list), 0)
    }

    /**
     * Leaves the callback uncalled; all items already arrived in loadInitial.
     */
    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<Persistent>) {}

}
