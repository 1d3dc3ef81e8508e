package com.galderel.android.components.images

import android.graphics.Bitmap
import org.jetbrains.annotations.TestOnly
import java.io.File

/**
 * Holds information regarding the image dimensions that the analyzed file needs to be scaled to.
 *
 * @property[original] the original [ImageDimensions] of the file.
 * @property[maximum] the configured maximum dimensions ([ImageDimensions]).
 */
data class ImageScalingData private constructor(
    val original: ImageDimensions,
    private val maximum: ImageDimensions
) {

    /**
     * All factories leave the maximum unvalidated. Zero or negative limits make every image of
     * positive size require scaling.
     */
    companion object {
        /**
         * Creates an instance of [ImageScalingData] based on the [bitmapFile]'s [ImageDimensions].
         */
        fun create(
            bitmapFile: File,
            maxWidth: Int,
            maxHeight: Int
        ) = ImageScalingData(
            original = ImageProcessor.getBitmapDimensions(bitmapFile),
            maximum = ImageDimensions(maxWidth, maxHeight)
        )

        fun create(
            bitmap: Bitmap,
            maxWidth: Int,
            maxHeight: Int
        ) = create(bitmap.width, bitmap.height, maxWidth, maxHeight)

        /**
         * This is only meant to be used in unit testing, to allow access to a default constructor
         * that allows extracting the dimensional data given the parameters.
         */
        @TestOnly
        fun create(
            width: Int,
            height: Int,
            maxWidth: Int,
            maxHeight: Int
        ) = ImageScalingData(
            original = ImageDimensions(width, height),
            maximum = ImageDimensions(maxWidth, maxHeight)
        )
    }

    /**
     * A square image counts as landscape here, so it is limited by maximum.width.
     */
    private val isPortraitDelegate = lazy { original.height > original.width }

    fun isPortrait() = isPortraitDelegate.value

    /**
     * Only the longer side is compared against its own limit. A landscape 800x300 image with a
     * maximum of 1000x200 reports false even though its height exceeds the limit.
     */
    private val requiresScalingDelegate = lazy {
        if (isPortrait()) {
            original.height > maximum.height
        } else {
            original.width > maximum.width
        }
    }

    val requiresScaling: Boolean get() = requiresScalingDelegate.value

    /**
     * Compares the configured [maximum] with [original] dimensions and determines which of the values
     * are higher, and then utilizes that to set the value based on the calculated aspect ratio.
     *
     * Based on the [original]'s portrait status, this will make sure that the values assigned for
     * the [ImageDimensions]'s width and height match the maximum dimensions configured, and then the
     * smaller dimension is calculated by multiplying the larger dimension with the aspect ratio.
     *
     * @param force will force a rescaled [ImageDimensions] even when [original] does not require
     * scaling.
     * @returns [ImageDimensions] which will ensure that the most important dimension is the same as
     * [maximum]'s data, and the other one is calculated based on the [original].
     */
    fun calculateScaledDimensions(force: Boolean = false) = when {
        // Integer division truncates the shorter side. A portrait 300x400 with a maximum height of
        // 200 becomes 150x200. With force set, smaller images are scaled up to the maximum. A zero
        // original dimension causes a division by zero.
        force || requiresScaling -> when {
            isPortrait() -> ImageDimensions(
                width = original.width * maximum.height / original.height,
                height = maximum.height
            )
            else -> ImageDimensions(
                width = maximum.width,
                height = maximum.width * original.height / original.width
            )
        }
        else -> original
    }

}
