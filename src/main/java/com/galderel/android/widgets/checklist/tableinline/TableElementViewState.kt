/*
 * Holds a table's expanded or collapsed mode and its row-height limit, which view holders read to
 * size cells. Each State pairs a mode with width and height dimension ids, using WRAP_CONTENT
 * where a side should wrap. toggle flips the mode, collapse forces the collapsed mode, and
 * maxRowHeight reads as the -1 default unless autoRowHeight is on.
 */
package com.galderel.android.widgets.checklist.tableinline

import androidx.constraintlayout.widget.ConstraintLayout
import com.sap.fsm.R

class TableElementViewState {

    /**
     * The state starts collapsed, and only toggle and collapse change it.
     */
    var state: State = State.COLLAPSED
        private set
    var autoRowHeight: Boolean = false

    /**
     * The stored value survives while autoRowHeight is false, so switching auto height back on
     * restores it.
     */
    var maxRowHeight: Int = MAX_ROW_HEIGHT_DEFAULT
        get() = if (autoRowHeight) field else MAX_ROW_HEIGHT_DEFAULT

    fun toggle() {
        state = when (state) {
            State.EXPANDED -> State.COLLAPSED
            State.COLLAPSED -> State.EXPANDED
        }
    }

    fun collapse() {
        state = State.COLLAPSED
    }

    /**
     * With autoRowHeight true and maxRowHeight -1 this is true; a stored 80 gives false.
     */
    fun shouldCellBeExpanded(): Boolean = autoRowHeight && maxRowHeight == MAX_ROW_HEIGHT_DEFAULT

    enum class State(
            val elementWidthResourceId: Int,
            val elementHeightResourceId: Int,
            val headerWidthResourceId: Int,
            val headerHeightResourceId: Int
    ) {
        EXPANDED(
                elementWidthResourceId = R.dimen.table_cell_width_expanded,
                elementHeightResourceId = ConstraintLayout.LayoutParams.WRAP_CONTENT,
                headerWidthResourceId = R.dimen.table_cell_width_expanded,
                headerHeightResourceId = ConstraintLayout.LayoutParams.WRAP_CONTENT
        ),
        COLLAPSED(
                elementWidthResourceId = R.dimen.table_cell_width_default,
                elementHeightResourceId = R.dimen.table_cell_height_default,
                headerWidthResourceId = R.dimen.table_cell_width_default,
                headerHeightResourceId = ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
    }
}
