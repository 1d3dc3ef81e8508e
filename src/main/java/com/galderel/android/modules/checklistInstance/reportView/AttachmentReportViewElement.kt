/*
 * Shows a single attachment checklist element in a report as an ImageView whose content follows
 * the attachment's state. createView makes a fresh main-thread scope and the view. It then looks
 * up the element's attachment id in the background and calls onChanged once the result is stored.
 * onChanged applies the enabled and visibility state and passes the attachment to
 * AttachmentElementUtils, whose callbacks load the image, show a type icon, start a download or
 * show a warning. destroy cancels any pending download and the scope.
 */
package com.galderel.android.modules.checklistInstance.reportView

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.checklist.element.AttachmentChecklistElement
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.util.fetchAttachmentWithNameOrId
import com.galderel.android.entities.util.resolveAttachmentTypeIcon
import com.galderel.android.net.RequestInformation
import com.galderel.android.utilities.widgets.checklist.AttachmentAvailableCallback
import com.galderel.android.utilities.widgets.checklist.AttachmentDownloadCallback
import com.galderel.android.utilities.widgets.checklist.AttachmentElementUtils
import com.galderel.android.utilities.widgets.checklist.AttachmentShowCallback
import com.galderel.extensions.AnyExtensions
import com.galderel.extensions.isNotNullNorBlank
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AttachmentReportViewElement(attributes: ReportViewElementAttributes) :
    ReportViewElement<AttachmentChecklistElement>(attributes), AttachmentAvailableCallback,
    AttachmentDownloadCallback, AttachmentShowCallback {

    /**
     * Padding is set directly on the ImageView in createView instead.
     */
    override fun useDefaultPadding(): Boolean {
        return false
    }
    /**
     * Kept so destroy can cancel a download started by onAttachmentNeedsDownloading.
     */
    private var downloadRequest: RequestInformation? = null
    private var view: ImageView? = null
    private var uiScope: CoroutineScope? = null
    /**
     * Null until the background lookup in createView completes; it stays null when the id is blank
     * or missing.
     */
    private var attachment: DTOAttachment? = null

    override fun destroy(rootView: ViewGroup) {
        AttachmentElementUtils.cancelRequest(downloadRequest)
        ScopeProvider.cancel(uiScope)
        uiScope = null
        super.destroy(rootView)
    }

    override fun createView(context: Context): View {
        // A repeated createView cancels the previous scope, so its pending lookup cannot store a
        // result for the new view.
        ScopeProvider.cancel(uiScope)
        uiScope = ScopeProvider.newScope(DispatcherProvider.main)
        view = ImageView(context).apply {
            setPadding(padding, padding, padding, padding)
        }
        val element: AttachmentChecklistElement? = getChecklistElement()
        val guid: String? = element?.attachmentId
        // A blank or null id skips the lookup, so the attachment stays null.
        if (guid.isNotNullNorBlank() && uiScope != null) {
            uiScope?.launch {
                // The fetch runs in the background; the result is stored on the main thread and
                // availability is checked again once it is known.
                val fetched = withContext(DispatcherProvider.default) {
                    fetchAttachmentWithNameOrId(guid!!, null)
                }
                attachment = fetched
                onChanged(false)
            }
        }
        return view!!
    }

    /**
     * Runs directly rather than in uiScope. It can run before the lookup finishes, and then the
     * check receives the current attachment, which may be null.
     */
    override fun onChanged(isRunSynchronously: Boolean) {
        // view is null until createView has run
        view?.run {
            val element = getChecklistElement()
            // The view is enabled only when there is an element, it is not read-only, and this
            // report element is enabled.
            isEnabled = ((element != null) && !element.isReadOnly && this@AttachmentReportViewElement.isEnabled)
            visibility = if ((element != null) && element.isInvisibleByCondition) View.INVISIBLE else View.VISIBLE
            // Hidden elements skip the check, so no download or image load starts from here for
            // them.
            element?.takeUnless { it.isInvisibleByCondition }?.let {
                AttachmentElementUtils.checkAttachmentAvailable(attachment, this@AttachmentReportViewElement)
            }
        }
    }

    override fun onAttachmentNotAvailable() {
        setWarningIcon()
    }

    override fun onAttachmentUnknownType() {
        setWarningIcon()
    }

    override fun onAttachmentNeedsDownloading() {
        val dtoAttachment: DTOAttachment? = attachment
        val view: View? = view
        // Both the attachment and the view must exist; the returned request is stored so destroy
        // can cancel it.
        if (AnyExtensions.areNotNull(dtoAttachment, view)) {
            downloadRequest = AttachmentElementUtils.downloadAttachment(
                view!!.context,
                dtoAttachment!!,
                this@AttachmentReportViewElement
            )
        }
    }

    override fun onImageAttachmentAvailable() {
        loadImage()
    }

    override fun onDocumentAttachmentAvailable() {
        // Shows the generic image, then the attachment's type icon, only when both the attachment
        // and the view exist.
        if (AnyExtensions.areNotNull(attachment, view)) {
            AttachmentElementUtils.showResource(R.drawable.image, view!!)
            AttachmentElementUtils.showResource(attachment!!.resolveAttachmentTypeIcon(), view!!)
        }
    }

    override fun onAttachmentDownloadFailed() {
        setWarningIcon()
    }

    override fun onAttachmentDownloaded() {
        loadImage()
    }

    override fun onAttachmentShown() {
        // nothing to do
    }

    override fun onAttachmentShowingError(throwable: Throwable?) {
        setWarningIcon()
    }

    private fun setWarningIcon() {
        // Null-safe, so a failure callback that arrives before createView does nothing.
        view?.let { AttachmentElementUtils.showResource(R.drawable.warning, it) }
    }

    /**
     * Delegates to the three-argument loadImage only when both the attachment and the view exist.
     */
    private fun loadImage() {
        val dtoAttachment: DTOAttachment? = attachment
        val imageView: ImageView? = view
        if (AnyExtensions.areNotNull(dtoAttachment, imageView)) {
            imageView?.let {
                loadImage(dtoAttachment!!, it, this@AttachmentReportViewElement)
            }
        }
    }
}
