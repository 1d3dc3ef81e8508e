/*
 * Shows a table cell with a row description, computing the label off the main thread and then
 * setting it on the detail text view. When invalidated, it looks up the description entry for the
 * element's row and applies that entry's font and background colors. The base class's bindElement
 * runs first, and then the label coroutine is launched in the scope it holds.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.graphics.Color
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.element.RowDescriptionsChecklistElement
import com.galderel.android.utilities.AndroidUtils
import com.sap.checklists.model.ITableInlineAdapterCallback
import com.sap.fsm.R

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class RowDescriptionsTableElementViewHolder(itemView: View) :
    TableElementViewHolder<RowDescriptionsChecklistElement>(itemView) {

    private val detailView: AppCompatTextView = itemView.findViewById(R.id.detail)

    override fun bindElement(
        element: RowDescriptionsChecklistElement,
        isEditable: Boolean,
        tableElementViewState: TableElementViewState,
        adapterCallback: ITableInlineAdapterCallback<UserInfo>?
    ) {
        super.bindElement(element, isEditable, tableElementViewState, adapterCallback)
        // The label is computed on the default dispatcher, and only the text assignment switches
        // to main, because views must be changed on the main thread.
        scope!!.launch(DispatcherProvider.default) {
            val detailsLabel: String? = element.getDetailLabel()
            withContext(DispatcherProvider.main) {
                detailView.text = detailsLabel
            }
        }
    }

    override suspend fun invalidate() {
        withContext(DispatcherProvider.main) {
            // If the lookup yields null for this row index, no styling is applied.
            element.getRowDescriptionCollection()[element.rowIndex]?.let {
                AndroidUtils.setTextViewAppearance(detailView, it.fontColor, it.backgroundColor)
                // A transparent color leaves the item view's existing background unchanged instead
                // of clearing it.
                if(it.backgroundColor != Color.TRANSPARENT) {
                    itemView.setBackgroundColor(it.backgroundColor)
                }
            }
        }
    }
}
