/*
 * Displays one checklist attachment: after initialize it loads the attachment record off the main
 * thread, replaces the placeholder with an image or document layout, looks up the child views, and
 * then calls checkAttachmentAvailable with this view as the callback. The on* overrides react to
 * its answer by showing the image, a type icon or a warning, or by starting a download. The view
 * reacts to a finished download by calling notifyDataChanged. isInitializationCompleted keeps
 * label and preview updates from running before the child views exist, and downloadRequest holds
 * the pending download so that detaching or clicking can cancel it.
 */
package com.galderel.android.widgets.checklist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.checklist.element.AttachmentChecklistElement
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.util.fetchAttachmentWithNameOrId
import com.galderel.android.entities.util.resolveAttachmentTypeIcon
import com.galderel.android.net.RequestInformation
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.widgets.checklist.AttachmentAvailableCallback
import com.galderel.android.utilities.widgets.checklist.AttachmentDownloadCallback
import com.galderel.android.utilities.widgets.checklist.AttachmentShowCallback
import com.galderel.android.utilities.widgets.checklist.cancelRequest
import com.galderel.android.utilities.widgets.checklist.checkAttachmentAvailable
import com.galderel.android.utilities.widgets.checklist.downloadAttachment
import com.galderel.android.utilities.widgets.checklist.showDrawable
import com.galderel.android.utilities.widgets.checklist.showImage
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.isNullOrBlank
import com.sap.checklists.widgets.IChecklistElementAttribute
import com.sap.fsm.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements the three attachment callback interfaces so that this view can be passed straight to
 * checkAttachmentAvailable, showImage and downloadAttachment as their receiver.
 */
class AttachmentChecklistElementView(context: Context?) :
    AbstractChecklistElementView<AttachmentChecklistElement>(context), AttachmentAvailableCallback,
    AttachmentShowCallback, AttachmentDownloadCallback {

    /**
     * The placeholder shows until the attachment record loads; its placeholder_layout container is
     * then emptied and refilled by inflateLayoutOnAttachmentLoaded.
     */
    override fun getLayoutResId() = R.layout.attachment_checklist_element_view_placeholder

    /**
     * Nothing in this class adds to this list, so the base class always receives an empty title
     * collection.
     */
    private val titleViews: Collection<TextView> = ArrayList(1)
    override fun getTitleViews() = titleViews
    override fun getDetailViews(): Collection<TextView> = emptyList()
    override fun isClickableInternal() = true

    override fun showAttachmentPicker(visible: Boolean) {
        // Do nothing since it's V2 checklist
    }

    /**
     * Set only by onAttachmentNeedsDownloading; cancelRequest is an extension on the nullable
     * type, so it is called here without a null check.
     */
    private var downloadRequest: RequestInformation? = null
    /**
     * Becomes true only after the swapped-in layout's views are looked up; before that,
     * setDetailLabel and setImageAndDescription skip their work because the view fields are still
     * null.
     */
    internal var isInitializationCompleted = false

    /**
     * Stays null until initialization finds detail_internal_image in the inflated layout.
     */
    private var internalView: View? = null
    override fun getInternalView() = internalView
    /**
     * Stays null when the element's attachment id is blank or when the lookup returns no record.
     */
    internal var attachment: DTOAttachment? = null
    internal var attachmentBorder: FrameLayout? = null
    internal var labelTextView: TextView? = null
    internal var previewImageView: ImageView? = null
    internal var descriptionTextView: TextView? = null

    override fun initialize(
        onElementClickListener: IChecklistElementClickListener,
        onElementAttributesListener: IChecklistElementAttribute,
        element: AttachmentChecklistElement,
        elementIndex: Int
    ) {
        // The base initialize runs first so that element and the listeners are set before the
        // coroutine and the callbacks use them.
        super.initialize(onElementClickListener, onElementAttributesListener, element, elementIndex)
        val attachmentId = element.attachmentId
        uiScope.launch(DispatcherProvider.main) {
            // When the id is null or blank, nothing further happens: the placeholder stays and
            // isInitializationCompleted stays false.
            if (attachmentId.isNotNullNorBlank()) {
                // The lookup runs on the default dispatcher; everything after it runs on main
                // because it touches views.
                attachment = withContext(DispatcherProvider.default) {
                    fetchAttachmentWithNameOrId(attachmentId!!, null)
                }
                inflateLayoutOnAttachmentLoaded()
                labelTextView = findViewById<TextView>(R.id.label)
                internalView = findViewById<View>(R.id.detail_internal_image)
                previewImageView = findViewById<ImageView>(R.id.preview_image_view)
                descriptionTextView = findViewById<TextView>(R.id.description_text_view)
                attachmentBorder = findViewById<FrameLayout>(R.id.checklist_image_attachment_border)
                // The element only reacts to clicks when a record was found.
                setElementClickable(attachment != null)
                // The flag must be set before checkAttachmentAvailable, because the callbacks it
                // triggers write into the views through setImageAndDescription.
                isInitializationCompleted = true
                checkAttachmentAvailable(attachment, this@AttachmentChecklistElementView)
            }
        }
    }

    /**
     * Picks the layout from the loaded record. For example, an available record with MIME type
     * image/png gets the image layout, and application/pdf gets the document layout. A null
     * record, an unavailable record or an empty type also gets the document layout.
     */
    internal fun inflateLayoutOnAttachmentLoaded() {
        val placeholderLayout = findViewById<ConstraintLayout>(R.id.placeholder_layout)

        // The placeholder children are removed first; passing attachToRoot true then adds the new
        // layout into the same container.
        placeholderLayout.removeAllViews()
        LayoutInflater.from(context).inflate(
            when {
                attachment?.dtoAvailable == true && attachment!!.type != null && attachment!!.type.isNotNullOrEmpty() ->
                    when (attachment!!.fetchMIMEType().startsWith("image/")) {
                        // if the attachment is an image/*
                        true -> R.layout.checklist_image_attachment_element_item_v2
                        // if the attachment is not an image/*
                        else -> R.layout.checklist_document_attachment_element_item_v2
                    }
                // if the attachment is unavailable or has no type
                else -> R.layout.checklist_document_attachment_element_item_v2
            }, placeholderLayout, true
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops any download this view started once it leaves the window.
        downloadRequest.cancelRequest()
    }

    override fun setDetailLabel(
        valueFromInstance: String?,
        filled: Boolean,
        internal: Boolean,
        readOnly: Boolean,
        isRequiredFromTemplate: Boolean,
        error: Boolean
    ) {
        // Calls made before initialization finishes are ignored. Afterwards, each call also
        // repeats the availability check, so the preview and description are refreshed whenever
        // the label is set.
        if (isInitializationCompleted) {
            super.setDetailLabel(
                valueFromInstance,
                filled,
                internal,
                readOnly,
                isRequiredFromTemplate,
                error
            )
            checkAttachmentAvailable(attachment, this)
            labelTextView!!.text = element!!.label
        }
    }

    override fun onClick(v: View) {
        // A pending download is cancelled before the listener gets the picker info. Both !!
        // operators assume that initialize has run and that getPickerUserInfo returned a value.
        downloadRequest.cancelRequest()
        onElementClickListener.onElementClick(
            element!!.getPickerUserInfo(onElementsAttributesListener.canBeEdited())!!
        )
    }

    override fun onAttachmentNotAvailable() {
        setImageAndDescription(R.drawable.warning, Language.trans(R.string.attachment_not_available))
        updateBorderVisibility(true)
    }

    /**
     * The attachment description is inserted into the attachment_no_type format string.
     */
    override fun onAttachmentUnknownType() {
        setImageAndDescription(
            R.drawable.warning,
            String.format(
                Language.trans(R.string.attachment_no_type)!!,
                attachment!!.description
            )
        )
        updateBorderVisibility(true)
    }

    /**
     * Shows the loading text first, then starts the download with this view as the callback and
     * keeps its handle for cancellation.
     */
    override fun onAttachmentNeedsDownloading() {
        setImageAndDescription(
            R.drawable.image,
            String.format(
                Language.trans(R.string.attachment_loading)!!,
                attachment!!.description
            )
        )
        updateBorderVisibility(true)
        downloadRequest = downloadAttachment(context, attachment!!, this)
    }

    override fun onImageAttachmentAvailable() {
        val filePath = attachment!!.fetchAttachmentCachedFilePath()
        // Loads the cached file into the preview with FIT_START and passes this view as the show
        // callback.
        filePath.showImage(previewImageView!!, this, ImageView.ScaleType.FIT_START)
    }

    override fun onDocumentAttachmentAvailable() {
        setImageAndDescription(attachment!!.resolveAttachmentTypeIcon(), attachment!!.description)
    }

    /**
     * The message combines the description with the throwable's localized message, or with the
     * unknown-reason text when no throwable is given.
     */
    override fun onAttachmentShowingError(throwable: Throwable?) {
        setImageAndDescription(
            R.drawable.warning,
            Language.trans(
                R.string.attachment_error_loading,
                attachment!!.description,
                if (throwable != null) throwable.localizedMessage
                else Language.trans(R.string.unknown_reason)
            )
        )
    }

    override fun onAttachmentShown() {
        // On success only the image remains visible: the description and the border are hidden.
        descriptionTextView!!.visibility = View.GONE
        updateBorderVisibility(false)
    }

    override fun onAttachmentDownloadFailed() {
        setImageAndDescription(R.drawable.warning, Language.trans(R.string.attachment_not_available))
        updateBorderVisibility(true)
    }

    override fun onAttachmentDownloaded() {
        notifyDataChanged()
    }

    /**
     * Does nothing before initialization. The icon tint is 0 when the element can be edited,
     * otherwise the checklist label colour. A null or blank description hides the text view
     * instead of showing empty text.
     */
    private fun setImageAndDescription(@DrawableRes resId: Int, description: CharSequence?) {
        if (isInitializationCompleted) {
            val tintedDrawable = AndroidUtils.getTintedVectorDrawable(
                resId,
                if (onElementsAttributesListener.canBeEdited())
                    0
                else
                    ContextCompat.getColor(context, R.color.checklist_element_label)
            )!!
            tintedDrawable.showDrawable(previewImageView!!, ImageView.ScaleType.CENTER)
            if (description.isNullOrBlank()) {
                descriptionTextView!!.visibility = View.GONE
            } else {
                descriptionTextView!!.text = description
                descriptionTextView!!.visibility = View.VISIBLE
            }
        }
    }

    private fun updateBorderVisibility(isVisible: Boolean) {
        attachmentBorder?.visibility = when {
            isVisible -> View.VISIBLE
            else -> View.GONE
        }
    }
}
