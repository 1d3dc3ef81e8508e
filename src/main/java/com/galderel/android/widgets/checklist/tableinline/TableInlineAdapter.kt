/*
 * Displays a checklist table element as one flat RecyclerView grid: a header row, one row per data
 * row, an optional footer row and, when rows may be removed, an extra trailing column of removal
 * cells. Each position is turned into a grid row and column by the shared grid helpers, using the
 * width from calculateColumnsCount. getItemViewType, onCreateViewHolder and onBindViewHolder must
 * classify every position the same way, or the holder casts made while binding fail. Binding hands
 * each holder its element, the table's shared tableElementViewState and the optional callback.
 * While the adapter is attached, a GestureDetector fed through an item touch listener turns single
 * taps into holder clicks and double taps into header or element callbacks.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.galderel.android.entities.checklist.element.AttachmentChecklistElement
import com.galderel.android.entities.checklist.element.AttachmentPickerChecklistElement
import com.galderel.android.entities.checklist.element.BoolInputChecklistElement
import com.galderel.android.entities.checklist.element.CalculationChecklistElement
import com.galderel.android.entities.checklist.element.DateInputChecklistElement
import com.galderel.android.entities.checklist.element.DropDownChecklistElement
import com.galderel.android.entities.checklist.element.LabelChecklistElement
import com.galderel.android.entities.checklist.element.LocationPickerChecklistElement
import com.galderel.android.entities.checklist.element.NumberInputChecklistElement
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement
import com.galderel.android.entities.checklist.element.RowDescriptionsChecklistElement
import com.galderel.android.entities.checklist.element.SignatureChecklistElement
import com.galderel.android.entities.checklist.element.StateChecklistElement
import com.galderel.android.entities.checklist.element.TextInputChecklistElement
import com.galderel.android.entities.checklist.table.TableChecklistElement
import com.galderel.android.event.RelatedChecklistElementChangedEvent
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.widgets.checklist.NumberInputElementUtils
import com.galderel.android.widgets.checklist.BlankChecklistElement
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.isNotNullNorEmpty
import com.sap.checklists.model.ITableInlineAdapter
import com.sap.checklists.model.ITableInlineAdapterCallback
import com.sap.checklists.model.elements.IChecklistRangeElement
import com.sap.checklists.utilities.getColumnFromPosition
import com.sap.checklists.utilities.getRowFromPosition
import com.sap.fsm.R

/**
 * editable is the outer switch for both row removal and per-cell editing. callback, when given, is
 * passed to every holder on bind and receives the double-tap notifications.
 */
open class TableInlineAdapter(
    context: Context,
    private val tableElement: TableChecklistElement,
    private val editable: Boolean,
    private val callback: ITableInlineAdapterCallback<UserInfo>? = null
) : RecyclerView.Adapter<TableElementViewHolder<*>>(), ITableInlineAdapter {
    /**
     * Red colour resolved once in init. A range column's header hint is drawn in it when some
     * row's value lies outside the range.
     */
    private val errorColor: Int
    /**
     * Set only while the adapter is attached to a RecyclerView, and null before and after. The
     * gesture listener needs it to find the touched child view.
     */
    private var recycler: RecyclerView? = null

    // Touch event handling
    private val gestureDetectorListener =
        object : GestureDetector.SimpleOnGestureListener() {
            // Runs only once the detector has ruled out a double tap. The cell under the touch
            // point gets onItemViewClicked unless its holder reports that the tap landed on one of
            // its own inner views. A tap on empty space, or with no recycler, does nothing.
            override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
                recycler?.also { recycler ->
                    recycler.findChildViewUnder(motionEvent.x, motionEvent.y)?.also { child ->
                        (recycler.getChildViewHolder(child) as TableElementViewHolder<*>?)?.also { viewHolder ->
                            if (!viewHolder.isInnerViewClick(motionEvent.x, motionEvent.y)) {
                                viewHolder.onItemViewClicked()
                            }
                        }
                    }
                }
                return true
            }

            // A double tap counts as on the header when header elements exist and the touch lies
            // above the height of the layout manager's first child view. With no recycler or no
            // child, the threshold is 0, so the element callback is used.
            override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
                if (tableElement.headerChecklistElements.isNotNullNorEmpty()
                    && motionEvent.y < (recycler?.let { it.layoutManager?.getChildAt(0)?.height }
                        ?: 0)
                ) {
                    callback?.onHeaderDoubleClick()
                } else {
                    callback?.onElementDoubleClick()
                }
                return true
            }
        }
    private val gestureDetector = GestureDetector(context, gestureDetectorListener)
    /**
     * Feeds every touch event that passes through the RecyclerView to the gesture detector. When
     * the detector reports an event as handled, such as the second tap of a double tap, the
     * RecyclerView intercepts the rest of that gesture. It then goes to the empty onTouchEvent and
     * is dropped, so the cells do not also act on it.
     */
    private val recyclerTouchListener = object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, motionEvent: MotionEvent): Boolean {
            return gestureDetector.onTouchEvent(motionEvent)
        }

        override fun onTouchEvent(rv: RecyclerView, motionEvent: MotionEvent) {}
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    /**
     * Maps a view type from getItemViewType to its holder class and layout. Date, time and
     * date-time share one layout, as do single and multiple drop-downs; they differ only in holder
     * class. Any other value, including the -1 given to unrecognised elements, gets the
     * unsupported holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableElementViewHolder<*> {
        // Create a new view, which defines the UI of the list parent
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> HeaderTableElementViewHolder(
                layoutInflater.inflate(
                    R.layout.checklist_header_table_element,
                    parent, false
                )
            )

            TYPE_TEXTINPUT -> TextInputTableElementViewHolder(
                layoutInflater.inflate(
                    R.layout.checklist_textinput_table_element_item,
                    parent,
                    false
                )
            )

            TYPE_NUMBERINPUT -> NumberInputTableElementViewHolder(
                layoutInflater.inflate(
                    R.layout.checklist_numberinput_table_element_item,
                    parent,
                    false
                )
            )

            TYPE_LABEL -> LabelTableElementViewHolder(
                layoutInflater.inflate(
                    R.layout.checklist_label_table_element_item,
                    parent,
                    false
                )
            )

            TYPE_DROPDOWN -> DropDownTableElementViewHolder(
                layoutInflater.inflate(
                    R.layout.checklist_dropdown_table_element_item,
                    parent,
                    false
                )
            )

            TYPE_MULTIPLE_DROPDOWN -> MultipleDropDownTableElementViewHolder(
                layoutInflater.inflate(
                    R.layout.checklist_dropdown_table_element_item,
                    parent,
                    false
                )
            )

            TYPE_SIGNATURE -> SignatureTableElementViewHolder(
                layoutInflater.inflate(
                    R.layout.checklist_signature_table_element_item,
                    parent,
                    false
                )
            )

            TYPE_DATETIME -> DateTimeTableElementViewHolder(
                layoutInflater.inflate(
                    R.layout.checklist_datetime_table_element_item,
                    parent,
                    false
                )
            )

            TYPE_DATE -> DateTableElementViewHolder(
                layoutInflater.inflate(
                    R.layout.checklist_datetime_table_element_item,
                    parent,
                    false
                )
            )

            TYPE_TIME -> TimeTableElementViewHolder(
                layoutInflater.inflate(
                    R.layout.checklist_datetime_table_element_item,
                    parent,
                    false
                )
            )

            TYPE_ATTACHMENT -> AttachmentTableElementViewHolder(
                layoutInflater.inflate(
                    R.layout.checklist_attachment_table_element_item,
                    parent,
                    false
                )
            )

            TYPE_ATTACHMENTPICKER -> AttachmentPickerTableElementViewHolder(
                layoutInflater.inflate(
                    R.layout.checklist_attachmentpicker_table_element_item,
                    parent,
                    false
                )
            )

            TYPE_CALCULATION -> CalculationTableElementViewHolder(
                layoutInflater.inflate(
                    R.layout.checklist_calculation_table_element_item,
                    parent,
                    false
                )
            )

            TYPE_BOOLEAN -> BooleanTableElementViewHolder(
                layoutInflater.inflate(
                    R.layout.checklist_boolean_table_element_item,
                    parent,
                    false
                )
            )

            TYPE_OBJECTPICKER -> ObjectPickerTableElementViewHolder(
                layoutInflater.inflate(
                    R.layout.checklist_objectpicker_table_element_item,
                    parent,
                    false
                )
            )

            TYPE_STATUS -> StatusTableElementViewHolder(
                layoutInflater.inflate(
                    R.layout.checklist_status_table_element_item,
                    parent,
                    false
                )
            )

            TYPE_ROW_REMOVAL -> RowRemovalTableElementViewHolder(
                layoutInflater.inflate(
                    R.layout.checklist_row_removal_table_element_item,
                    parent,
                    false
                )
            )

            TYPE_ROWDESCRIPTIONS -> RowDescriptionsTableElementViewHolder(
                layoutInflater.inflate(
                    R.layout.checklist_rowdescriptions_table_element_item,
                    parent,
                    false
                )
            )

            TYPE_LOCATION_PICKER -> LocationPickerTableElementViewHolder(
                layoutInflater.inflate(
                    R.layout.checklist_location_picker_table_element_item,
                    parent,
                    false
                )
            )

            else -> UnsupportedTableElementViewHolder(
                layoutInflater.inflate(
                    R.layout.checklist_unsuported_table_element_item,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Stores the RecyclerView for the gesture listener and registers the touch listener.
     * onDetachedFromRecyclerView undoes both, so the listener is registered once per attachment.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recycler = recyclerView
        recyclerView.addOnItemTouchListener(recyclerTouchListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnItemTouchListener(recyclerTouchListener)
        recycler = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Builds an id string from the cell's grid place and returns its hash. The checks run in this
     * order, so the header row's removal-column cell gets a header id, not a removal id. Data
     * cells use the zero-based data row: column 2 in grid row 3 hashes "2_2".
     */
    override fun getItemId(position: Int): Long {
        if (itemCount == 0) {
            return 0L
        }

        val row = calculateCurrentRow(position)
        val col = calculateCurrentColumn(position)
        val stringForId = when {
            isHeaderRow(position) -> "header_$col"
            isRowRemovalColumn(position) -> "rowremoval_${row - 1}"
            isFooterRow(position) -> "footer_$col"
            tableElement.rowsCount > 0 -> "${col}_${row - 1}"
            else -> return 0L
        }

        return stringForId.hashCode().toLong()
    }

    /**
     * Returns the size of the dataset (invoked by the layout manager)
     *
     * @return size of the dataset
     */
    override fun getItemCount(): Int {
        val rowsCount = tableElement.rowsCount
        val columnsCount = calculateColumnsCount()
        // No data rows means an empty grid, with no header or footer either. Otherwise there is
        // one header row, rowsCount data rows and an optional footer row, each columnsCount wide.
        // For example, 3 table columns plus the removal column, 2 rows and footers give 4 + 2*4 +
        // 4 = 16 positions.
        return if (rowsCount == 0) {
            0
        } else columnsCount + tableElement.rowsCount * columnsCount + if (hasFooters()) columnsCount else 0
    }

    /**
     * Called by RecyclerView to display the data at the specified position.
     * This method should update the contents of the [TableElementViewHolder.itemView]
     * to reflect the item at the given position.
     *
     * @param holder the TableElementViewHolder which should be updated to represent
     * the contents of the item at the given position in the data set.
     * @param position the position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: TableElementViewHolder<*>, position: Int) {
        val row = calculateCurrentRow(position)
        val col = calculateCurrentColumn(position)
        // Checks run in the same order as in getItemViewType, with the removal column before the
        // header, so each cast meets the holder type created for that position. The removal cells
        // in the header and footer rows are therefore removal holders, which
        // bindRowRemovalViewHolder hides.
        when {
            isRowRemovalColumn(position) -> {
                bindRowRemovalViewHolder(
                    row,
                    holder as RowRemovalTableElementViewHolder
                )
            }

            isHeaderRow(position) -> {
                bindHeaderViewHolder(col, holder as HeaderTableElementViewHolder)
            }

            isFooterRow(position) -> {
                bindFooterViewHolder(col, holder)
            }

            else -> {
                // Grid row 0 is the header, so the data row index is one less than the grid row.
                bindUserInputViewHolder(col, row - 1, holder)
            }
        }
    }

    /**
     * Grid row of the final position, which is the footer row when footers exist. It is recomputed
     * from itemCount on every call.
     */
    private fun calculateLastRow(): Int {
        return getRowFromPosition(itemCount - 1, calculateColumnsCount())
    }

    override fun isFooterRow(position: Int): Boolean {
        // The hasFooters check keeps the last data row from counting as a footer when the table
        // has no footer row.
        return hasFooters() && calculateCurrentRow(position) == calculateLastRow()
    }

    private fun isHeaderRow(position: Int): Boolean {
        return calculateCurrentRow(position) == 0
    }

    override fun isRowRemovalColumn(position: Int): Boolean {
        // Regular columns use indexes 0 to columnsCount - 1, so the extra removal column's index
        // equals tableElement.columnsCount, e.g. 3 for a three-column table.
        return canRemoveRows() && calculateCurrentColumn(position) == tableElement.columnsCount
    }

    private fun hasFooters(): Boolean {
        val footerElements = tableElement.footerChecklistElements
        return footerElements.isNotEmpty()
    }

    /**
     * Calculate the current column of this position
     *
     * @see .calculateColumnsCount
     */
    internal fun calculateCurrentColumn(position: Int): Int {
        // The helper is given the full width, including any removal column, so the returned
        // indexes count that column too.
        return getColumnFromPosition(position, calculateColumnsCount())
    }

    /**
     * Calculate the current row of this position
     *
     * @see .calculateColumnsCount
     */
    private fun calculateCurrentRow(position: Int): Int {
        return getRowFromPosition(position, calculateColumnsCount())
    }

    /**
     * Calculates columns count depending on whether we have an extra column for
     * removing the row
     */
    internal fun calculateColumnsCount(): Int {
        return if (canRemoveRows()) tableElement.columnsCount + 1 else tableElement.columnsCount
    }

    private fun bindRowRemovalViewHolder(
        currentRow: Int,
        holder: RowRemovalTableElementViewHolder
    ) {
        val lastRow = calculateLastRow()
        // the row removal column comes right after the last regular column
        val blankChecklistElement: BlankChecklistElement = BlankChecklistElement(
            tableElement.columnsCount
        )
        // The holder gets the zero-based data row this removal cell stands for; in the header row
        // this is -1.
        blankChecklistElement.rowIndex = currentRow - 1
        holder.bindElement(
            blankChecklistElement,
            editable,
            tableElement.tableElementViewState,
            callback
        )
        // INVISIBLE rather than GONE keeps the cell's space, so the header and footer rows stay
        // aligned with the data rows even though their removal cells are bound.
        holder.itemView.visibility =
            if (currentRow == 0 || hasFooters() && currentRow == lastRow) View.INVISIBLE else View.VISIBLE
        holder.itemView.contentDescription = "rowRemoval_" + (currentRow - 1)
    }

    private fun bindHeaderViewHolder(
        currentColumn: Int,
        headerTableElementViewHolder: HeaderTableElementViewHolder
    ) {
        // The list is indexed directly by column, so a header element must exist for every regular
        // column. Header elements other than labels are not bound here.
        val headerElement = tableElement.headerChecklistElements[currentColumn]
        if (headerElement is LabelChecklistElement) {
            bindLabelHeaderElement(headerElement, currentColumn, headerTableElementViewHolder)
        }
    }

    private fun bindLabelHeaderElement(
        headerElement: LabelChecklistElement,
        currentColumn: Int,
        headerTableElementViewHolder: HeaderTableElementViewHolder
    ) {
        // Add the label
        val primaryLabel = SpannableString(headerElement.label)

        // Check what kind of element we have
        val secondaryLabel =
            createSecondaryLabelForLabelHeaderElement(tableElement.columnTypes[currentColumn], currentColumn)
        headerTableElementViewHolder.bindElement(
            headerElement,
            primaryLabel,
            secondaryLabel,
            tableElement.tableElementViewState
        )
        headerTableElementViewHolder.itemView.contentDescription = "header_$currentColumn"
    }

    /**
     * The column's template element in columnTypes decides whether the header gets a secondary
     * line. Range elements get a range hint, and every other type returns null.
     */
    private fun createSecondaryLabelForLabelHeaderElement(
        columnElement: AbstractChecklistElement,
        currentColumn: Int
    ): Spannable? {
        if (columnElement is IChecklistRangeElement) {
            return createRangeElementLabel(currentColumn)
        }
        return null
    }

    /**
     * Minimum and maximum are read from the column's first data-row cell, which getCellOrCreateNew
     * may create; that cell's range stands for the whole column. A null or blank hint yields no
     * secondary label.
     */
    private fun createRangeElementLabel(currentColumn: Int): Spannable? {
        val checklistRangeElement =
            tableElement.getCellOrCreateNew(currentColumn, 0) as IChecklistRangeElement
        val minRange = checklistRangeElement.getMinRange()
        val maxRange = checklistRangeElement.getMaxRange()
        val rangeText = NumberInputElementUtils.buildExpectedRangeHint(
            minRange?.toString(),
            maxRange?.toString()
        )
        var rangeTextSpannable: SpannableString? = null
        if (rangeText.isNotNullNorBlank()) {
            rangeTextSpannable = SpannableString(rangeText)
            // The whole hint turns red when any row in the column is out of range. The scan over
            // every row runs again each time the header binds.
            if (isAnyRowOutOfRange(currentColumn)) {
                val foregroundColorSpan =
                    ForegroundColorSpan(errorColor)
                rangeTextSpannable.setSpan(
                    foregroundColorSpan,
                    0,
                    rangeText!!.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return rangeTextSpannable
    }

    /**
     * Walks the column's data rows and stops at the first out-of-range value. Each cell is fetched
     * with getCellOrCreateNew and must implement IChecklistRangeElement, or the cast throws.
     */
    private fun isAnyRowOutOfRange(col: Int): Boolean {
        for (i in 0 until tableElement.rowsCount) {
            val element =
                tableElement.getCellOrCreateNew(col, i) as IChecklistRangeElement
            if (NumberInputElementUtils.isOutOfRange(
                    element,
                    (element as AbstractChecklistElement).valueFromInstance
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * currentRow is already the zero-based data row. When getCellOrCreateNew returns null, the
     * holder is not bound and keeps its previous content.
     */
    private fun bindUserInputViewHolder(
        currentColumn: Int,
        currentRow: Int,
        holder: TableElementViewHolder<*>
    ) {
        val tableElementTypes = tableElement.getCellOrCreateNew(currentColumn, currentRow)
        if (tableElementTypes != null) {
            // A cell is editable only when the adapter is editable and the cell is not read-only.
            // This local shadows the field for this bind only.
            val editable = editable && !tableElementTypes.isReadOnly
            (holder as TableElementViewHolder<AbstractChecklistElement>).bindElement(
                tableElementTypes,
                editable,
                tableElement.tableElementViewState,
                callback
            )
            holder.itemView.contentDescription = "cell_" + currentColumn + "_" + currentRow
            // The event is handed straight to this holder rather than posted on the event bus. The
            // holder therefore gets the notification for this cell right after binding.
            holder.onRelatedChecklistElementChangedEvent(
                RelatedChecklistElementChangedEvent(
                    tableElementTypes
                )
            )
        }
    }

    private fun bindFooterViewHolder(currentColumn: Int, holder: TableElementViewHolder<*>) {
        // This local is the footer element and shadows the table field, which is why the view
        // state below is read through this@TableInlineAdapter.
        val tableElement = getFooterElementType(currentColumn)
        val editable = editable && !tableElement.isReadOnly
        (holder as TableElementViewHolder<AbstractChecklistElement>).bindElement(
            tableElement,
            editable,
            this@TableInlineAdapter.tableElement.tableElementViewState,
            callback
        )
        holder.itemView.contentDescription = "footer_$currentColumn"
    }

    /**
     * A column shows a footer element only when exactly one footer has that colIndex. No match or
     * several matches yield a blank element instead: two footers both on column 1 leave column 1
     * blank.
     */
    private fun getFooterElementType(currentColumn: Int): AbstractChecklistElement {
        val footerElements = tableElement.footerChecklistElements
        val footers = ArrayList<AbstractChecklistElement>()
        for (element in footerElements) {
            if (element.colIndex == currentColumn) {
                footers.add(element)
            }
        }
        return if (footers.size == 1) footers[0] else BlankChecklistElement(
            currentColumn
        )
    }

    /**
     * Must classify positions in the same order as onBindViewHolder. Data cells take their type
     * from the column's template element in columnTypes, not from the cell itself, so all data
     * cells in a column share one holder type. Footers take theirs from the footer element chosen
     * for that column.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            isRowRemovalColumn(position) -> TYPE_ROW_REMOVAL
            isHeaderRow(position) -> TYPE_HEADER
            isFooterRow(position) -> {
                getItemViewTypeForElement(
                    getFooterElementType(
                        calculateCurrentColumn(
                            position
                        )
                    )
                )
            }

            else -> getItemViewTypeForElement(
                tableElement.columnTypes[calculateCurrentColumn(
                    position
                )]
            )
        }
    }

    /**
     * The first matching class wins, so where one element class extends another, the earlier check
     * decides. Date inputs and drop-downs are split further by their own settings.
     */
    private fun getItemViewTypeForElement(elementType: AbstractChecklistElement): Int {
        return when {
            elementType is StateChecklistElement -> TYPE_STATUS
            elementType is ObjectPickerChecklistElement -> TYPE_OBJECTPICKER
            elementType is BoolInputChecklistElement -> TYPE_BOOLEAN
            elementType is CalculationChecklistElement -> TYPE_CALCULATION
            elementType is AttachmentPickerChecklistElement -> TYPE_ATTACHMENTPICKER
            elementType is AttachmentChecklistElement -> TYPE_ATTACHMENT
            elementType is DateInputChecklistElement -> getItemViewTypeForDateTimeElement(
                elementType
            )

            elementType is SignatureChecklistElement -> TYPE_SIGNATURE
            elementType is DropDownChecklistElement -> getItemViewTypeForDropDownElement(
                elementType
            )

            elementType is TextInputChecklistElement -> TYPE_TEXTINPUT
            elementType is NumberInputChecklistElement -> TYPE_NUMBERINPUT
            elementType is LabelChecklistElement -> TYPE_LABEL
            elementType is RowDescriptionsChecklistElement -> TYPE_ROWDESCRIPTIONS
            elementType is LocationPickerChecklistElement -> TYPE_LOCATION_PICKER
            else -> -1
        }
    }

    /**
     * Compares the exact strings "Date" and "Time"; any other value, including null, is shown as
     * date and time.
     */
    private fun getItemViewTypeForDateTimeElement(elementType: DateInputChecklistElement): Int {
        return when {
            elementType.type == "Date" -> TYPE_DATE
            elementType.type == "Time" -> TYPE_TIME
            else -> TYPE_DATETIME
        }
    }

    private fun getItemViewTypeForDropDownElement(elementType: DropDownChecklistElement): Int {
        return when {
            // Multi-select drop-downs use the single drop-down layout but get their own holder
            // class.
            elementType.isAllowMultiple -> TYPE_MULTIPLE_DROPDOWN
            else -> TYPE_DROPDOWN
        }
    }

    /**
     * Row removal, and with it the extra column, exists only when the adapter is editable and the
     * table allows it.
     */
    private fun canRemoveRows(): Boolean {
        return editable && tableElement.canRemoveRows()
    }

    /**
     * Attach and detach are forwarded so each holder learns when its view enters and leaves the
     * window.
     */
    override fun onViewAttachedToWindow(holder: TableElementViewHolder<*>) {
        super.onViewAttachedToWindow(holder)
        holder.onViewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: TableElementViewHolder<*>) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetachedFromWindow()
    }

    override fun isExpanded(): Boolean {
        return tableElement.isExpanded
    }

    /**
     * Posts one change event for each header element on the shared event bus, unlike
     * bindUserInputViewHolder, which notifies one holder directly.
     */
    internal fun updateHeadlineViewType() {
        val headerElements = tableElement.headerChecklistElements
        for (element in headerElements) {
            EventBusUtils.post(RelatedChecklistElementChangedEvent(element))
        }
    }

    /**
     * Collapses the one view state object that every bind passes to the holders, so the change
     * reaches all cells that share it.
     */
    internal fun resetTableElementViewState() {
        tableElement.tableElementViewState.collapse()
    }

    init {
        // Resolved once at construction from the given context.
        errorColor = ContextCompat.getColor(context, R.color.red_500)
    }
}

/**
 * View type ids returned by getItemViewType and matched in onCreateViewHolder, so each value must
 * be unique. Declaration order does not matter. -1 is left free for unrecognised elements.
 */
private const val TYPE_TEXTINPUT = 1
private const val TYPE_NUMBERINPUT = 2
private const val TYPE_LABEL = 3
private const val TYPE_DROPDOWN = 4
private const val TYPE_SIGNATURE = 5
private const val TYPE_DATETIME = 6
private const val TYPE_DATE = 7
private const val TYPE_TIME = 8
private const val TYPE_ATTACHMENT = 9
private const val TYPE_ATTACHMENTPICKER = 10
private const val TYPE_CALCULATION = 11
private const val TYPE_BOOLEAN = 12
private const val TYPE_OBJECTPICKER = 13
private const val TYPE_STATUS = 14
private const val TYPE_ROW_REMOVAL = 15
private const val TYPE_ROWDESCRIPTIONS = 16
private const val TYPE_HEADER = 0
private const val TYPE_MULTIPLE_DROPDOWN = 18
private const val TYPE_LOCATION_PICKER = 17
