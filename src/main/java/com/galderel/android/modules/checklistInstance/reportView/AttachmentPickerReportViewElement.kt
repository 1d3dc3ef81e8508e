/*
 * Shows an attachment picker checklist element in a report. If the element allows multiple
 * attachments, the view is an empty placeholder. Otherwise it is a tappable ImageView that
 * previews the first attachment. createView builds the view and a fresh main-thread coroutine
 * scope. onChanged looks up the first attachment in the background and hands it to
 * AttachmentElementUtils. The availability, download and show callbacks from that check return
 * here to show an image, a type icon or a warning, and destroy cancels the pending download and
 * the scope.
 */
package com.galderel.android.modules.checklistInstance.reportView

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.element.AttachmentPickerChecklistElement
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.util.fetchAttachmentWithNameOrId
import com.galderel.android.entities.util.resolveAttachmentTypeIcon
import com.galderel.android.net.RequestInformation
import com.galderel.android.utilities.widgets.checklist.AttachmentAvailableCallback
import com.galderel.android.utilities.widgets.checklist.AttachmentDownloadCallback
import com.galderel.android.utilities.widgets.checklist.AttachmentElementUtils
import com.galderel.android.utilities.widgets.checklist.AttachmentShowCallback
import com.galderel.extensions.AnyExtensions
import com.galderel.extensions.isNotNullNorEmpty
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class AttachmentPickerReportViewElement(attributes: ReportViewElementAttributes) :
    ReportViewElement<AttachmentPickerChecklistElement?>(attributes), AttachmentAvailableCallback,
    AttachmentDownloadCallback, AttachmentShowCallback {

    /**
     * Kept so destroy can cancel a download started by onAttachmentNeedsDownloading.
     */
    private var downloadRequest: RequestInformation? = null
    private var view: View? = null
    /**
     * Recreated on every createView and cancelled in destroy; onChanged runs its work in this
     * scope.
     */
    private var uiScope: CoroutineScope? = null
    /**
     * Set by onChanged and read by the download, display and click handlers; it is null when the
     * element has no usable first attachment.
     */
    private var attachment: DTOAttachment? = null

    /**
     * Stops the pending download and the coroutine scope before the base teardown runs.
     */
    override fun destroy(rootView: ViewGroup) {
        AttachmentElementUtils.cancelRequest(downloadRequest)
        ScopeProvider.cancel(uiScope)
        uiScope = null
        super.destroy(rootView)
    }

    /**
     * Only the multiple-attachment placeholder uses the default padding; the ImageView gets its
     * own padding in createView.
     */
    override fun useDefaultPadding(): Boolean {
        return view is EmptyReportViewElement.EmptyView
    }

    override fun createView(context: Context): View {
        // Cancelling the old scope first stops coroutines started for an earlier view from
        // updating this element's state.
        ScopeProvider.cancel(uiScope)
        uiScope = ScopeProvider.newScope(DispatcherProvider.main)
        val element: AttachmentPickerChecklistElement? = getChecklistElement()
        // Example: isAllowMultiple true gives an EmptyView, so onChanged finds no ImageView and
        // does nothing; a null element or false gives the ImageView.
        val view: View = if ((element != null) && element.isAllowMultiple) {
            EmptyReportViewElement.EmptyView(context)
        } else {
            ImageView(context).apply {
                setPadding(padding, padding, padding, padding)
                // Calls performClick when the finger lifts and consumes that event; every other
                // touch event is returned unconsumed.
                setOnTouchListener { view, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        view.performClick()
                        return@setOnTouchListener true
                    }
                    return@setOnTouchListener false
                }
            }
        }
        this.view = view
        return view
    }

    /**
     * Only the single-attachment ImageView is updated; the multiple-attachment placeholder is
     * skipped.
     */
    override fun onChanged(isRunSynchronously: Boolean) {
        val imageView: ImageView? = this.view as? ImageView
        imageView?.let { view ->
            onChanged(isRunSynchronously, uiScope) {
                val element = getChecklistElement()
                // The view is enabled only when there is an element, it is not read-only, and this
                // report element is enabled.
                view.isEnabled = ((element != null) && !element.isReadOnly && isEnabled)
                view.visibility = if ((element != null) && element.isInvisibleByCondition) View.INVISIBLE else View.VISIBLE
                element?.takeUnless { it.isInvisibleByCondition }?.let {
                    // Takes the first attachment id only if the list is non-empty and that id is
                    // neither null nor empty; otherwise guid is null.
                    val guid = it.attachments?.takeIf { list -> list.isNotEmpty() }?.get(0).takeIf {
                        guid -> guid.isNotNullNorEmpty()
                    }
                    // The lookup runs on the default dispatcher; a null guid gives a null
                    // attachment without any lookup.
                    attachment = withContext(DispatcherProvider.default) {
                        guid?.let { guid -> fetchAttachmentWithNameOrId(guid, null) }
                    }
                    // A found attachment starts the availability check, whose callbacks below draw
                    // the result; with none, the add icon is shown instead.
                    if (attachment != null) {
                        AttachmentElementUtils.checkAttachmentAvailable(attachment, this@AttachmentPickerReportViewElement)
                    } else {
                        AttachmentElementUtils.showResource(R.drawable.add, view)
                    }
                }
            }
        }
    }

    override fun onAttachmentNotAvailable() {
        setWarningIcon()
    }

    override fun onAttachmentUnknownType() {
        setWarningIcon()
    }

    /**
     * Both the attachment and the view must exist; the returned request is stored so destroy can
     * cancel it.
     */
    override fun onAttachmentNeedsDownloading() {
        val dtoAttachment: DTOAttachment? = attachment
        val view: View? = view
        if (AnyExtensions.areNotNull(dtoAttachment, view)) {
            downloadRequest = AttachmentElementUtils.downloadAttachment(
                view!!.context,
                dtoAttachment!!,
                this@AttachmentPickerReportViewElement
            )
        }
    }

    override fun onImageAttachmentAvailable() {
        loadImage()
    }

    /**
     * Shows the generic image resource, then the attachment's type icon, in the same view. The
     * cast relies on the ImageView, and within this class only onChanged's ImageView branch starts
     * these callbacks.
     */
    override fun onDocumentAttachmentAvailable() {
        AttachmentElementUtils.showResource(R.drawable.image, view as ImageView)
        AttachmentElementUtils.showResource(
            attachment!!.resolveAttachmentTypeIcon(),
            view as ImageView
        )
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

    /**
     * Shared by every failure callback: not available, unknown type, download failed and showing
     * error.
     */
    private fun setWarningIcon() {
        AttachmentElementUtils.showResource(R.drawable.warning, view as ImageView)
    }

    /**
     * Delegates to the three-argument loadImage only when the attachment and view both exist and
     * the view is an ImageView.
     */
    private fun loadImage() {
        val dtoAttachment: DTOAttachment? = this.attachment
        val imageView: View? = this.view
        if (AnyExtensions.areNotNull(dtoAttachment, imageView)) {
            when (imageView) {
                is ImageView -> loadImage(
                    dtoAttachment!!,
                    imageView,
                    this@AttachmentPickerReportViewElement
                )
            }
        }
    }

    /**
     * Builds the picker arguments from the current attachment's real guid and the edit permission;
     * with no element or no click listener, nothing is sent.
     */
    override fun onClick(view: View) {
        val agrs: UserInfo? = getChecklistElement()?.createNewAttachmentPickerInfo(
            attachment?.realGuid(),
            getOnElementAttributesListener().canBeEdited()
        )
        if (AnyExtensions.areNotNull(agrs, onElementClickListener)) {
            // When the arguments carry a list of nested user infos, each entry is stamped with the
            // element's series absolute id, and the outer arguments are stamped below.
            if (agrs?.containsKey("module_fragments_user_infos_key") == true) {
                val argsList: ArrayList<UserInfo> = agrs.getInfoValue(
                    "module_fragments_user_infos_key"
                ) as ArrayList<UserInfo>
                for (arg in argsList) {
                    arg.putInfo(
                        "checklist_element_absolute_id",
                        getChecklistElement()!!.seriesAbsoluteId
                    )
                }
            }
            // agrs is non-null here, which also means getChecklistElement returned an element when
            // the arguments were built.
            agrs?.putInfo(
                "checklist_element_absolute_id",
                getChecklistElement()!!.seriesAbsoluteId
            )
            onElementClickListener?.onElementClick(agrs!!)
        }
    }
}
