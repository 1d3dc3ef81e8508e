package com.galderel.android.widgets.adapter

import android.widget.CompoundButton

import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.async.lists.ListLoadingResponse
import com.galderel.android.components.list.MultiSelectionTracker
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.itf.Persistent
import com.galderel.android.modules.ModuleListQueryExecutor
import com.galderel.android.modules.PagedListProcessor
import com.galderel.android.utilities.loading.LoadingListener
import com.galderel.android.widgets.RecyclerViewWithEmptyState
import com.galderel.android.widgets.adapter.recycler.AdapterWithHeaderAndFooterHandler
import com.galderel.android.widgets.adapter.recycler.ItemDiffChecker
import com.galderel.android.widgets.adapter.recycler.RecyclerWithHeaderAndFooterAdapter
import com.galderel.extensions.isNotNullOrEmpty

import java.util.Arrays

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Adapter implementation for RecyclerView with empty state support and pagination feature
 */
abstract class BaseRecyclerViewWithEmptyStateAdapter<T : Persistent, Q : BaseRecyclerListViewHolder<T>, D : ListLoadingData> @JvmOverloads constructor(
    private val dtoClass: Class<T>?,
    private val isPaginatedEnabled: Boolean,
    private val listener: RecyclerAdapterListener<T>,
    private val isPostBindRequired: Boolean = false,
    protected val uiScope: CoroutineScope,
    itemDiffChecker: ItemDiffChecker<T>
) : RecyclerWithHeaderAndFooterAdapter<Q, T>(listener, itemDiffChecker),
    BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<T>,
    RecyclerViewWithEmptyState.AdapterListener, PagedListProcessor<T, D> {

    interface RecyclerAdapterListener<T : Persistent> : LoadingListener,
        BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<T>,
        AdapterWithHeaderAndFooterHandler.RecyclerHeaderViewHolderListener

    private var clickedItemPosition = 0

    private val emptyList = ArrayList<T>()

    /**
     * Volatile because it can be read and written from the loading worker thread as well as the
     * main thread.
     */
    @Volatile
    private var isFirstRequest = false
    var isSearchResults = false
    private var isItemClickEnabled = true

    fun isEmpty() = itemCount == 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseRecyclerListViewHolder<*>) {
            holder.setSearchResult(isSearchResults)
        }

        super.onBindViewHolder(holder, position)
    }

    override fun onBindNormalViewHolder(holder: Q, position: Int) {
        // Rebinding is skipped when the holder already shows this position, which also skips the
        // checkbox and post-bind steps.
        if (position != holder.oldPosition) {
            val currentItem = getItem(position)
            val item = getMultiSelectItem(currentItem)
            holder.bindObject(currentItem, currentItem == null, position)
            val selectionTracker = getMultiSelectionTracker()
            // The selection checkbox is wired only while multi-selection is on and the item has an
            // id.
            if (selectionTracker?.isEnabled == true && item != null && item.id != null) {
                val checkable =
                    holder.itemView.findViewById<AppCompatCheckBox>(getItemCheckableViewId())
                if (checkable != null) {
                    // The old listener is cleared first so setting isChecked on a recycled holder
                    // does not fire the previous item's callback.
                    checkable.setOnCheckedChangeListener(null)
                    checkable.isChecked = selectionTracker.isItemChecked(item.id)
                    checkable.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                        if (isChecked) {
                            selectionTracker.setItemChecked(item.id, item)
                        } else {
                            selectionTracker.setItemUnchecked(item.id)
                        }
                        onItemSelectionStateChanged(item, isChecked, position)
                    }
                }
            }

            if (isPostBindRequired && item != null) {
                // Items not fully loaded get a first bind from partial data, and the rest is
                // loaded off the main thread.
                if (!item.isFullyLoadedForShowInList) { // Item is not fully loaded yet, postpone until the data is loaded
                    uiScope.launch(Dispatchers.Default) {
                        val fullItem = postBindLoad(item)

                        // Continue on main thread
                        launch(Dispatchers.Main) {
                            // The flag is set on the main thread after loading, so a later bind of
                            // the same item calls postBindObject directly.
                            item.isFullyLoadedForShowInList = true
                            // The holder may have been recycled for another position while loading
                            // ran; only a holder still at the same position is updated.
                            if (position == holder.layoutPosition) {
                                holder.postBindObject(fullItem, position)
                            }
                        }
                    }
                } else {
                    holder.postBindObject(item, position)
                }
            }
        }
    }

    fun getItemAtPosition(position: Int): T? {
        return getItem(position)
    }

    open fun release() {
        notifyDataSetChanged()
    }

    /**
     * Get query string for the loading elements
     *
     * @param loadData where clause/arguments container
     * @param maxSize amount of elements to load
     * @param offset from what position load elements
     * @return query
     */
    @WorkerThread
    protected fun getResultQuery(loadData: D, maxSize: Int, offset: Int, searchQuery: String?): String {
        // The count query is the base query; paging only appends a limit and offset.
        var query = getResultCountQuery(loadData, searchQuery)
        if (isPaginatedEnabled) {
            query = DBUtilities.addMaxSizeAndOffset(query, maxSize, offset)
        }
        return query
    }

    /**
     * Get query string for mere counting the loading elements
     *
     * @param loadData where clause/arguments container
     * @return query for counting
     */
    @WorkerThread
    protected open fun getResultCountQuery(loadData: D, searchQuery: String?): String {
        val queryBuilder: StringBuilder
        if (searchQuery.isNotNullOrEmpty()) {
            val loadingQuery = loadData.query
            // Number of "%s" placeholders. For example, "a LIKE '%s' OR b LIKE '%s'" splits into 3
            // parts, giving 2 arguments.
            val argsCount = loadingQuery.split("%s").toTypedArray().size - 1

            // every placeholder of the loading query is filled with the search query
            val searchArray = arrayOfNulls<String>(argsCount)
            // Quotes are doubled so the search text stays inside an SQL string literal, for
            // example O'Neil becomes O''Neil.
            Arrays.fill(searchArray, escapeSqlLiteral(searchQuery!!))
            queryBuilder = java.lang.StringBuilder(String.format(loadingQuery, *searchArray))
        } else {
            queryBuilder = java.lang.StringBuilder(loadData.query)
        }
        return queryBuilder.toString()
    }

    private fun escapeSqlLiteral(value: String): String {
        return value.replace("'", "''")
    }

    /**
     * Method responsible for loading the list items from DB
     *
     * @param loadData
     * where clause/arguments container
     * @param maxSize
     * amount of elements to load
     * @param offset
     * from what position load elements
     */
    @WorkerThread
    override fun loadListFromDatabase(loadData: D, maxSize: Int, offset: Int, searchQuery: String?): ListLoadingResponse<T> {
        // Without paging, the whole list is loaded by the first request; any request with a later
        // offset returns an empty list.
        return if (isPaginatedEnabled || offset == 0) {
            val resultQuery = getResultQuery(loadData, maxSize, offset, searchQuery)
            var list = if (dtoClass != null) {
                ModuleListQueryExecutor.execute(resultQuery, dtoClass)
            } else null
            if (list == null) {
                // A missing dtoClass or a null query result gives an empty list instead of null.
                list = emptyList
            }
            ListLoadingResponse(list)
        } else {
            ListLoadingResponse(emptyList)
        }
    }

    override fun onItemClicked(item: T, position: Int) {
        val multiSelectionTracker = getMultiSelectionTracker()
        if (multiSelectionTracker?.isEnabled == true) {
            multiSelectionTracker.toggleItemState(item.id, item)
            notifyItemChanged(position)
        } else if (isItemClickEnabled) {
            // clickedItemPosition keeps the list position, from getListPosition, not the adapter
            // position passed in.
            onLoadedItemClicked(item, getListPosition(position).also { clickedItemPosition = it })
        }
    }

    private fun onLoadedItemClicked(item: T, position: Int) {
        // Checked again here because this method can be reached without going through
        // onItemClicked.
        if (isItemClickEnabled) {
            listener.onItemClicked(item, position)
        }
    }

    fun setItemClickEnabled(itemClickEnabled: Boolean) {
        isItemClickEnabled = itemClickEnabled
    }

    @MainThread
    override fun postLoadingProcess(response: ListLoadingResponse<T>, isFirstRequest: Boolean, startPosition: Int, loadSize: Int) {
        // Only the range just loaded is redrawn, and the response itself is not read here.
        notifyItemRangeChanged(startPosition, loadSize)
    }

    override fun isAdapterEmpty(): Boolean {
        // This uses count, while isEmpty uses itemCount; the two may differ when headers or
        // footers are present.
        return count <= 0
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is BaseRecyclerListViewHolder<*>) {
            holder.onViewAttachedToWindow()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is BaseRecyclerListViewHolder<*>) {
            holder.onViewDetachedFromWindow()
        }
        super.onViewDetachedFromWindow(holder)
    }

    @IdRes
    protected fun getItemCheckableViewId(): Int {
        return com.galderel.R.id.checkbox
    }

    override fun getItemId(position: Int): Long {
        // Ids depend on position, so a row's id changes when items are inserted or removed before
        // it.
        return position.toLong()
    }

    protected open fun getMultiSelectItem(item: T?): T? {
        return item
    }

    protected open fun onItemSelectionStateChanged(
        item: T,
        isSelected: Boolean,
        position: Int
    ) {
    }

    protected open fun getMultiSelectionTracker(): MultiSelectionTracker<T>? = null

    /**
     * Executed on worker thread to load the rest of the data required to show item in list.
     * This method is executed only if [isPostBindRequired] is set to true
     *
     * @param partialItem Item that is bound with already loaded data
     * @return full item that was fully loaded
     */
    @WorkerThread
    protected open fun postBindLoad(partialItem: T): T {
        return partialItem
    }

    /**
     * The method performs dynamic UI update when it is required.
     *
     * @param partialItem to update
     * @return Item with updated UI data, or null if no update is required
     */
    @WorkerThread
    open fun updateListItem(partialItem: T?): T? {
        return partialItem
    }
}
