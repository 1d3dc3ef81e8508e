/*
 * Keeps two app-wide sets of sort options, one for items and one for service items. initialize
 * fills each set from a JSON string in company-related shared preferences, and falls back to three
 * default options when nothing usable is stored. cache writes both sets back under the same keys.
 * Readers get a read-only list or the first checked option. Default option ids carry an offset of
 * 100 over the menu action ordinal, which isSortOption removes.
 */
package com.galderel.android.modules.item.util

import com.galderel.android.GalderelException
import com.galderel.android.database.impl.ParserTool
import com.galderel.android.entities.company.CompanyManager
import com.galderel.android.entities.data.ItemSort
import com.galderel.android.entities.menuactions.ExtraMenuAction
import com.galderel.extensions.TAG
import com.galderel.extensions.isNotNullNorBlank
import okhttp3.internal.toImmutableList
import utilities.Trace

private const val ITEMS_SORT_OPTIONS = "item_sort_key"
private const val SERVICE_ITEMS_SORT_OPTIONS = "service_items_sort_options"

object ItemsSortOptionsHandler {

    /**
     * Filled only through initialize; callers see them through the getters.
     */
    private val _itemsSortOptions = ArrayList<ItemSort>()
    private val _serviceItemsSortOptions = ArrayList<ItemSort>()

    fun getItemsSortOptions(): List<ItemSort> = _itemsSortOptions.toImmutableList()

    fun getServiceItemsSortOptions(): List<ItemSort> =
        _serviceItemsSortOptions.toImmutableList()

    fun getCurrentItemSortOption(): ItemSort? {
        return _itemsSortOptions.firstOrNull { it.isChecked }
    }

    fun getCurrentServiceItemSortOption(): ItemSort? {
        return _serviceItemsSortOptions.firstOrNull { it.isChecked }
    }

    /**
     * Entries are appended, not replaced, so each call adds to what the lists already hold.
     */
    fun initialize() {
        initializeItemSortOptions()
        initializeServiceItemSortOptions()
    }

    private fun initializeItemSortOptions() {
        loadFromCache(ITEMS_SORT_OPTIONS).let { cachedOptions ->
            if (cachedOptions.isNullOrEmpty()) {
                // Ids are ordinal plus 100, so an ordinal of 2 is stored as 102. The last default
                // is the only one with its second flag set.
                _itemsSortOptions += ItemSort(true, false, ExtraMenuAction.ExtraMenuActionType.SORT_BY_CODE.ordinal + 100)
                _itemsSortOptions += ItemSort(true, false, ExtraMenuAction.ExtraMenuActionType.SORT_BY_NAME.ordinal + 100)
                _itemsSortOptions += ItemSort(true, true, ExtraMenuAction.ExtraMenuActionType.SORT_BY_DEFAULT.ordinal + 100)
            } else {
                _itemsSortOptions += cachedOptions
            }
        }
    }

    private fun initializeServiceItemSortOptions() {
        loadFromCache(SERVICE_ITEMS_SORT_OPTIONS).let { cachedOptions ->
            if (cachedOptions.isNullOrEmpty()) {
                _serviceItemsSortOptions +=
                    ItemSort(
                        true,
                        false,
                        ExtraMenuAction.ExtraMenuActionType.SORT_BY_EXTERNAL_ID.ordinal + 100
                    )
                _serviceItemsSortOptions += ItemSort(true, false, ExtraMenuAction.ExtraMenuActionType.SORT_BY_NAME.ordinal + 100)
                _serviceItemsSortOptions +=
                    ItemSort(
                        true,
                        true,
                        ExtraMenuAction.ExtraMenuActionType.SORT_BY_DEFAULT.ordinal + 100
                    )
            } else {
                _serviceItemsSortOptions += cachedOptions
            }
        }
    }

    /**
     * Returns null for a blank stored value or when parsing throws GalderelException, so a corrupt
     * cache falls back to defaults. A stored empty array does too, because callers test
     * isNullOrEmpty.
     */
    private fun loadFromCache(cacheKey: String): List<ItemSort>? {
        val cachedOptions: String =
            CompanyManager.getCompanyRelatedSharedPreference().getString(cacheKey)
        return if (cachedOptions.isNotNullNorBlank()) {
            try {
                ParserTool.deserializeArrayByJson(cachedOptions, ItemSort::class.java)
            } catch (e: GalderelException) {
                Trace.e(TAG, "Failed to load the item sorting options from cache", e)
                null
            }
        } else {
            null
        }
    }

    fun isSortOption(itemId: Int, sortingOptions: List<ItemSort>): Boolean {
        // Undoes the offset: an option with itemId 102 matches itemId 2.
        return sortingOptions.any { it.itemId - 100 == itemId }
    }

    fun cache() {
        cache(ITEMS_SORT_OPTIONS, _itemsSortOptions)
        cache(SERVICE_ITEMS_SORT_OPTIONS, _serviceItemsSortOptions)
    }

    /**
     * A GalderelException from serializing or saving is logged and not rethrown.
     */
    private fun cache(cacheKey: String, sortOptions: List<ItemSort>) {
        try {
            CompanyManager.getCompanyRelatedSharedPreference()
                .saveString(cacheKey, ParserTool.serializeArrayToJson(sortOptions))
        } catch (e: GalderelException) {
            Trace.e(TAG, "Failed to cache the item sorting options", e)
        }
    }

}
