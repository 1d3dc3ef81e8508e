/*
 * Implements IImageLoadingLibrary on Glide: each public call builds one bitmap request through the
 * private loadImage, which wraps the configuration in an ImageData model and applies cache,
 * circle-crop and placeholder options. The view variants clear the view's previous request and
 * load into it. getBitmap blocks on the request and maps known failures to null through
 * handleGlideException and isCorruptedImageWithoutSize. The configuration callbacks fire from the
 * request listener on both paths.
 */
package com.sap.components.display

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

/**
 * Image loading engine using Glide library
 */
internal object GlideImageLoadingLibrary : IImageLoadingLibrary {

    /**
     * Message matched against a single nested failure cause to recognize images whose decoded size
     * is zero or missing.
     */
    const val CORRUPTED_IMAGE_WITHOUT_SIZE_MESSAGE = "width and height must be > 0"

    override fun loadImage(
        fragment: Fragment,
        targetView: ImageView,
        configuration: ImageLoadingData
    ) {
        // Glide.with(fragment) ties the request to the fragment's lifecycle; clear cancels any
        // earlier request on the same view, so a late result cannot overwrite this one.
        with(Glide.with(fragment)) {
            clear(targetView)
            // context!! throws if the fragment is not attached.
            loadImage(fragment.context!!, this, configuration).into(targetView)
        }
    }

    @WorkerThread
    override fun getBitmap(context: Context, configuration: ImageLoadingData): Bitmap? {
        // submit().get() blocks the calling thread until the bitmap is ready or fails, hence the
        // worker-thread requirement.
        return try {
            with(Glide.with(context)) {
                loadImage(
                    context,
                    this,
                    configuration
                ).submit().get()
            }
        } catch (e: Throwable) {
            // Recognized corrupted-image, execution, cancellation and interruption failures yield
            // null; anything else is rethrown to the caller.
            handleGlideException(
                exception = e
            )
        }
    }

    override fun loadImage(context: Context, targetView: ImageView, configuration: ImageLoadingData) {
        with(Glide.with(context)) {
            clear(targetView)
            loadImage(context, this, configuration).into(targetView)
        }
    }

    @SuppressLint("CheckResult")
    private fun loadImage(context: Context, requestManager: RequestManager, configuration: ImageLoadingData): RequestBuilder<Bitmap> {
        var request: RequestBuilder<Bitmap> =
            requestManager.asBitmap()
                .addListener(object : RequestListener<Bitmap> {
                    // Returning false lets Glide carry on with its own failure handling after
                    // onError runs.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        configuration.onError.invoke()
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // onLoadingFinished receives the same bitmap that goes to the view or is
                        // returned by getBitmap; returning false keeps Glide's normal delivery.
                        configuration.onLoadingFinished.invoke(resource)
                        return false
                    }
                })
                .load(
                    ImageData(
                        configuration.uri,
                        configuration.bitmapOptions,
                        getMimeType(context, configuration.uri)
                    )
                )

        // Skips both the disk and the memory cache, so the image is decoded again from its source
        // each time.
        if (configuration.skipCache) {
            request = request.diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
        }

        if (configuration.roundImage) {
            request = request.apply(RequestOptions.circleCropTransform())
        }

        if (configuration.hasValidPlaceholder()) {
            request = request.placeholder(configuration.placeholder)
        }

        return request
    }

    /**
     * Returns a file extension rather than a MIME type: for content URIs the resolver's type is
     * mapped back to an extension, otherwise the path's extension is read, e.g. /data/a.tif gives
     * tif. ImageDataModelLoader compares this value with tiff and tif.
     */
    private fun getMimeType(context: Context, uri: Uri?): String? {
        if (uri == null) {
            return null
        }

        return if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            val cr = context.contentResolver
            MimeTypeMap.getSingleton().getExtensionFromMimeType(cr.getType(uri))
        } else {
            MimeTypeMap.getFileExtensionFromUrl(
                Uri.fromFile(
                    File(uri.path)
                ).toString()
            )
        }
    }

    /**
     * Method that handles [GlideException]. Returns [defaultValue] for known Glide failures and rethrows any other exception
     *
     * If glide didn't support given image format then its exception is only wrapped into [GlideException] and USUALLY its cause is exception with message saying [CORRUPTED_IMAGE_WITHOUT_SIZE_MESSAGE]
     *
     * Glide uses Java [java.util.concurrent.Future] under the hood so error can be wrapped into [ExecutionException]
     *
     */
    private fun <T> handleGlideException(exception: Throwable, defaultValue: T? = null): T? {
        // All four recognized cases return defaultValue, which is null as getBitmap calls it; the
        // first case looks at the exception's cause rather than its own type.
        return when {
            isCorruptedImageWithoutSize(exception) -> defaultValue
            exception is ExecutionException -> defaultValue
            exception is CancellationException -> defaultValue
            exception is InterruptedException -> defaultValue
            else -> throw exception
        }
    }

    /**
     * Corrupted image without size is usually wrapped in [GlideException] and has [GlideException.causes] with [GlideException.causes]'s message equal to [CORRUPTED_IMAGE_WITHOUT_SIZE_MESSAGE]
     */
    @Suppress("FoldInitializerAndIfToElvis")
    private fun isCorruptedImageWithoutSize(throwable: Throwable): Boolean {
        // Only the direct cause is examined, so a GlideException thrown unwrapped does not match
        // here.
        val glideException = throwable.cause as? GlideException?

        return if (glideException != null) {
            val causes = glideException.causes

            // Exactly one cause is required; no causes or several mean a different failure and
            // give false.
            return if (null != causes && causes.size == 1) {
                val cause = causes[0]
                cause is IllegalArgumentException && cause.message == CORRUPTED_IMAGE_WITHOUT_SIZE_MESSAGE
            } else {
                false
            }
        } else {
            false
        }
    }
}
