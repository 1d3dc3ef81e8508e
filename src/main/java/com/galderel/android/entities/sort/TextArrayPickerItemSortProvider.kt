/*
 * Registers SortValueRetriever under the key "ByKey" and returns that same key from getKey.
 */
package com.galderel.android.entities.sort

import com.galderel.android.entities.TextArrayPickerItem

object TextArrayPickerItemSortProvider : Sorter.Default<TextArrayPickerItem>() {

    private val SORT_BY_KEY = "ByKey"

    init {
        addMapping(SORT_BY_KEY, SortValueRetriever())
    }

    override fun getKey(): String = SORT_BY_KEY
}
