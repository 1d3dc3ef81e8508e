/*
 * Shows a table checklist element as a vertical GridLayoutManager RecyclerView inside a
 * HorizontalScrollView, with an add-row control and, when rows can be removed, a narrow removal
 * column in each row. initialize binds the child views and calls initializeTable, which builds the
 * layout manager, adapter, item decoration and span lookup. Every later change (row added or
 * removed, double-click expand or collapse, checklist status) recomputes the span count and
 * reapplies it through initTableView. The view is the adapter's callback and the decoration's item
 * provider, and it forwards footer and removal-column questions back to the adapter. initialize
 * must run before the view is attached, because the attach and detach hooks read lateinit fields.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.content.Context
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.table.TableChecklistElement
import com.galderel.android.utilities.appium.TableInlineRecyclerViewDecorator
import com.galderel.android.widgets.checklist.AbstractChecklistElementView
import com.galderel.android.widgets.checklist.IChecklistElementClickListener
import com.galderel.android.widgets.descriptor.BaseRowView
import com.sap.checklists.model.IDecorableItemProvider
import com.sap.checklists.model.ITableInlineAdapter
import com.sap.checklists.model.ITableInlineAdapterCallback
import com.sap.checklists.views.AndroidRecyclerViewWrapper
import com.sap.checklists.views.ChecklistTableItemDecoration
import com.sap.checklists.widgets.IChecklistElementAttribute
import com.sap.fsm.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utilities.Trace
import kotlin.coroutines.CoroutineContext

/**
 * Row additions run element.addRow on backgroundDispatcher, which is Dispatchers.Default unless
 * the caller passes another context.
 */
class TableInlineChecklistElementView(
    context: Context,
    private val backgroundDispatcher: CoroutineContext = Dispatchers.Default
) : AbstractChecklistElementView<TableChecklistElement>(context), ITableInlineAdapterCallback<UserInfo>,
    IDecorableItemProvider {

    private val TAG = TableInlineChecklistElementView::class.simpleName!!

    override fun getDetailViews(): List<TextView> = emptyList()
    /**
     * Holds only the label view, which initialize adds.
     */
    private val titleViews = ArrayList<TextView>(1)
    override fun getTitleViews() = titleViews

    private lateinit var internalView: View
    override fun getInternalView() = internalView

    override fun getLayoutResId(): Int = R.layout.checklist_table_inline_element_item

    private lateinit var element: TableChecklistElement
    private lateinit var addRowView: View
    private lateinit var tableLayoutManager: GridLayoutManager
    private lateinit var tableAdapter: TableInlineAdapter
    private lateinit var tableRecycler: RecyclerView
    /**
     * Stays null until onAttachedToWindow, so the ?. calls skip content-description updates for
     * changes made before attachment.
     */
    private var tableRecyclerDecorator: TableInlineRecyclerViewDecorator? = null
    private lateinit var itemDecorator: RecyclerView.ItemDecoration
    private lateinit var tableContainer: HorizontalScrollView
    private lateinit var spanSizeLookup: GridLayoutManager.SpanSizeLookup

    private fun initializeAppiumDecorator() {
        // A new decorator is created on every attach and bound to the current element and uiScope.
        tableRecyclerDecorator = TableInlineRecyclerViewDecorator(tableRecycler, element, uiScope)

        tableRecyclerDecorator?.updateTableRecyclerContentDescriptionWithElementValues()

        // The size description is posted so it runs after the RecyclerView has been laid out and
        // has real dimensions.
        tableRecycler.post {
            tableRecyclerDecorator?.updateTableRecyclerContentDescriptionWithSize()
        }

        // Horizontal scrolling changes which cells are visible, so the size description is
        // refreshed on every scroll change.
        tableContainer.setOnScrollChangeListener { _, _, _, _, _ ->
            tableRecyclerDecorator?.updateTableRecyclerContentDescriptionWithSize()
        }
    }

    override fun initialize(
        onElementClickListener: IChecklistElementClickListener,
        onElementAttributesListener: IChecklistElementAttribute,
        element: TableChecklistElement,
        elementIndex: Int
    ) {
        super.initialize(onElementClickListener, onElementAttributesListener, element, elementIndex)

        // Stored before initializeTable runs, because calculateSpanCount and
        // updateAddButtonVisibility both read element.
        this.element = element

        titleViews.add(findViewById(R.id.label))
        internalView = findViewById(R.id.detail_internal_image)
        tableRecycler = findViewById(R.id.table)
        addRowView = findViewById(R.id.add_table_row)
        tableContainer = findViewById(R.id.table_container)

        // addRowView must be found before initializeTable, whose updateAddButtonVisibility call
        // sets its visibility.
        initAddRowView(addRowView, element)

        initializeTable()
    }

    @VisibleForTesting
    internal fun initItemDecorator(
        decorableProvider: IDecorableItemProvider,
        context: Context
    ): RecyclerView.ItemDecoration =
        ChecklistTableItemDecoration(decorableProvider, context) { recyclerView ->
            AndroidRecyclerViewWrapper(recyclerView)
        }

    private fun initAddRowView(addRowView: View, element: TableChecklistElement) {
        BaseRowView.addTouchDelegate(addRowView)

        addRowView.setOnClickListener {
            // The click handler returns at once; the suspend work continues in uiScope.
            uiScope.launch {
                addNewRow(element, ::onNewRowAdded)
            }
        }
    }

    @VisibleForTesting
    internal suspend fun addNewRow(element: TableChecklistElement, action: () -> Unit) {
        // addRow runs off the main thread, and the callback then runs back in the caller's
        // coroutine context (uiScope for clicks).
        val newRowIndex = withContext(backgroundDispatcher) {
            element.addRow()
        }
        // -1 means no row could be added
        if (newRowIndex != -1) action()
    }

    private fun onNewRowAdded() {
        // The span count is recomputed because a new row can change canRemoveRows and so add or
        // drop the one-span removal column.
        val spanCount = calculateSpanCount()
        initTableView(tableRecycler, tableLayoutManager, spanCount, spanSizeLookup, tableAdapter, itemDecorator)
        updateAddButtonVisibility(addRowView)

        // Scrolls to the last adapter position so that the end of the table, where the new row is,
        // comes into view.
        tableLayoutManager.scrollToPosition(tableAdapter.itemCount - 1)
        onElementClickListener.onNewTableRowAdded()

        tableRecyclerDecorator?.updateTableRecyclerContentDescriptionWithElementValues()
    }

    @VisibleForTesting
    internal fun initTableRecycler(
        tableRecycler: RecyclerView,
        tableAdapter: TableInlineAdapter,
        tableLayoutManager: GridLayoutManager
    ) {
        tableRecycler.run {
            layoutManager = tableLayoutManager
            adapter = tableAdapter
            // Content changes do not change the RecyclerView's own size, so it can skip the full
            // relayout.
            setHasFixedSize(true)
        }
    }

    @VisibleForTesting
    internal fun initLayoutManager(context: Context, spanCount: Int) =
        GridLayoutManager(context, spanCount).apply {
            orientation = GridLayoutManager.VERTICAL
            isItemPrefetchEnabled = true
            // Prefetches spanCount items, the width of one full row when every cell spans one
            // unit.
            initialPrefetchItemCount = spanCount
        }


    private fun initLayoutAdapter(
        context: Context,
        element: TableChecklistElement,
        callback: ITableInlineAdapterCallback<UserInfo>,
        isEditable: Boolean
    ) = TableInlineAdapter(context, element, isEditable, callback).apply { setHasStableIds(true) }

    private fun initTableView(
        tableRecycler: RecyclerView,
        tableLayoutManager: GridLayoutManager,
        spanCount: Int,
        spanSizeLookup: GridLayoutManager.SpanSizeLookup,
        tableAdapter: TableInlineAdapter,
        itemDecorator: RecyclerView.ItemDecoration
    ) {
        // Removes the decoration added by the previous pass so that re-adding it does not stack
        // two of them.
        if (tableRecycler.itemDecorationCount == 1) {
            tableRecycler.removeItemDecorationAt(0)
        }

        tableLayoutManager.run {
            setSpanCount(spanCount)
            setSpanSizeLookup(spanSizeLookup)
        }

        tableRecycler.addItemDecoration(itemDecorator)
        // Spans per cell may have changed, so every item is rebound.
        tableAdapter.notifyDataSetChanged()
    }

    // Each column spans 6 cells when expanded, 3 otherwise; one extra cell for the row removal column
    @VisibleForTesting
    internal fun calculateSpanCount(): Int {
        val canRemoveRows = onElementsAttributesListener.canBeEdited() && element.canRemoveRows()
        val removalColumn = if (canRemoveRows) {
            1
        } else 0
        val columnsCount = element.getColumnsCount()
        val expandColumns = columnsCount * (if (element.isExpanded) 6 else 3)
        // For example, 4 columns that are expanded and removable give 4*6+1 = 25 spans, while the
        // same columns collapsed and read-only give 4*3 = 12.
        return expandColumns + removalColumn
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initializeAppiumDecorator()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        tableRecyclerDecorator?.cleanUp()
        tableAdapter.resetTableElementViewState()
    }

    @VisibleForTesting
    internal fun updateAddButtonVisibility(addRowView: View) {
        // INVISIBLE keeps the button's layout space, so the table does not shift when the button
        // hides.
        addRowView.visibility = if (onElementsAttributesListener.canBeEdited() && element.canAddRows()) {
            View.VISIBLE
        } else View.INVISIBLE
    }

    @VisibleForTesting
    internal fun createSpanSizeLookup(tableAdapter: ITableInlineAdapter): GridLayoutManager.SpanSizeLookup {
        // Must agree with calculateSpanCount: each data cell takes 6 spans (expanded) or 3 spans
        // (collapsed), and a removal cell takes 1. For example, 2 collapsed columns plus removal
        // give 3+3+1 = 7, which fills exactly one grid row.
        return object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (tableAdapter.isRowRemovalColumn(position)) 1 else if (tableAdapter.isExpanded()) {
                    6
                } else 3
        }
    }

    /**
     * Used after an expand or collapse toggle, which changes the per-cell spans and so the total
     * span count.
     */
    private fun updateUi() {
        val spanCount = calculateSpanCount()
        initTableView(tableRecycler, tableLayoutManager, spanCount, spanSizeLookup, tableAdapter, itemDecorator)
        tableRecyclerDecorator?.updateTableRecyclerContentDescriptionWithElementValues()
        // Updated after the rebind so the headline uses the view type for the new expanded state.
        tableAdapter.updateHeadlineViewType()
    }

    override fun onElementClick(userInfo: UserInfo) {
        onElementClickListener.onElementClick(userInfo)
    }

    override fun onRowRemovalClicked(rowIndex: Int) {
        // Unlike addNewRow, removal runs synchronously on the calling thread.
        removeRow(rowIndex, ::onRowRemoved)
    }

    private fun onRowRemoved() {
        val spanCount = calculateSpanCount()
        initTableView(tableRecycler, tableLayoutManager, spanCount, spanSizeLookup, tableAdapter, itemDecorator)
        updateAddButtonVisibility(addRowView)
        onElementClickListener.onTableRowRemoved()

        tableRecyclerDecorator?.updateTableRecyclerContentDescriptionWithElementValues()
    }

    @VisibleForTesting
    internal fun removeRow(rowIndex: Int, action: () -> Unit) {
        // The UI refresh runs only when the element reports that the row was actually removed.
        if (element.removeRow(rowIndex)) action()
    }

    /**
     * This method and the next two answer the item decoration's questions by delegating to the
     * current adapter.
     */
    override fun isFooterRow(position: Int): Boolean {
        return tableAdapter.isFooterRow(position)
    }

    override fun isRemovalColumn(position: Int): Boolean {
        return tableAdapter.isRowRemovalColumn(position)
    }

    override fun getColumnCount(): Int {
        return tableAdapter.calculateColumnsCount()
    }

    override fun onChecklistStatusChanged(closed: Boolean) {
        super.onChecklistStatusChanged(closed)
        // The adapter receives isEditable only when it is constructed, so the whole table is
        // rebuilt to pick up the editability that follows the new status.
        initializeTable()
    }

    private fun initializeTable() {
        val spanCount = calculateSpanCount()
        // Each call replaces the layout manager, adapter and decoration, so the fields always
        // refer to the latest set.
        tableLayoutManager = initLayoutManager(context, spanCount)
        tableAdapter = initLayoutAdapter(
            context,
            element,
            this,
            onElementsAttributesListener.canBeEdited()
        )
        itemDecorator = initItemDecorator(this, context)
        initTableRecycler(tableRecycler, tableAdapter, tableLayoutManager)

        // The lookup is created after the adapter because it queries that adapter instance on
        // every span lookup.
        spanSizeLookup = createSpanSizeLookup(tableAdapter)
        initTableView(tableRecycler, tableLayoutManager, spanCount, spanSizeLookup, tableAdapter, itemDecorator)
        updateAddButtonVisibility(addRowView)
    }

    override fun onElementDoubleClick() {
        Trace.i(TAG, "#onElementDoubleClickEvent")
        // Toggles between expanded and collapsed; updateUi then reapplies the spans.
        element.tableElementViewState.toggle()
        updateUi()
    }

    override fun onHeaderDoubleClick() {
        Trace.i(TAG, "#onHeaderDoubleClickEvent")
        // A header double-click always collapses, never expands.
        element.tableElementViewState.collapse()
        updateUi()
    }
}
