/*
 * Drives the attachment display of a checklist. checkAttachmentAvailable picks a callback from the
 * cached file and sync state, and downloadAttachment fetches the file into the attachment's cache
 * path and advances its cache version. showImage decodes a cached image off the main thread into
 * an ImageView, while showDrawable and showResource set pictures directly. The
 * AttachmentElementUtils object forwards each function as a static method for Java callers.
 */
package com.galderel.android.utilities.widgets.checklist

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.galderel.android.GalderelException
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.entities.util.isAttachmentCached
import com.galderel.android.entities.util.shouldDownloadImage
import com.galderel.android.entities.util.updateAttachmentCacheVersion
import com.galderel.android.net.RequestInformation
import com.galderel.android.net.callback.PathCallback
import com.galderel.android.net.itf.IProgressListener
import com.galderel.android.sync.UrlProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utilities.Trace
import java.io.File

private const val TAG = "AttachmentElementUtils"
/**
 * Matched against the start of the type's MIME type, so any image subtype, e.g. image/png, counts
 * as an image.
 */
private const val IMAGE_MIME_PREFIX = "image/"

/**
 * Tells the callback whether the attachment's file can be shown now (image or document), must be
 * downloaded first, or is not there at all. A file on the device counts only when it is not
 * older than the attachment.
 */
fun checkAttachmentAvailable(attachment: DTOAttachment?, callback: AttachmentAvailableCallback) {
    if (attachment == null) {
        callback.onAttachmentNotAvailable()
    } else if (isAttachmentCached(attachment) && !shouldDownloadImage(attachment)) {
        val type = EnumAttachmentType.valueOf(attachment.type, null)
        when {
            // An unrecognised type (null) and a type with an empty extension both end here, before
            // the MIME check, so type is non-null in the later branches.
            type == null || type.extension.isEmpty() -> callback.onAttachmentUnknownType()
            type.mimeType.startsWith(IMAGE_MIME_PREFIX) -> callback.onImageAttachmentAvailable()
            else -> callback.onDocumentAttachmentAvailable()
        }
    } else if (attachment.lastChanged > 0 && !attachment.id.isNullOrEmpty()) {
        // Only an attachment the cloud knows (it has been synchronised) can be downloaded.
        callback.onAttachmentNeedsDownloading()
    } else {
        // Reached for an attachment with no usable cached file that has never been synchronised,
        // e.g. lastChanged 0 or an empty id.
        callback.onAttachmentNotAvailable()
    }
}

/**
 * Downloads the attachment's file to its place on the device in the background and then tells the
 * callback on the main thread. The returned request can be cancelled with [cancelRequest], after
 * which the callback is not called.
 */
@Suppress("UNUSED_PARAMETER")
fun downloadAttachment(context: Context, attachment: DTOAttachment, callback: AttachmentDownloadCallback): RequestInformation {
    // The URL is built from attachment.id, and the response is written to the attachment's cache
    // path fetched just below.
    val request = RequestInformation(
        UrlProvider.getDownloadAttachmentMicroserviceUrl(attachment.id),
        "GET",
        AccessTokenProvider
    )
    val filePath = attachment.fetchAttachmentCachedFilePath()
    request.setCallback(object : PathCallback(null) {
        override fun onHandleResponse(result: String?, listener: IProgressListener?): String? {
            // The superclass handles the response first; updateAttachmentCacheVersion runs only
            // after it returns, so if that handling throws, the cache version is not advanced.
            val path = super.onHandleResponse(result, listener)
            // Runs in the background: the cached copy is now as new as the attachment.
            updateAttachmentCacheVersion(attachment.id)
            return path
        }

        override fun onCallback(result: String?) {
            callback.onAttachmentDownloaded()
        }

        override fun onFailure(exception: GalderelException?, consumeFailure: Boolean): Boolean {
            Trace.e(TAG, "Downloading attachment ${attachment.id} failed", exception)
            callback.onAttachmentDownloadFailed()
            return true
        }
    }.setFilePath(filePath))
    request.execute()
    return request
}

/**
 * Stops a download started by [downloadAttachment]; null does nothing.
 */
fun RequestInformation?.cancelRequest() {
    // ?. turns a null receiver into a no-op, so a caller can hold a nullable request field and
    // cancel it without checking.
    this?.cancel()
}

/**
 * Shows the image file in the view: read in the background (scaled down to about the view's size)
 * and set on the main thread, then the callback is told how it went.
 */
@JvmOverloads
fun String?.showImage(
    imageView: ImageView,
    callback: AttachmentShowCallback,
    scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER
) {
    // The receiver is copied to a local for the lambdas below; a null path is not rejected here
    // but fails inside runCatching.
    val path = this
    // Launched on the main dispatcher, so the fold below touches the ImageView on the main thread
    // while only the file work moves to IO. Nothing is returned, so callers cannot cancel the job.
    ScopeProvider.application.launch(DispatcherProvider.main) {
        val result = withContext(DispatcherProvider.IO) {
            // runCatching turns every failure below into a failed Result, so the callback gets
            // exactly one of its two methods.
            runCatching {
                requireNotNull(path) { "No file for the image" }
                require(File(path).exists()) { "The file $path does not exist" }
                decodeScaled(path, imageView.width, imageView.height)
                    ?: throw IllegalArgumentException("The file $path is not an image")
            }
        }
        // The scale type and bitmap are set only on success, so a failed load leaves the view as
        // it was.
        result.fold(
            onSuccess = { bitmap ->
                imageView.scaleType = scaleType
                imageView.setImageBitmap(bitmap)
                callback.onAttachmentShown()
            },
            onFailure = { callback.onAttachmentShowingError(it) }
        )
    }
}

fun Drawable.showDrawable(imageView: ImageView, scaleType: ImageView.ScaleType) {
    imageView.scaleType = scaleType
    imageView.setImageDrawable(this)
}

/**
 * Shows a drawable resource (an icon standing for the attachment) centred in the view.
 */
fun showResource(@DrawableRes resId: Int, imageView: ImageView) {
    imageView.scaleType = ImageView.ScaleType.CENTER
    imageView.setImageResource(resId)
}

/**
 * Decodes the file with the largest power-of-two sample size that keeps it at least as large as
 * the view (the whole image when the view has no size yet).
 */
private fun decodeScaled(path: String, width: Int, height: Int): Bitmap? {
    // The first decode reads only the dimensions into outWidth and outHeight, without allocating
    // pixels.
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(path, bounds)
    var sampleSize = 1
    if (width > 0 && height > 0) {
        // Doubles while the next halving still covers the view. For example, a 4000x3000 image in
        // a 1000x700 view goes 1, 2, 4 and stops because 4000/8 is below 1000, giving about
        // 1000x750. Unread bounds give quotients of at most zero, so sampleSize stays 1.
        while (bounds.outWidth / (sampleSize * 2) >= width && bounds.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2
        }
    }
    return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
}

/**
 * Entry point for Java callers and for Kotlin callers that name the class.
 */
object AttachmentElementUtils {

    /**
     * The bodies name the top-level functions by their package because inside this object the bare
     * name would resolve to the member itself and recurse.
     */
    @JvmStatic
    fun checkAttachmentAvailable(attachment: DTOAttachment?, callback: AttachmentAvailableCallback) =
        com.galderel.android.utilities.widgets.checklist.checkAttachmentAvailable(attachment, callback)

    @JvmStatic
    fun downloadAttachment(context: Context, attachment: DTOAttachment, callback: AttachmentDownloadCallback): RequestInformation =
        com.galderel.android.utilities.widgets.checklist.downloadAttachment(context, attachment, callback)

    /**
     * request.cancelRequest() resolves to the top-level extension, since this member takes the
     * request as a parameter rather than as a receiver.
     */
    @JvmStatic
    fun cancelRequest(request: RequestInformation?) = request.cancelRequest()

    @JvmStatic
    @JvmOverloads
    fun showImage(
        path: String?,
        imageView: ImageView,
        callback: AttachmentShowCallback,
        scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER
    ) = path.showImage(imageView, callback, scaleType)

    @JvmStatic
    fun showDrawable(drawable: Drawable, imageView: ImageView, scaleType: ImageView.ScaleType) =
        drawable.showDrawable(imageView, scaleType)

    @JvmStatic
    fun showResource(@DrawableRes resId: Int, imageView: ImageView) =
        com.galderel.android.utilities.widgets.checklist.showResource(resId, imageView)
}
