package com.galderel.android.components.images

import android.graphics.Bitmap
import com.galderel.android.components.GalderelApplication
import java.io.File

/** Resolution used when no valid maximum image resolution is available. */
const val MAX_IMAGE_SIZE_DEFAULT = 650

/**
 * Encapsulates an image scaling configuration.
 *
 * @param[rotate] whenever an image should be rotated based on its source file metadata.
 * @property[maxImageResolution] the highest resolution (width, height) used when scaling images.
 * @property[compressionFormat] indicates what format to use when compressing data.
 * @property[sourceLocation] the [File] used as the source of image processing job.
 * @property[targetLocation] An optional [File] where the final image will be stored. If no
 * target is given, then this will be identical to [sourceLocation], and the image will be replaced.
 */
data class ImageConfiguration private constructor(
    val maxImageResolution: Int,
    val compressionFormat: Bitmap.CompressFormat,
    val sourceLocation: File,
    val targetLocation: File = sourceLocation,
    val rotate: Boolean = false
) {

    /**
     * The factory is the only way to build an instance, so a zero or negative resolution is always
     * replaced by MAX_IMAGE_SIZE_DEFAULT before it is stored. A target that is left out defaults
     * to the source, so the source file is overwritten.
     */
    companion object {

        /**
         * Creates an instance of the [ImageConfiguration].
         */
        fun create(
            maxImageResolution: Int,
            compressionFormat: Bitmap.CompressFormat,
            sourceLocation: File,
            targetLocation: File = sourceLocation,
            rotate: Boolean
        ) = ImageConfiguration(
            maxImageResolution = maxImageResolution.takeIf { it > 0 }
                ?: MAX_IMAGE_SIZE_DEFAULT,
            compressionFormat = compressionFormat,
            sourceLocation = sourceLocation,
            targetLocation = targetLocation,
            rotate = rotate
        )

        /**
         * Retrieves the maximum image size configured by the company settings or falls back to
         * default.
         */
        val maxImageResolution: Int
            get() = GalderelApplication.getCompanySettings(false)?.maxImageResolutionSize ?: MAX_IMAGE_SIZE_DEFAULT
    }

}
