/*
 * Shows a signature cell as an icon that reflects the state of the signature attachment.
 * invalidate looks up the attachment named by the element's value and asks AttachmentElementUtils
 * whether it is available, which answers through this holder's callback methods. An available or
 * downloaded image shows the green icon and marks the holder loaded, a needed download starts it
 * and shows the progress view, a failure shows the red icon, and an unfilled element shows the
 * gray icon. Clicks are passed on only when the signature is loaded, or when it is empty and
 * editable. Every icon change is posted to the main dispatcher.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.entities.checklist.element.SignatureChecklistElement
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.util.fetchAttachmentWithNameOrId
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.widgets.checklist.AttachmentAvailableCallback
import com.galderel.android.utilities.widgets.checklist.AttachmentDownloadCallback
import com.galderel.android.utilities.widgets.checklist.AttachmentElementUtils
import com.sap.fsm.R

import kotlinx.coroutines.launch

internal class SignatureTableElementViewHolder(itemView: View) :
    TableElementViewHolder<SignatureChecklistElement>(itemView), AttachmentAvailableCallback,
    AttachmentDownloadCallback {

    private var attachment: DTOAttachment? = null
    /**
     * This flag becomes true only after an image is available or downloaded, and it allows clicks
     * to open the signature.
     */
    private var isAttachmentLoaded = false
    private val filledDrawable: Drawable?
    private val errorDrawable: Drawable?
    private val unfilledDrawable: Drawable?

    init {
        filledDrawable = AndroidUtils.getTintedVectorDrawable(
            R.drawable.approvals,
            ContextCompat.getColor(itemView.context, R.color.green)
        )
        errorDrawable = AndroidUtils.getTintedVectorDrawable(
            R.drawable.ic_menu_clear,
            ContextCompat.getColor(itemView.context, R.color.red_500)
        )
        unfilledDrawable = AndroidUtils.getTintedVectorDrawable(
            R.drawable.approvals,
            ContextCompat.getColor(itemView.context, R.color.gray_600)
        )
    }

    private val detailView: ImageView = itemView.findViewById(R.id.detail)
    private val progressView: View = itemView.findViewById(R.id.progress)

    override suspend fun invalidate() {
        super.invalidate()
        if (element.isElementFilled) {
            // The attachment is looked up again on every invalidate. If nothing is found, the
            // field becomes null and the icon is left as it is.
            attachment = fetchAttachmentWithNameOrId(element.getValueFromInstance() ?: "", null)
            attachment?.let {
                AttachmentElementUtils.checkAttachmentAvailable(it, this)
            }
        } else {
            onAttachmentNotAvailable()
        }
    }

    /**
     * Only the signature icon is offered as the clickable view.
     */
    override fun getClickableView(): List<ImageView> {
        return listOf(detailView)
    }

    override fun onItemViewClicked() {
        // an empty signature can be captured when editable, a loaded one can always be opened
        if (!element.isElementFilled && isEditable || isAttachmentLoaded) {
            super.onItemViewClicked()
        }
    }

    override fun onImageAttachmentAvailable() {
        updateIconState(filledDrawable, false)
        this.isAttachmentLoaded = true
    }

    override fun onDocumentAttachmentAvailable() {
        // no action required
    }

    override fun onAttachmentNeedsDownloading() {
        attachment?.let {
            AttachmentElementUtils.downloadAttachment(itemView.context, it, this)
        }
        // A null icon with loading set to true shows only the progress view, until
        // onAttachmentDownloaded or onAttachmentDownloadFailed replaces it.
        updateIconState(null, true)
    }

    override fun onAttachmentNotAvailable() {
        updateIconState(unfilledDrawable, false)
    }

    override fun onAttachmentUnknownType() {
        // no action required
    }

    /**
     * A finished download is handled like an image that was already available: the filled icon is
     * shown and the holder is marked loaded.
     */
    override fun onAttachmentDownloaded() {
        onImageAttachmentAvailable()
    }

    override fun onAttachmentDownloadFailed() {
        updateIconState(errorDrawable, false)
    }

    /**
     * This posts the change to the main dispatcher so that callbacks from any thread can use it.
     * If scope is null, the update is dropped.
     */
    private fun updateIconState(icon: Drawable?, isLoading: Boolean) {
        scope?.launch(DispatcherProvider.main) {
            progressView.visibility = if (isLoading) View.VISIBLE else View.GONE
            detailView.setImageDrawable(icon)
        }
    }
}
