package com.galderel.android.components.images

import android.graphics.Bitmap
import utilities.Trace

/**
 * Holds information regarding image dimensions (width and height) for an image.
 */
data class ImageDimensions(
    val width: Int,
    val height: Int
) {

    /**
     * Holds no value of its own and is not a constructor property, so it is left out of equals,
     * hashCode, toString and copy. A copied instance falls back to Target.
     */
    internal var fallbackScaleType = ScaleType.Target

    /**
     * Both sides are zero, so isInvalid() is true for this instance.
     */
    constructor() : this(width = 0, height = 0)

    constructor(bitmap: Bitmap) : this(width = bitmap.width, height = bitmap.height)

    companion object {

        /**
         * Calculates the dimensions that an [ImageDimensions] needs to be scaled to,
         * in order to preserve its aspect ratio.
         *
         * @param sourceDimensions current image [ImageDimensions]
         * @param maxResolution the maximum resolution (width, height) allowed for the image
         * @returns the new image [ImageDimensions].
         */
        fun create(sourceDimensions: ImageDimensions, maxResolution: Int) = when {
            (maxResolution < sourceDimensions.width || maxResolution < sourceDimensions.height)
                .not() -> sourceDimensions
            // When the source fits within maxResolution on both sides, the first branch already
            // returns it. That means this branch is reached only for a source larger than a
            // non-positive maximum. Without it, the division below would give zero or negative
            // sizes.
            maxResolution <= 0 -> sourceDimensions
            (maxResolution < sourceDimensions.width || maxResolution < sourceDimensions.height)
                .not() -> sourceDimensions

            (sourceDimensions.width > sourceDimensions.height) -> ImageDimensions(
                maxResolution,
                sourceDimensions.height * maxResolution / sourceDimensions.width
            )
            else -> ImageDimensions(
                sourceDimensions.width * maxResolution / sourceDimensions.height,
                maxResolution
            )
        }

        // Scales both sides linearly by the byte ratio. For example, 1000x800 at 2,000,000 bytes
        // with a maximum of 1,000,000 gives a scale of 0.5 and a result of 500x400. Because the
        // pixel count drops by the square of the scale, the result is only an estimate. A size
        // equal to the maximum returns the source unchanged.
        fun create(
            sourceDimensions: ImageDimensions,
            sizeInBytes: Long,
            maxSizeInBytes: Long
        ) = if (sizeInBytes > maxSizeInBytes) {
            // Converting to float before dividing keeps the ratio from truncating to zero.
            val scale: Float =
                maxSizeInBytes / java.lang.Long.valueOf(sizeInBytes).toFloat()
            val newWidth =
                (sourceDimensions.width * scale).toInt()
            val newHeight =
                (sourceDimensions.height * scale).toInt()
            val newDimensions = ImageDimensions(newWidth, newHeight)
            Trace.i(
                TAG,
                "Scaled $sourceDimensions to $newDimensions"
            )
            newDimensions
        } else {
            sourceDimensions
        }

        /**
         * Determines if the provided dimensions requires scaling based on the given settings.
         *
         * @param sourceDimensions source image [ImageDimensions].
         * @param targetDimensions target image [ImageDimensions].
         */
        fun requiresScaling(
            sourceDimensions: ImageDimensions,
            targetDimensions: ImageDimensions
        ): Boolean {
            // A 5% tolerance is applied. With a target of 100x200, a source is not flagged until
            // it is taller than 210 or wider than 105, so near-matches are not resized.
            val maxHeight: Double = (targetDimensions.height
                    + targetDimensions.height * ALLOWANCE_RESIZE_REQUIRED)
            val maxWidth: Double = (targetDimensions.width
                    + targetDimensions.width * ALLOWANCE_RESIZE_REQUIRED)

            return sourceDimensions.height > maxHeight || sourceDimensions.width > maxWidth
        }

    }

    private fun isValid(): Boolean = width > 0 && height > 0

    fun isInvalid() = isValid().not()

}
