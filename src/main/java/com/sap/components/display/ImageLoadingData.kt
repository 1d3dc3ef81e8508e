package com.sap.components.display

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.annotation.DrawableRes

class ImageLoadingData private constructor(
    val roundImage: Boolean = false,
    val uri: Uri? = null,
    @DrawableRes val placeholder: Int = 0,
    val onError: () -> Any = {},
    val onLoadingFinished: (Bitmap?) -> Unit = {},
    val skipCache: Boolean = false,
    val bitmapOptions: BitmapFactory.Options? = null
) {
    // Zero is the "no placeholder" value, matching the constructor default.
    internal fun hasValidPlaceholder(): Boolean {
        return placeholder != 0
    }

    /** Creates a copy of the current instance with the uri replaced */
    fun withUri(uri: Uri): ImageLoadingData {
        // Every field other than uri is kept from the current instance.
        return ImageLoadingData(
            roundImage = this.roundImage,
            uri = uri,
            placeholder = this.placeholder,
            onError = this.onError,
            onLoadingFinished = this.onLoadingFinished,
            skipCache = this.skipCache,
            bitmapOptions = this.bitmapOptions
        )
    }

    // Every factory sets only its own named fields; the rest keep the constructor defaults. Kotlin
    // callers that pass no arguments hit the no-argument create, which returns the shared DEFAULT
    // rather than a new instance.
    companion object {

        /**
         * Shared by every call to create() with no arguments, so all such callers get the same
         * instance.
         */
        private val DEFAULT = ImageLoadingData()

        /**
         * <p> Creates an ImageLoadingData instance with the default arguments:</p>
         * <p> The fields can be overwritten using the component it-self via named arguments.</p>
         * <p> roundImage = false, uri=null, placeholder = 0, onError = {}, onLoadingFinished = {},
         * skipCache = false</p>
         */
        @JvmStatic
        fun create() = DEFAULT

        /**
         * Creates an ImageLoadingData instance with default arguments
         * that optionally skips the cache.
         */
        @JvmStatic
        fun create(skipCache: Boolean = false) = ImageLoadingData(skipCache = skipCache)

        /**
         * Creates an ImageLoadingData instance that is "roundable" and
         * has a placeholder that is used until the image is fetched.
         */
        @JvmStatic
        fun create(roundImage: Boolean = false, @DrawableRes placeholder: Int = 0) =
            ImageLoadingData(roundImage = roundImage, placeholder = placeholder)

        /**
         * Creates an ImageLoadingData instance that not "roundable", but has an uri and
         * an error handling function.
         */
        @JvmStatic
        fun create(
            uri: Uri,
            onLoadingFinished: (Bitmap?) -> Unit = {},
            onError: () -> Unit = {},
            skipCache: Boolean = false
        ) = ImageLoadingData(
            uri = uri, onError = onError, onLoadingFinished = onLoadingFinished, skipCache = skipCache
        )

        /**
         * Creates an ImageLoadingData instance that not "roundable", but has an uri and
         * an error handling function, also takes in Bitmap Options.
         */
        @JvmStatic
        fun create(
            uri: Uri,
            onLoadingFinished: (Bitmap?) -> Unit = {},
            onError: () -> Unit = {},
            bitmapOptions: BitmapFactory.Options?,
            skipCache: Boolean = false
        ) = ImageLoadingData(
            uri = uri, onError = onError, onLoadingFinished = onLoadingFinished, skipCache = skipCache, bitmapOptions = bitmapOptions
        )
    }
}
