/*
 * Debounces search input, turns it into a SQL filter and tracks the load in flight so that a newer
 * search can cancel it. The onSearch and onBarcodeSearch entry points funnel into search, which
 * cancels the running load, clears any pending runnable, then posts a delayed run or runs at once.
 * Either way onSearchDelayed calls assembleSearchQuery, which stores the filter in
 * currentSearchLoadingData, using full-text syntax when the DTO type supports it and LIKE syntax
 * otherwise. Barcode input is first parsed into per-column conditions, with plain text search as
 * the fallback.
 */
package com.galderel.android.utilities.search

import android.os.Handler
import android.os.Looper

import androidx.annotation.UiThread

import com.galderel.android.async.AsyncQueue
import com.galderel.android.async.lists.search.SearchLoadingData
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.getSearchFilter
import com.galderel.android.database.itf.FullTextSearchColumns
import com.galderel.android.database.itf.ISqlAccessor
import com.galderel.android.database.itf.Persistent
import com.galderel.android.database.itf.SqlFullTextSearch
import com.galderel.android.database.query.FullTextSearchStmtBuilder
import com.galderel.android.database.sqlAccessor.SqlAccessorFactory
import com.galderel.android.modules.barcode.parser.IBarcodeParser
import com.galderel.extensions.TAG
import com.galderel.extensions.getSQLLikeStatement
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.toUpperCase

import utilities.Trace

open class SearchHandler(
    override val searchListener: ISearchHandler.Listener,
    private val asyncQueue: AsyncQueue,
    private val searchDTOType: Class<out Persistent?>,
    private val searchColumns: Array<String?>?,
) : ISearchHandler {
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Holds the pending debounced search, so that the next search can remove it from the handler
     * before it fires.
     */
    private var searchRunnable: SearchRunnable? = null
    /**
     * Only written by this class. It is cleared on cancel and replaced whenever a non-empty query
     * is assembled.
     */
    final override var currentSearchLoadingData: SearchLoadingData? = null
        private set

    /**
     * Returns null when rawQuery is null. A barcode condition wins when one can be built;
     * otherwise the builder's LIKE query is wrapped by DBUtilities.getSearchStmt. If that LIKE
     * query is null or empty, the raw text is returned unchanged.
     */
    private fun getFullTextSearchFilter(data: ISearchHandler.SearchData): String? {
        var searchText: String? = data.rawQuery
        if (searchText != null) {
            var searchByBarcode: String? = null
            if (data.isBarcodeSearch && barcodeParser != null) {
                val accessor: ISqlAccessor<out Persistent> = SqlAccessorFactory.getInstance(searchDTOType)
                // Only accessors that implement SqlFullTextSearch expose full-text columns; any
                // other accessor skips the barcode path.
                val saccessor: SqlFullTextSearch? = if (accessor is SqlFullTextSearch) accessor else null
                val fullTextSearchColumns: FullTextSearchColumns? = saccessor?.getFullTextSearchColumns()
                if (fullTextSearchColumns != null) {
                    // The full-text column names act as the allowed columns for the barcode
                    // fields.
                    val listColumns: MutableList<String?> = ArrayList<String?>()
                    val columns: Iterable<DBColumn>? = fullTextSearchColumns.columns
                    if (columns != null) {
                        for (column in columns) {
                            listColumns.add(column.columnName)
                        }
                    }
                    searchByBarcode = getQueryForSearchByBarcode(data, listColumns.toTypedArray<String?>())
                }
            }
            // Reached when this is not a barcode search, no parser is set, no columns are
            // available or no parsed field matched a column.
            if (searchByBarcode == null) {
                val likeQuery: String? = FullTextSearchStmtBuilder.getLikeQuery(searchText, searchDTOType)
                if (likeQuery.isNotNullOrEmpty()) {
                    searchText = DBUtilities.getSearchStmt(likeQuery, null)
                }
            } else {
                searchText = searchByBarcode
            }
        }
        return searchText
    }

    override var barcodeParser: IBarcodeParser? = null

    @UiThread
    override fun onSearch(newSearch: String?, forceQuery: Boolean, useDelayForTyping: Boolean) {
        search(ISearchHandler.SearchData(newSearch, forceQuery, useDelayForTyping))
    }

    @UiThread
    override fun onBarcodeSearch(barcodeValue: String?, forceQuery: Boolean, useDelayForTyping: Boolean) {
        search(ISearchHandler.SearchData(barcodeValue, forceQuery, useDelayForTyping, true))
    }

    private fun search(data: ISearchHandler.SearchData) {
        Trace.i(data.TAG, "#onSearch " + data.rawQuery)
        // Cancelling first means results of an older query are not delivered alongside the new
        // one.
        cancelCurrentSearchRequest()
        searchListener.onSearchChanged(data.forceSearch)
        // Drops a debounced search that has not fired yet, so only the latest input runs after a
        // burst of typing.
        searchRunnable?.let {
            handler.removeCallbacks(it)
            searchRunnable = null
        }
        if (data.useDelayForTyping) {
            searchRunnable = SearchRunnable(data)
            handler.postDelayed(searchRunnable!!, SEARCH_DELAY)
        } else {
            onSearchDelayed(data)
        }
    }

    private fun cancelCurrentSearchRequest() {
        currentSearchLoadingData?.let {
            asyncQueue.cancel(it.getTag())
            searchListener.onCurrentSearchCancelled()
            currentSearchLoadingData = null
        }
    }

    private fun onSearchDelayed(data: ISearchHandler.SearchData) {
        Trace.i(data.TAG, "#onSearchDelayed " + data.rawQuery)
        val sql: String? = assembleSearchQuery(data)
        startSearchOnListener(sql, data.forceSearch)
    }

    /**
     * Returns the placeholder "%s" when there is query text and null for empty or null text. In
     * the null case currentSearchLoadingData is not set, and after search it stays null because
     * the cancel step cleared it. The full-text branch passes 20 where the LIKE branch passes
     * LIKE_QUERY_LIMIT.
     */
    override fun assembleSearchQuery(data: ISearchHandler.SearchData): String? {
        var sql: String? = null
        // Pre-build the query
        if (data.rawQuery.isNotNullOrEmpty()) {
            currentSearchLoadingData = if (isFullTextSearchSupported) {
                SearchLoadingData(getFullTextSearchFilter(data), data.forceSearch, true, -1, 20, data.isBarcodeSearch)
            } else {
                SearchLoadingData(getSqlFilterStatement(data), data.forceSearch, false, -1, LIKE_QUERY_LIMIT, data.isBarcodeSearch)
            }
            sql = "%s"
        }
        return sql
    }

    /**
     * Recomputed on every access from the DTO type, with no caching.
     */
    override val isFullTextSearchSupported: Boolean
        get() {
            return FullTextSearchStmtBuilder.isSupportedFullTextSearch(searchDTOType)
        }

    /**
     * A custom statement from the listener takes precedence over the column-based filter. Without
     * search columns the base filter is empty. The listener's append statement is concatenated
     * directly with no separator, so it must carry its own leading operator or spacing.
     */
    private fun getSqlFilterStatement(data: ISearchHandler.SearchData): String {
        Trace.i(this.TAG, "#getSqlFilterStatement " + data.rawQuery)
        var filterStmt: String? = searchListener.getCustomSqlSearchStmt(data.rawQuery)
        if (filterStmt == null) {
            val searchColumns = searchColumns
            if (searchColumns == null) {
                filterStmt = ""
            } else {
                // Barcode conditions come first; when they yield nothing, a general filter over
                // the non-null columns is used.
                filterStmt = getQueryForSearchByBarcode(data, searchColumns)
                if (filterStmt.isNullOrEmpty()) {
                    filterStmt = getSearchFilter(searchColumns.filterNotNull().toTypedArray(), data.rawQuery)
                }
            }
        }
        val appendStmt = searchListener.getAppendSqlSearchStmt(data.rawQuery)
        if (appendStmt.isNotNullOrEmpty()) {
            if (filterStmt.isNotNullOrEmpty()) {
                filterStmt += appendStmt
            } else {
                filterStmt = appendStmt
            }
        }
        return filterStmt!!
    }

    /**
     * Captures the SearchData at posting time, so the delayed run uses the text typed at that
     * moment.
     */
    private inner class SearchRunnable(private val data: ISearchHandler.SearchData) : Runnable {
        override fun run() {
            onSearchDelayed(data)
        }
    }

    /**
     * Maps an absolute field name of the barcode parser to the relative field name used as search column.
     */
    protected open fun getRelativeFieldName(parser: IBarcodeParser, absoluteFieldName: String): String {
        return parser.getRelativeFieldName(absoluteFieldName)
    }

    /**
     * Returns null unless this is a barcode search, a parser is set and the parse matches a
     * configuration. Non-blank fields whose relative name is a search column become conditions;
     * other fields are logged and skipped. Two matched fields produce "colA-condition AND
     * colB-condition", where the order follows HashMap iteration. If two fields map to the same
     * relative name, the later value overwrites the earlier one.
     */
    private fun getQueryForSearchByBarcode(data: ISearchHandler.SearchData, searchColumns: Array<String?>): String? {
        var searchByBarcode: String? = null
        if (data.isBarcodeSearch) {
            val parser = barcodeParser
            if (parser != null) {
                val rawQuery = data.rawQuery
                val barcodeConfigIndex = rawQuery != null && parser.parse(rawQuery).isConfigurationMatched
                if (barcodeConfigIndex) {
                    val fieldValues: MutableMap<String, String> = HashMap()
                    val parsedFieldValues = parser.getFieldValues()
                    parsedFieldValues?.entries?.filter {
                        it.value.isNotNullNorBlank()
                    }?.forEach {
                        val fieldName = getRelativeFieldName(parser, it.key)
                        if (searchColumns.contains(fieldName)) {
                            fieldValues.put(fieldName, it.value)
                        } else {
                            Trace.e(this.TAG, "Attempt to use barcode search on a column that is not a search column: $fieldName")
                        }
                    }
                    if (fieldValues.isNotEmpty()) {
                        val stringBuilder = StringBuilder()
                        var firstColumn = true
                        for (entry in fieldValues.entries) {
                            if (firstColumn) {
                                firstColumn = false
                            } else {
                                stringBuilder.append(" AND ")
                            }
                            // Both the column and the value are upper-cased, so the LIKE match
                            // does not depend on case.
                            val column = DBUtilities.wrapColumnWithCustomUpperCaseFunction(entry.key)
                            stringBuilder.append(column)
                            stringBuilder.append(entry.value.toUpperCase(true).getSQLLikeStatement())
                        }
                        searchByBarcode = stringBuilder.toString()
                    }
                }
            }
        }
        return searchByBarcode
    }
}
