/*
 * Paging factory that gives each new ArrayListDataSource the same collection, republishing it in
 * full.
 */
package com.galderel.android.async.lists.paginated

import androidx.paging.DataSource

import com.galderel.android.database.itf.Persistent

class ArrayListFactory(val list: Collection<Persistent>) : DataSource.Factory<Int, Persistent>() {

    override fun create(): ArrayListDataSource = ArrayListDataSource(list)

}
