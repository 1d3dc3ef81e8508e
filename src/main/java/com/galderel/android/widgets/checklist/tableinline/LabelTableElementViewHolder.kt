/*
 * Binds a label row of an inline checklist table: it runs the shared base binding, then reads the
 * element's detail label on a background dispatcher and sets it on the detail view on the main
 * dispatcher.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.element.LabelChecklistElement
import com.sap.checklists.model.ITableInlineAdapterCallback
import com.sap.fsm.R

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View holder specific to label elements.
 */
class LabelTableElementViewHolder(itemView: View) : TableElementViewHolder<LabelChecklistElement>(itemView) {

    private val detailView: AppCompatTextView = itemView.findViewById(R.id.detail)

    override fun bindElement(
        element: LabelChecklistElement,
        isEditable: Boolean,
        tableElementViewState: TableElementViewState,
        adapterCallback: ITableInlineAdapterCallback<UserInfo>?
    ) {
        // The base binding runs first and synchronously, so that part of the row is bound before
        // the label arrives.
        super.bindElement(element, isEditable, tableElementViewState, adapterCallback)

        // the detail label is resolved off the main thread, then shown on the main thread
        scope?.launch(DispatcherProvider.default) {
            // The read is inside the launched block, so any work its getter does stays off the
            // main thread; when scope is null nothing is launched and the detail text stays as it
            // was.
            val label = element.detailLabel
            withContext(DispatcherProvider.main) {
                // Android views may only be changed on the main thread, hence the switch back
                // before setting the text.
                detailView.text = label
            }
        }
    }
}
