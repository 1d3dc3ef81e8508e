/*
 * Fills a list row's icon view with an item's icon attachment, or with a circled material drawable
 * when there is none. loadItemThumbnail launches in the given scope and waits for loadIcon to
 * fetch the attachment off the main thread. It then hands the cached file to the image loader,
 * with a size taken from a dimension resource.
 */
package com.galderel.android.modules.reservedMaterial.viewholder

import android.widget.ImageView
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.util.downloadAttachment
import com.galderel.android.utilities.AndroidUtils
import com.sap.fsm.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.galderel.android.components.images.ImageProcessor.dpToPx
import com.galderel.android.components.images.ImageProcessor.loadIntoImageView

/**
 * A null scope launches nothing, so the view keeps whatever image it already showed.
 */
fun loadItemThumbnail(uiScope: CoroutineScope?, item: DTOItem, itemIconView: ImageView) {
    uiScope?.launch {
        loadIcon(item)?.let { iconAttachment ->
            val file = File(iconAttachment.fetchAttachmentCachedFilePath())
            val maxSizeSmall =
                    dpToPx(GalderelApplication.mContext, R.dimen.list_item_icon_huge)
            loadIntoImageView(
                this,
                file,
                itemIconView,
                maxSizeSmall
            )
        } ?: run {
            // Runs whenever the let block above yields null, which includes loadIcon returning no
            // attachment.
            itemIconView.setImageDrawable(AndroidUtils.getVectorDrawable(R.drawable.material_circled))
        }
    }
}

/**
 * Loads the item's icon attachment and downloads it on the default dispatcher.
 */
suspend fun loadIcon(item: DTOItem): DTOAttachment? {
    return withContext(DispatcherProvider.default) {
        item.loadIcon(true)?.let { downloadAttachment(it) }
    }
}
