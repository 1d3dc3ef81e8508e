/*
 * Shows a list of attachment ids as preview tiles, plus either a trailing add tile or a single
 * empty tile. The item count and view types come from the size of attachments, isReadOnly and
 * canAddMoreAttachments, and these can change, so the RecyclerView must be notified after they do.
 * Binding an attachment tile launches a coroutine in uiScope that builds the DTOAttachment off the
 * main thread, then shows a generic icon, a decoded image or a pending download. A successful
 * download rebinds its item. The downloads map, keyed by position, is shared by binding, the
 * download callbacks and the remove action in the menu.
 */
package com.galderel.android.widgets.checklist

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.images.ImageProcessor
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.sync.attachmentbackgroundsync.AttachmentSyncDirection
import com.galderel.android.entities.sync.attachmentbackgroundsync.SyncAttachmentManager
import com.galderel.android.entities.util.getAttachmentType
import com.galderel.android.entities.util.shouldDownloadImage
import com.galderel.android.net.RequestInformation
import com.galderel.android.utilities.dialogs.DialogTool
import com.galderel.extensions.isNotNullNorBlank
import com.sap.fsm.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val ATTACHMENT_VIEW_TYPE = 0
private const val EMPTY_ATTACHMENT_VIEW_TYPE = 1
private const val ADD_ATTACHMENT_VIEW_TYPE = 2

class AttachmentPickerItemsAdapter(
    var uiScope: CoroutineScope,
    context: Context,
    internal val attachments: MutableList<String>,
    private val callback: IAttachmentPickerItemsAdapterCallback? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * These are the view type values that getItemViewType returns and onCreateViewHolder
         * checks.
         */
        private const val ATTACHMENT = 0
        private const val EMPTY_ATTACHMENT = 1
        private const val ADD_ATTACHMENT = 2
    }

    var canAddMoreAttachments: Boolean = false
    var isReadOnly: Boolean = false
    private val marginSize: Int =
        context.resources.getDimensionPixelSize(R.dimen.checklist_attachment_element_margin)
    /**
     * An entry exists while a download for that position is in progress. It prevents a second
     * download for the same position, and while the map is not empty, removing any attachment is
     * refused.
     */
    private val downloads: MutableMap<Int, RequestInformation> = mutableMapOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any unknown type falls through to an attachment tile.
        return when (viewType) {
            ADD_ATTACHMENT -> AddAttachmentViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.attachment_add_view, parent, false)
            )
            EMPTY_ATTACHMENT -> EmptyAttachmentViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.attachment_empty_view, parent, false)
            )
            else -> AttachmentViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.attachment_item_view, parent, false)
            )
        }
    }

    /**
     * For example, an empty list while read-only gives 1 (the empty tile). Three ids while
     * editable with adding allowed give 4 (three tiles plus add). Three ids while read-only give
     * 3. An empty list while editable with adding allowed gives 1 through the second branch, the
     * add tile alone.
     */
    override fun getItemCount(): Int = when {
        attachments.isEmpty() && (isReadOnly || !canAddMoreAttachments) -> 1
        !isReadOnly && canAddMoreAttachments -> attachments.size + 1
        else -> attachments.size
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Must match getItemCount: the empty tile appears only at position 0 of an empty list,
            // and the add tile sits at position equal to the list size.
            attachments.isEmpty() && (isReadOnly || !canAddMoreAttachments) -> EMPTY_ATTACHMENT
            position == attachments.size && !isReadOnly && canAddMoreAttachments -> ADD_ATTACHMENT
            else -> ATTACHMENT
        }
    }

    /**
     * The first item gets no left margin and the last item gets no right margin; all other sides
     * get marginSize. For example, with 3 items, position 1 gets both margins.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = if (position ==  0) 0 else marginSize
        (viewHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = if (itemCount != 0 && position != itemCount - 1) marginSize else 0
        when (getItemViewType(position)) {
            ATTACHMENT -> bindAttachmentViewHolder(viewHolder as AttachmentViewHolder, position)
            ADD_ATTACHMENT -> bindAddAttachmentViewHolder(viewHolder)
        }
    }

    private fun bindAttachmentViewHolder(viewHolder: AttachmentViewHolder, position: Int) {
        // Holders are recycled, so the previous bind job is cancelled to stop it from writing
        // another position's attachment into this holder after this bind.
        viewHolder.bindJob?.cancel()
        viewHolder.bindJob = uiScope.launch(DispatcherProvider.main) {
            val attachment = withContext(DispatcherProvider.default) {
                // With the flag enabled, an out-of-range position or a blank id gives null and
                // falls through to the invalid tile. Reading dtoAvailable inside this block runs
                // its getter off the main thread.
                if (GalderelApplication.getFeatureFlagProvider().isFeatureEnabled("android-fix-ioob-in-attachment_picker_items_adapter-fsmcpb-158694", false)) {
                    attachments.getOrNull(position)?.takeIf { it.isNotNullNorBlank }?.let { DTOAttachment(it).apply { dtoAvailable } }
                } else {
                    DTOAttachment(attachments[position]).apply { dtoAvailable }
                }
            }

            if (attachment != null && !attachment.type.isNullOrBlank()) {
                // The generic icon is set first so that a recycled tile never keeps an old image
                // while the new one loads. The image load may then replace it, and the description
                // and menu come last.
                showDefaultAttachmentTypePreview(viewHolder)
                loadAttachmentImage(attachment, viewHolder, viewHolder, position)
                setupAttachmentView(viewHolder, attachment)
            } else {
                setupInvalidAttachmentView(viewHolder)
            }
        }
    }

    @UiThread
    private suspend fun loadAttachmentImage(attachment: DTOAttachment, holder: AttachmentViewHolder, viewHolder: RecyclerView.ViewHolder, position: Int) {
        val path = withContext(DispatcherProvider.default) { attachment.fetchAttachmentCachedFilePath() }
        val canDisplay = withContext(DispatcherProvider.default) { !shouldDownloadImage(attachment) }
        if (canDisplay) {
            if (attachment.getAttachmentType().isImage)
                showImagePreview(holder, path)
        } else {
            onDownloadAttachment(viewHolder, position, attachment, path)
        }
    }

    private fun bindAddAttachmentViewHolder(viewHolder: RecyclerView.ViewHolder) {
        viewHolder.itemView.setOnClickListener { callback?.onNewAttachment() }
    }

    @UiThread
    private fun setupInvalidAttachmentView(holder: AttachmentViewHolder) {
        holder.previewImageView.scaleType = ImageView.ScaleType.CENTER
        holder.previewImageView.setImageResource(R.drawable.warning)
        holder.menuMoreView.visibility = View.GONE
    }

    @UiThread
    private suspend fun showImagePreview(holder: AttachmentViewHolder, filePath: String) {
        val bitmap = withContext(DispatcherProvider.IO) {
            val img = File(filePath)
            ImageProcessor.loadBitmap(img, holder.itemView.context.resources.getDimensionPixelSize(R.dimen.checklist_attachment_element_size))
        }
        if (bitmap != null) {
            holder.previewImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            holder.previewImageView.setImageDrawable(createBitmapDrawable(holder.itemView.context.resources, bitmap))
        }
    }

    private fun createBitmapDrawable(resources: Resources, bitmap: Bitmap): BitmapDrawable =
        BitmapDrawable(resources, bitmap)

    @UiThread
    private fun showDefaultAttachmentTypePreview(holder: AttachmentViewHolder) {
        holder.previewImageView.scaleType = ImageView.ScaleType.CENTER
        holder.previewImageView.setImageResource(R.drawable.attachments)
    }

    /**
     * Starts a download only if none is recorded for this position. On success the entry is
     * removed and the holder's current adapter position is refreshed, so the rebind finds the
     * cached file. On failure the entry is only removed.
     */
    private fun onDownloadAttachment(holder: RecyclerView.ViewHolder, position: Int, attachment: DTOAttachment, filePath: String) {
        if (downloads[position] == null) {
            downloads[position] = AbstractChecklistElementView.downloadAttachment(holder.itemView.context, attachment, filePath, object : AbstractChecklistElementView.DownloadAttachmentCallback {
                override fun onSuccess() {
                    downloads.remove(position)
                    notifyItemChanged(holder.adapterPosition)
                }

                override fun onFail() {
                    // TODO: maybe show some error
                    downloads.remove(position)
                }
            })
        }
    }

    @UiThread
    private fun setupAttachmentView(holder: AttachmentViewHolder, attachment: DTOAttachment) {
        holder.descriptionTextView.text = attachment.description
        holder.previewImageView.setOnClickListener { callback?.onViewAttachment(attachment) }

        val menu: PopupMenu = setupAttachmentPopupMenu(holder, attachment)
        holder.menuMoreView.visibility = View.VISIBLE
        holder.menuMoreView.setOnClickListener { menu.show() }
    }

    /**
     * Removing an attachment is allowed only when no download is in progress. It then reports the
     * deletion and cancels any pending upload for that attachment id. Both items are hidden in
     * read-only mode, and the listener returns true to consume every click.
     */
    private fun setupAttachmentPopupMenu(holder: AttachmentViewHolder, attachment: DTOAttachment): PopupMenu {
        val menu = PopupMenu(holder.itemView.context, holder.menuMoreView)
        menu.setOnMenuItemClickListener { item ->
            when {
                item.itemId == R.id.item_remove -> when {
                    downloads.isEmpty() -> {
                        callback?.onDeleteAttachment(attachment)
                        SyncAttachmentManager.cancelAttachmentProcessing(attachment.id, AttachmentSyncDirection.UPLOAD) // cancel uploading for this item
                    }

                    else -> DialogTool.showNonModalMessage(holder.itemView.context, R.string.checklist_attachment_delete_failed)
                }
                item.itemId == R.id.item_edit -> callback?.onEditAttachment(attachment)
            }
            return@setOnMenuItemClickListener true
        }

        menu.menuInflater.inflate(R.menu.attachment, menu.menu)
        menu.menu.findItem(R.id.item_remove).isVisible = !isReadOnly
        menu.menu.findItem(R.id.item_edit).isVisible = !isReadOnly
        return menu
    }

    class AttachmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val menuMoreView: View = itemView.findViewById(R.id.menu_more_view)
        val previewImageView: ImageView = itemView.findViewById(R.id.preview_image_view)
        val descriptionTextView: TextView = itemView.findViewById(R.id.description_text_view)
        /**
         * Stored on the holder so that the next bind of the same holder can cancel it.
         */
        var bindJob: Job? = null
    }

    class EmptyAttachmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class AddAttachmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
