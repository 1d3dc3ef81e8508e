package com.galderel.android.utilities.search

import androidx.annotation.UiThread
import com.galderel.android.async.lists.search.SearchLoadingData
import com.galderel.android.modules.barcode.parser.IBarcodeParser
import com.galderel.android.utilities.loading.LoadingListener

/**
 * LIKE_QUERY_LIMIT is 20 and SEARCH_DELAY is 500 milliseconds. Neither is used in this file.
 */
const val LIKE_QUERY_LIMIT = 20
const val SEARCH_DELAY = 500L

interface ISearchHandler {

    interface Listener : LoadingListener {
        //this  method  goes directly to search statement of entities.
        fun getCustomSqlSearchStmt(userInput: String?): String?
        fun getAppendSqlSearchStmt(query: String?): String?

        /**
         * Notifies ui about user filter query
         * @param querySearch user input for filtering
         * @param forceQuery will force execution of search combined with querySearch into one sql query
         */
        fun onSearchQueryReady(querySearch: String?, forceQuery: Boolean)

        /**
         * forceQuery carries the same forcing flag as onSearchQueryReady.
         */
        fun onSearchChanged(forceQuery: Boolean)

        fun onCurrentSearchCancelled()
    }

    /**
     * @param rawQuery user input to be filtered
     * @param forceSearch for force search without any condition
     * @param useDelayForTyping for use typing delay
     * @param isBarcodeSearch whether the search comes from a barcode
     */
    data class SearchData(val rawQuery: String?, val forceSearch: Boolean, val useDelayForTyping: Boolean, val isBarcodeSearch: Boolean = false)

    val searchListener: Listener
    val isFullTextSearchSupported: Boolean
    val currentSearchLoadingData: SearchLoadingData?
    var barcodeParser: IBarcodeParser?

    @UiThread
    fun onSearch(newSearch: String?, forceQuery: Boolean, useDelayForTyping: Boolean)

    /**
     * This is the barcode counterpart of onSearch, with the same force and delay flags.
     */
    @UiThread
    fun onBarcodeSearch(barcodeValue: String?, forceQuery: Boolean, useDelayForTyping: Boolean)
    /**
     * Builds the query text from the given search data. Implementations may return null.
     */
    fun assembleSearchQuery(data: SearchData): String?
    /**
     * For activating search.
     *
     * @param searchQuery The user's current input text.
     */
    fun startSearchOnListener(searchQuery: String?, isForceQuery: Boolean) {
        // The default implementation only forwards to the listener, passing the query and the
        // force flag through unchanged.
        searchListener.onSearchQueryReady(searchQuery, isForceQuery)
    }
}
