/*
 * Shows a clickable detail view in a table row. A click reports the element's row index to the
 * adapter callback through onRowRemovalClicked, and does nothing when no callback is set.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.view.View

import com.galderel.android.entities.checklist.element.LabelChecklistElement
import com.sap.fsm.R

internal open class RowRemovalTableElementViewHolder(itemView: View) :
    TableElementViewHolder<LabelChecklistElement>(itemView) {

    private val detailView: View = itemView.findViewById<View>(R.id.detail).apply {
        setOnClickListener {
            adapterCallback?.onRowRemovalClicked(element.rowIndex)
        }
    }
}
