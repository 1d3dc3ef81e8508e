/*
 * A report element that shows a signature image in an ImageView. On each change it updates enabled
 * state and visibility, either blocking or on a main-dispatcher scope. For a visible element it
 * looks up the attachment named by the detail label off the main thread, then hands it to
 * AttachmentElementUtils for an availability check. That check calls back into this class: an
 * available image is loaded, and a missing file starts a download whose result calls back again.
 * Failures and unknown types show a warning drawable. createView must run before onChanged,
 * because it creates both the view and the scope.
 */
package com.galderel.android.modules.checklistInstance.reportView

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.checklist.element.SignatureChecklistElement
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.util.fetchAttachmentWithNameOrId
import com.galderel.android.net.RequestInformation
import com.galderel.android.utilities.widgets.checklist.AttachmentAvailableCallback
import com.galderel.android.utilities.widgets.checklist.AttachmentDownloadCallback
import com.galderel.android.utilities.widgets.checklist.AttachmentElementUtils
import com.galderel.android.utilities.widgets.checklist.AttachmentShowCallback
import com.galderel.extensions.areNotNull
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class SignatureReportViewElement(attributes: ReportViewElementAttributes) :
    ReportViewElement<SignatureChecklistElement?>(attributes), AttachmentAvailableCallback,
    AttachmentShowCallback,
    AttachmentDownloadCallback {

    /**
     * Set by createView; null before that, so onChanged does nothing until the view exists.
     */
    private var view: ImageView? = null
    /**
     * The attachment found by the latest change; the download and load callbacks read it.
     */
    private var attachment: DTOAttachment? = null
    /**
     * Kept so destroy can cancel a download that is still running.
     */
    private var downloadRequest: RequestInformation? = null
    private var uiScope: CoroutineScope? = null

    override fun useDefaultPadding(): Boolean = false

    /**
     * Clearing the scope means a later non-synchronous onChanged finds no scope and runs nothing.
     */
    override fun destroy(rootView: ViewGroup) {
        AttachmentElementUtils.cancelRequest(this.downloadRequest)
        ScopeProvider.cancel(this.uiScope)
        this.uiScope = null
        super.destroy(rootView)
    }

    override fun createView(context: Context): View {
        // Cancels any earlier scope so an update started for a previous view stops before the new
        // view is built.
        ScopeProvider.cancel(this.uiScope)
        this.uiScope = ScopeProvider.newScope(DispatcherProvider.main)
        this.view = ImageView(context).apply {
            setPadding(padding, padding, padding, padding)
        }
        return this.view!!
    }

    override fun onChanged(isRunSynchronously: Boolean) {
        this.view?.let { v ->
            onChanged(isRunSynchronously, this.uiScope) {
                // A null element gives false, so the view is enabled only for a non-read-only
                // element while this element is enabled.
                v.setEnabled(checklistElement?.isReadOnly == false && isEnabled)
                // Only an explicit true hides the view; INVISIBLE keeps its layout space.
                v.setVisibility(
                    if (checklistElement?.isInvisibleByCondition != true) View.VISIBLE else View.INVISIBLE
                )
                // Comparing with false skips the lookup when the element is null.
                if (checklistElement?.isInvisibleByCondition == false) {
                    val detailLabel = checklistElement?.detailLabel
                    // A null or empty label yields a null attachment, which is still passed to the
                    // availability check.
                    attachment = withContext(DispatcherProvider.default) {
                        if (detailLabel.isNullOrEmpty()) {
                            null
                        } else {
                            fetchAttachmentWithNameOrId(detailLabel, null)
                        }
                    }
                    AttachmentElementUtils.checkAttachmentAvailable(attachment, this)
                }
            }
        }
    }

    override fun onImageAttachmentAvailable() {
        loadImage()
    }

    /**
     * Document attachments leave the image view as it is.
     */
    override fun onDocumentAttachmentAvailable() {
    }

    override fun onAttachmentNeedsDownloading() {
        if(areNotNull(attachment, view)) {
            // The view's context is needed to start the download, and this element receives its
            // result.
            downloadRequest = AttachmentElementUtils.downloadAttachment(this.view!!.context, attachment!!, callback = this)
        }
    }

    /**
     * A missing attachment leaves the image view as it is.
     */
    override fun onAttachmentNotAvailable() {
    }

    override fun onAttachmentDownloaded() {
        loadImage()
    }

    override fun onAttachmentDownloadFailed() {
        setWarningIcon()
    }

    override fun onAttachmentUnknownType() {
        setWarningIcon()
    }

    private fun setWarningIcon() {
        view?.let { imageView ->
            AttachmentElementUtils.showResource(R.drawable.warning, imageView)
        }
    }

    /**
     * Passes this element as the show callback, so errors end in onAttachmentShowingError and the
     * warning icon.
     */
    private fun loadImage() {
        if(areNotNull(attachment, view)) {
            loadImage(attachment!!, view!!, this)
        }
    }

    override fun onAttachmentShown() {
        // We need to do nothing with this event
    }

    override fun onAttachmentShowingError(throwable: Throwable?) {
        setWarningIcon()
    }
}
