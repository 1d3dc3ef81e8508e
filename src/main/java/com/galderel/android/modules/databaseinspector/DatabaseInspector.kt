/*
 * Runs SQL typed into the query field against the repository's SQL connection and shows the answer
 * as a grid of text cells. The main button starts a coroutine that detaches the adapter and fills
 * the shared columns and items lists on a background dispatcher under a mutex. If nothing came
 * back, it adds a fallback result. It then sets the grid span to the column count and reattaches
 * the adapter. The adapter holds the same two lists by reference, so every change to them must be
 * followed by a notify call. The alternative button empties the field and both lists.
 */
package com.galderel.android.modules.databaseinspector

import android.os.Bundle
import android.widget.EditText
import androidx.annotation.WorkerThread
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.BaseFragmentActivity
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.widgets.TwoButtonsView
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullNorBlank
import com.sap.checklists.views.AndroidRecyclerViewWrapper
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteException

internal class DatabaseInspector : BaseFragmentActivity(), TwoButtonsView.TwoButtonsViewListener {

    private var queryView: EditText? = null
    private var resultsView: RecyclerView? = null
    private var uiScope: CoroutineScope? = null

    /**
     * Row values, one inner list per result row in column order; resultsAdapter reads this list
     * directly, so changes here show after the next notify.
     */
    private val items = mutableListOf<List<String>>()
    private val columns = mutableListOf<String>()
    /**
     * Built once over the two lists above, so those lists must be changed in place and never
     * reassigned.
     */
    private val resultsAdapter = DatabaseInspectorResultsAdapter(columns, items)
    /**
     * Held for the whole clear-and-fill in runQuery.
     */
    private val queryMutex = Mutex()

    override fun initializeViews() {
        findViewById<TwoButtonsView>(com.galderel.R.id.actions)?.setListener(this)
        queryView = findViewById(R.id.query)
        resultsView = findViewById<RecyclerView>(R.id.results)?.apply {
            (layoutManager as GridLayoutManager).orientation = GridLayoutManager.VERTICAL
            addItemDecoration(DatabaseInspectorCellDecoration(this@DatabaseInspector) { recyclerView ->
                AndroidRecyclerViewWrapper(recyclerView)
            })
            adapter = resultsAdapter
        }

    }

    override fun initializeData(savedInstanceState: Bundle?) {
        // not implemented
    }

    override fun setContentView() {
        setContentView(R.layout.activity_database_inspector)
    }

    override fun isSyncButtonVisible(): Boolean {
        return false
    }

    override fun isSyncSupported(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // uiScope is still null here if no query was ever run.
        ScopeProvider.cancel(uiScope)
    }

    override fun onAlternativeButtonClicked() {
        queryView?.setText(null)
        columns.clear()
        items.clear()
        // Both lists are now empty, so getItemCount returns 0 and the grid shows nothing.
        resultsAdapter.notifyDataSetChanged()
    }

    override fun onMainButtonClicked() {
        AndroidUtils.hideSoftInputFromWindow(this@DatabaseInspector)
        // A missing field or null text becomes an empty string, which the blank check below
        // rejects.
        val query = queryView?.text?.toString().orEmpty()
        if (query.isNotNullNorBlank()) {
            // Cancels any query still running; the lock in runQuery keeps two coroutines from
            // filling the shared lists at once.
            ScopeProvider.cancel(uiScope)
            uiScope = ScopeProvider.newScope()
            uiScope?.launch {
                showLoading(true, 0)
                // The adapter is detached while the shared lists are filled off the main thread.
                resultsView?.adapter = null
                runQuery(query)
                checkQueryResult(query)
                hideLoading(true, 0)
                // Span equals the column count so each grid row is one result row; maxOf keeps it
                // at least 1 when no columns came back, since GridLayoutManager rejects a span
                // below 1.
                resultsView?.let { (it.layoutManager as GridLayoutManager).spanCount = maxOf(columns.size, 1) }
                resultsView?.adapter = resultsAdapter
                resultsAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Fills in a result only when the query left no columns and no rows. A SELECT that matches
     * nothing still has its column names, so it skips this and shows just a header row. A query
     * starting with update, insert or delete, case ignored, runs SELECT changes() instead, e.g. an
     * UPDATE touching 3 rows shows 3 under Affected rows. Errors never reach this branch, because
     * logError always leaves two columns.
     */
    private suspend fun checkQueryResult(query: String) {
        if (columns.isEmpty() && items.isEmpty()) {
            if (query.startsWith("update", true) || query.startsWith("insert", true) || query.startsWith("delete", true)) {
                runQuery("SELECT changes() AS \"Affected rows\"")
            } else {
                columns.add("Result")
                items.add(listOf("Success"))
            }
        }
    }

    /**
     * Clears both lists and refills them on DispatcherProvider.default while holding queryMutex;
     * the caller resumes only after the fill has finished.
     */
    private suspend fun runQuery(query: String) = queryMutex.withLock {
        withContext(DispatcherProvider.default) {
            columns.clear()
            items.clear()
            appendItemsFromQuery(query)
        }
    }

    /**
     * Appends the cursor's column names, then one string list per row, to the shared lists; with
     * no SQL repository nothing is added. The finally block closes the cursor before an exception
     * reaches the outer catches. An SQLiteException or IllegalStateException there replaces any
     * partial result through logError.
     */
    @WorkerThread
    private fun appendItemsFromQuery(query: String) {
        val sqlRepository = RepositoryProvider.getSqlRepository()
        if (sqlRepository != null) {
            try {
                val cursor = sqlRepository.rawQuery(query)
                if (cursor != null) {
                    try {
                        columns.addAll(cursor.columnNames)
                        while (cursor.moveToNext()) {
                            items.add(getItemsFromCursor(cursor))
                        }
                    } finally {
                        cursor.close()
                    }
                }
            } catch (se: SQLiteException) {
                logError("SQLiteException", se)
            } catch (ise: IllegalStateException) {
                logError("IllegalStateException", ise)
            }
        }
    }

    /**
     * Turns one cursor row into strings, one per column by index, picking the conversion from each
     * cell's stored type. A 16-byte blob shows as ByteArray[16], SQL NULL as the text null, and an
     * unlisted type as an empty cell, so the row always has one entry per column.
     */
    @WorkerThread
    private fun getItemsFromCursor(cursor: Cursor): List<String> {
        val result = mutableListOf<String>()
        for (index in 0 until cursor.columnCount) {
            result.add(
                    when (cursor.getType(index)) {
                        // getLong keeps all 64 bits, so larger stored integers are shown in
                        // full.
                        Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(index).toString()
                        Cursor.FIELD_TYPE_FLOAT -> cursor.getFloat(index).toString()
                        Cursor.FIELD_TYPE_STRING -> cursor.getString(index)
                        Cursor.FIELD_TYPE_BLOB -> "ByteArray[${cursor.getBlob(index).size}]"
                        Cursor.FIELD_TYPE_NULL -> "null"
                        else -> String.empty()
                    }
            )
        }
        return result
    }

    /**
     * Replaces whatever the query had appended with a two-column Error/Message table holding the
     * given label and the exception's message in one row.
     */
    private fun logError(exceptionName: String, exception: Exception) {
        columns.clear()
        items.clear()
        columns.addAll(listOf("Error", "Message"))
        items.add(listOf(exceptionName, exception.localizedMessage))
    }
}
