/*
 * Binds an attachment checklist element into a table cell. The base class binding runs first. The
 * element's label is then read on the default dispatcher and written into the detail text view on
 * the main dispatcher, and that same text view is the one exposed as clickable.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.view.View
import android.widget.TextView
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.element.AttachmentChecklistElement
import com.sap.checklists.model.ITableInlineAdapterCallback
import com.sap.fsm.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AttachmentTableElementViewHolder(itemView: View) : TableElementViewHolder<AttachmentChecklistElement>(itemView) {

    /**
     * Found once when the holder is created, so each rebind only updates its text.
     */
    internal val detailView: TextView = itemView.findViewById<TextView>(R.id.detail)

    override fun bindElement(element: AttachmentChecklistElement, isEditable: Boolean, tableElementViewState: TableElementViewState , adapterCallback: ITableInlineAdapterCallback<UserInfo>?) {
        super.bindElement(element, isEditable, tableElementViewState, adapterCallback)
        // Read the label off the main thread, then show it on the main thread
        scope!!.launch(DispatcherProvider.default) {
            val label = element.getLabel()
            withContext(DispatcherProvider.main) {
                detailView.text = label
            }
        }
    }

    override fun getClickableView() = listOf(detailView)
}
