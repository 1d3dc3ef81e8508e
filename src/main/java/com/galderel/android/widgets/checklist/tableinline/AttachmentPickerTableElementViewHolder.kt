/*
 * Shows a checklist table cell for an attachment-picker element and opens a multiple-attachment
 * picker when the cell or its text is clicked. invalidate reads the element's attachments and
 * works out the label, background and trailing icon on the default dispatcher, then applies them
 * and refreshes any open picker on the main dispatcher. The picker callbacks for delete, view,
 * edit and new either change the element and post a change event, or build an info object and hand
 * it to adapterCallback. The picker field is set only after a click, so before that invalidate
 * skips every picker update.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.entities.checklist.element.AttachmentPickerChecklistElement
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.event.RelatedChecklistElementChangedEvent
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.widgets.checklist.IAttachmentPickerItemsAdapterCallback
import com.galderel.android.widgets.checklist.IMultipleAttachmentPicker
import com.galderel.android.widgets.checklist.MultipleAttachmentPickerFactory
import com.sap.fsm.R
import kotlinx.coroutines.withContext

class AttachmentPickerTableElementViewHolder(itemView: View) :
    TableElementViewHolder<AttachmentPickerChecklistElement>(itemView),
    IAttachmentPickerItemsAdapterCallback {

    private val dashedBackground: Drawable?
    private val attachmentsIcon: VectorDrawableCompat?
    private var picker: IMultipleAttachmentPicker? = null
    private val detailView: TextView

    init {
        // Cache the drawables for later use, to avoid recreating them every time
        dashedBackground =
            ContextCompat.getDrawable(itemView.context, R.drawable.dashed_outline)
        attachmentsIcon = AndroidUtils.getVectorDrawable(R.drawable.attachments)
        detailView = itemView.findViewById(R.id.detail)
    }

    override fun onItemViewClicked() {
        // The attachment picker opens also when clicking on the entire cell area
        openAttachmentPicker()
    }

    override fun getClickableView(): List<TextView> {
        // The attachment picker opens also when clicking on the text itself
        return listOf<TextView>(detailView)
    }

    private fun openAttachmentPicker() {
        picker = MultipleAttachmentPickerFactory.getMultipleAttachmentPickerInstance(
            itemView.context, element,
            this
        )
        // Adding is allowed only when the cell is editable and the element either accepts several
        // attachments or has none yet. For example, an editable single-attachment element that
        // already holds one attachment gets false.
        picker!!.setCanAddAttachments(isEditable && (element.isAllowMultiple || element.attachments.isEmpty()))
        picker!!.setReadOnly(!isEditable)
        picker!!.show()
    }

    /**
     * Each UI value is computed first on the default dispatcher, and only the view writes run on
     * the main dispatcher.
     */
    override suspend fun invalidate() {
        super.invalidate()

        // Invalidate UI, including performing and awaiting heavy IO or CPU operations
        val attachments = getAttachments()

        val description = getLabel(attachments) // get this before switching to MAIN thread
        val backgroundDrawable =
            getBackgroundDrawable(attachments) // get this before switching to MAIN thread
        val drawableRight = getRightDrawable(attachments) // get this before switching to MAIN thread

        // Applies the same add and read-only rules as openAttachmentPicker, so an open picker
        // stays in step when the element or its edit state changes.
        picker?.setCanAddAttachments(isEditable && (element.isAllowMultiple || element.attachments.isEmpty()))
        picker?.setReadOnly(!isEditable)

        withContext(DispatcherProvider.main) {
            detailView.text = description
            detailView.background = backgroundDrawable
            detailView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableRight, null)
            picker?.notifyDataChanged()
        }
    }

    private suspend fun getAttachments(): List<String> {
        val attachments = withContext(DispatcherProvider.default) { element.attachments } // get on heavy DISPATCHER
        return attachments
    }

    /**
     * An editable cell with no attachments has no trailing icon. Every other case shows the cached
     * attachments icon, including a read-only cell with no attachments.
     */
    private suspend fun getRightDrawable(attachments: List<String>): VectorDrawableCompat? {
        val drawableRight = withContext(DispatcherProvider.default) {
            when {
                attachments.isEmpty() && isEditable -> null
                else -> attachmentsIcon
            }
        } // get on heavy DISPATCHER
        return drawableRight
    }

    /**
     * The dashed outline marks an empty, editable cell as a drop target; every other case clears
     * the background.
     */
    private suspend fun getBackgroundDrawable(attachments: List<String>): Drawable? {
        val backgroundDrawable = withContext(DispatcherProvider.default) {
            when {
                attachments.isEmpty() && isEditable -> dashedBackground
                else -> null
            }
        } // get on heavy DISPATCHER
        return backgroundDrawable
    }

    /**
     * An editable, empty cell shows "+". Otherwise the label is the count followed by " x ", so
     * three attachments give "3 x " and a read-only empty cell gives "0 x ".
     */
    private suspend fun getLabel(attachments: List<String>): String {
        val description = withContext(DispatcherProvider.default) {
            when {
                attachments.isEmpty() && isEditable -> "+"
                else -> "${attachments.size} x "
            }
        } // get on heavy DISPATCHER
        return description
    }

    override fun onDeleteAttachment(attachment: DTOAttachment) {
        // Posting after the removal lets listeners of RelatedChecklistElementChangedEvent react to
        // the updated attachment list.
        element.removeAttachment(attachment)
        EventBusUtils.post(RelatedChecklistElementChangedEvent(element))
    }

    override fun onViewAttachment(attachment: DTOAttachment) {
        val info = element.getViewAttachmentInfo(attachment.realGuid())
        // The attachment description is added only for read-only cells.
        if (!isEditable)
            info.putInfo(
                "general_target_activity_titile",
                attachment.description
            ) // used to write the attachment name on the read-only-attachment-view's subtitle
        adapterCallback?.onElementClick(info)
    }

    override fun onEditAttachment(attachment: DTOAttachment) {
        var info = element.createEditAttachmentPickerInfo(
            attachment.realGuid(), true,
            element.attachments.indexOf(attachment.realGuid())
        )
        if (!isEditable)
            info.putInfo(
                "general_target_activity_titile",
                attachment.description
            ) // used to write the attachment name on the read-only-attachment-view's subtitle
        // If adapterCallback is null, the built info is dropped and nothing opens.
        adapterCallback?.onElementClick(info)
    }

    override fun onNewAttachment() {
        // Unlike view and edit, a new attachment request carries no attachment-specific data and
        // is forwarded whether or not the cell is editable.
        val info = element.createNewAttachmentPickerInfo(null, true)
        adapterCallback?.onElementClick(info)
    }
}
