package com.galderel.android.components.images

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.annotation.WorkerThread
import androidx.exifinterface.media.ExifInterface
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.utilities.JavaUtils
import com.sap.components.display.IImageLoadingLibrary
import com.sap.components.display.ImageLoadingData
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.JvmOverloads
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utilities.Trace

const val MAXIMUM_QUALITY = 100

const val DEFAULT_IN_SAMPLE_SIZE = 1

// From the docs - | > 0 | If set to a value > 1, requests the decoder to subsample the original image, returning a smaller image to save memory. The sample size is the number of pixels in either dimension that correspond to a single pixel in the decoded bitmap. For example, inSampleSize == 4 returns an image that is 1/4 the width/height of the original, and 1/16 the number of pixels. Any value <= 1 is treated the same as 1. Note: the decoder uses a final value based on powers of 2, any other value will be rounded down to the nearest power of 2.

private val IN_SAMPLE_SIZES = listOf(1, 2, 4, 8, 16)

private const val NO_ROTATION = 0

private const val ROTATION_90_DEGREES = 90

private const val ROTATION_180_DEGREES = 180

private const val ROTATION_270_DEGREES = 270

private val DEFAULT_COMPRESSION_FORMAT = Bitmap.CompressFormat.PNG

object ImageProcessor {
    private const val TAG = "ImageProcessor"

    /**
     * Converts a [base64] string into a bitmap
     *
     * @param base64 - the base64 string to be converted into a bitmap
     * @return an instance of bitmap holding the image data
     */
    @JvmStatic
    fun bitmapFromBase64(base64: String): Bitmap {
        val byteArray = JavaUtils.fromBase64AsByteArray(base64)
        // decodeStream returns null for data that is not an image. As the declared return type is
        // non-null, that case is reported as an IllegalArgumentException.
        return byteArray.inputStream().use { stream -> BitmapFactory.decodeStream(stream) }
            ?: throw IllegalArgumentException("Base64 data does not contain a decodable image")
    }

    @JvmStatic
    @WorkerThread
    fun bitmapToByteArray(bitmap: Bitmap): ByteArray {
        return ByteArrayOutputStream().use { stream ->
            bitmap.compress(DEFAULT_COMPRESSION_FORMAT, MAXIMUM_QUALITY, stream)
            stream.toByteArray()
        }
    }

    @JvmStatic
    @WorkerThread
    fun resizeBitmap(bitmap: Bitmap, maxDimensions: ImageDimensions): Bitmap {
        var image = bitmap
        // check if the image requires scaling
        val scalingData = ImageScalingData.create(
            bitmap = image,
            maxWidth = maxDimensions.width,
            maxHeight = maxDimensions.height,
        )

        if (scalingData.requiresScaling) {
            Trace.i(TAG, "Image requires scaling $scalingData")
            val targetDimensions: ImageDimensions = scalingData.calculateScaledDimensions()
            // Unfiltered scaling. The result keeps the original's aspect only as far as
            // calculateScaledDimensions does.
            image = Bitmap.createScaledBitmap(image, targetDimensions.width, targetDimensions.height, false)
            Trace.i(TAG, "Scaled image to width: ${image.width} and height: ${image.height}")
        }
        return image
    }

    /**
     * Loads a bitmap from a [source] file based on a [maxResolution] value. This value denotes
     * the maximum value which the resulting bitmap's dimensions should have.
     *
     * @param source - the file to be loaded as a bitmap
     * @param maxResolution - the maximum value which the resulting bitmap's dimensions should have
     *
     * @return the loaded bitmap if successfully loaded. Otherwise null.
     */
    @JvmStatic
    @WorkerThread
    fun loadBitmap(source: File, maxResolution: Int): Bitmap? {
        // A missing file returns null before any EXIF or bounds read, which would otherwise fail.
        return if (source.exists()) {
            val originalDimensions = getBitmapDimensions(source)
            val scaledDimensions = ImageDimensions.create(originalDimensions, maxResolution)
            loadBitmap(source, scaledDimensions)
        } else {
            null
        }
    }

    /**
     * Loads a bitmap from a [source] based on a [targetDimensions].
     * If the result differs from the desired [targetDimensions], the bitmap will be scaled down accordingly based on the [ScaleType] of the [targetDimensions].
     * The default behavior is not to rotate the bitmap, unless the value of [rotate] is set to true.
     *
     * @param source - the file to be loaded as a bitmap
     * @param targetDimensions - the target dimensions the bitmap must have
     * @param rotate - whether the bitmap should be rotated or not
     *
     * @return the loaded bitmap if successfully loaded and created/scaled. Otherwise null.
     */
    @JvmStatic
    @WorkerThread
    fun loadBitmap(source: File, targetDimensions: ImageDimensions, rotate: Boolean = false): Bitmap? {
        // Invalid targets return early, before anything below could divide by a zero dimension.
        if (targetDimensions.isInvalid()) {
            return null
        }

        val scalingData = ImageScalingData.create(source, targetDimensions.width, targetDimensions.height)
        Trace.i(TAG, "#loadBitmap original target dimensions: $targetDimensions, scalingData: $scalingData")
        // The bounds are decoded a second time inside getBitmapOptions, so scalingData only supplies
        // the target and not the source size.
        val bitmap = loadBitmap(getBitmapOptions(source, scalingData.calculateScaledDimensions()), source)

        return if (bitmap == null) {
            null
        } else {
            // Rotation runs before the size check, so a 90 or 270 degree turn swaps width and height
            // before they are compared with the target.
            val final = if (rotate) {
                rotateBitmap(bitmap, source)
            } else {
                bitmap
            }

            val imageDimensions = ImageDimensions(final)
            if ((imageDimensions.width == targetDimensions.width && imageDimensions.height == targetDimensions.height).not()) {
                var currentTargetDimensions = targetDimensions
                // For Calculated, the final size comes from scalingData instead of the raw target. The
                // true argument is passed to calculateScaledDimensions only on this path.
                if (targetDimensions.fallbackScaleType == ScaleType.Calculated) {
                    currentTargetDimensions = scalingData.calculateScaledDimensions(true)
                }

                Trace.i(TAG, "Scaling bitmap $imageDimensions to $currentTargetDimensions")
                // The scale is unfiltered (false), which is faster but coarser.
                Bitmap.createScaledBitmap(final, currentTargetDimensions.width, currentTargetDimensions.height, false)
            } else {
                final
            }
        }
    }

    /**
     * Loads a bitmap with size balanced by [ImageConfiguration.maxImageResolution]
     * and writes it in [ImageConfiguration.targetLocation].
     *
     * The source image is scaled based [ImageConfiguration.maxImageResolution]
     * and compressed based on [ImageConfiguration.compressionFormat].
     * The bitmap is then rotated and finally overwritten to [ImageConfiguration.targetLocation].
     *
     * If the source location differs from the target, the function also cleans up the target (if data already existed).
     *
     * @param configuration - all configuration needed for the image
     */
    @JvmStatic
    @WorkerThread
    fun copyCompressRotateBitmap(configuration: ImageConfiguration): Bitmap? {
        // An empty or missing file has length 0 and is rejected before any decode or cleanup.
        return if (configuration.sourceLocation.length() > 0L) {
            // if the source differs from the target, clean up the latter
            cleanupExistingFile(configuration.sourceLocation, configuration.targetLocation)
            val options = getBitmapOptions(configuration)
            val maxResolution: Int = configuration.maxImageResolution
            var bitmap: Bitmap? = loadBitmap(options, configuration.sourceLocation)

            bitmap = if (bitmap == null) {
                null
            } else {
                // Rotating first means the max-resolution limit is applied to the dimensions as
                // displayed.
                var bitmapResult = rotateBitmap(bitmap, configuration.sourceLocation)
                val dimensions = ImageDimensions(bitmapResult)
                // The target is recomputed from the decoded size. This catches any gap between the
                // inSampleSize and density scaling and the exact limit.
                val targetDimensions = ImageDimensions.create(dimensions, maxResolution)
                Trace.i(
                    TAG,
                    "Image dimensions after potential rotation and re-load with in-sample size: $dimensions"
                            + " - current maxImageResolution is $maxResolution"
                )
                if (ImageDimensions.requiresScaling(dimensions, targetDimensions)) {
                    bitmapResult = Bitmap.createScaledBitmap(bitmapResult, targetDimensions.width, targetDimensions.height, false)
                    Trace.i(TAG, "Scaling down the image from $dimensions to $targetDimensions")
                }
                bitmapResult
            }

            // Writing runs only for a non-null bitmap. A compress failure is reported as null, the
            // same as a decode failure.
            if (bitmap == null || !writeToFile(configuration.targetLocation, bitmap, configuration.compressionFormat)) {
                Trace.e(TAG, "Something went wrong - failed to copy and writeToFile the bitmap")
                null
            } else {
                Trace.i(TAG, "Successfully compressed image to desired size")
                bitmap
            }
        } else {
            Trace.e(TAG, "Failed to copy and compress input image $configuration")
            null
        }
    }

    /**
     * Loads a bitmap, downsampled to use less memory. Larger images can be loaded via this method.
     *
     * @param options - bitmap factory options that decide bitmap sampling
     * @param source - the file which represents the source of a given large bitmap
     *
     * @return a downsampled bitmap if successfully loaded - otherwise null
     */
    @JvmStatic
    @WorkerThread
    fun loadBitmap(options: BitmapFactory.Options, source: File): Bitmap? {
        val uri = Uri.fromFile(source)
        val imageDataForLoading = ImageLoadingData.create(uri, bitmapOptions = options, skipCache = true)
        return IImageLoadingLibrary.instance.getBitmap(GalderelApplication.mContext, imageDataForLoading)
    }

    /**
     * Rotates the bitmap if the image from the [source] file was taken with rotation
     * Otherwise, returns the same bitmap
     *
     * @param bitmap - a bitmap created from the source file
     * @param source - the file as source of the bitmap
     *
     * @return a rotated bitmap if rotation applied successfully
     */
    @JvmStatic
    @WorkerThread
    fun rotateBitmap(bitmap: Bitmap, source: File): Bitmap {
        var result = bitmap
        val degrees: Int = getRotationInDegrees(source)
        // Only 90, 180 and 270 are returned, so mirrored EXIF orientations are left untouched.
        if (degrees != NO_ROTATION) {
            Trace.i(TAG, "Applying rotation to bitmap of $degrees degrees")
            val matrix = Matrix()
            matrix.preRotate(degrees.toFloat())
            // createBitmap with a rotation matrix sizes the new bitmap to the rotated bounds, so width
            // and height swap for 90 and 270.
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
        }

        return result
    }

    /**
     * Writes a bitmap to a file.
     *
     * @param writeTo - the file to write to
     * @param bitmap - the bitmap to be written
     * @param compressionFormat - the compression format - defaults to [Bitmap.CompressFormat.JPEG]
     *
     * @return true if the bitmap was saved successfully in a file. Otherwise, false.
     */
    @JvmStatic
    @WorkerThread
    @JvmOverloads
    fun writeToFile(writeTo: File, bitmap: Bitmap, compressionFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): Boolean {
        // An existing target is emptied first, so a failed compress leaves an empty file rather than
        // stale data.
        cleanupExistingFile(writeTo)
        // The result of compress is the result of the whole write. The stream is closed even if
        // compress throws.
        return FileOutputStream(writeTo).use { stream ->
            Trace.i(TAG, "Compressing bitmap, using quality $MAXIMUM_QUALITY")
            bitmap.compress(compressionFormat, MAXIMUM_QUALITY, stream)
        }
    }

    /**
     * Retrieves bitmap dimensions from an image file.
     *
     * @param source - the file containing the image
     * @return an instance of [ImageDimensions] with width and height corresponding to the image
     */
    @JvmStatic
    fun getBitmapDimensions(source: File): ImageDimensions {
        // Returns default ImageDimensions when the file does not exist. A file that exists but cannot
        // be decoded leaves outWidth/outHeight at their defaults.
        val options: BitmapFactory.Options? = getBitmapOptions(source, true)
        return if (options == null) {
            ImageDimensions()
        } else {
            ImageDimensions(options.outWidth, options.outHeight)
        }
    }

    /**
     * Returns the [BitmapFactory.Options] corresponding to a bitmap based on a given [source] file.
     * The option parameter [BitmapFactory.Options.inJustDecodeBounds] is set to false by default.
     * If that value should be set to true, add it as an additional parameter to the method.
     *
     * @param source - the file containing the image
     * @param decodeBoundsOnly - whether only the bounds should be extracted
     * @return a set of bitmap options
     */
    @JvmStatic
    fun getBitmapOptions(source: File, decodeBoundsOnly: Boolean = false): BitmapFactory.Options? {
        return if (source.exists()) {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = decodeBoundsOnly }
            if (decodeBoundsOnly) {
                // Only a bounds-only pass triggers a load. Otherwise the options are returned without
                // any decode.
                loadBitmap(options, source)
            }
            options
        } else {
            Trace.i(TAG, "Image was not found at the given path, returning empty default")
            null
        }
    }

    /**
     * This method creates a set of [BitmapFactory.Options] based on the [source] file and a [targetDimensions].
     */
    @WorkerThread
    private fun getBitmapOptions(source: File, targetDimensions: ImageDimensions): BitmapFactory.Options {
        // Decoding bounds only fills outWidth/outHeight without allocating pixels, so the sample size
        // can be computed before the real decode.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        loadBitmap(options, source)

        val originalDimensions = ImageDimensions(options.outWidth, options.outHeight)
        val fraction: Int = calculateSampleSize(originalDimensions, targetDimensions)
        Trace.i(TAG, "Quotient of original=[width=${options.outWidth}, height=${options.outHeight}] and of target=$targetDimensions is $fraction")
        setScalingOptions(options, getClosestInSampleSize(fraction), options.outWidth, targetDimensions.width)
        // Must be reset after the bounds pass; otherwise the later decode with these options would
        // again return no pixels.
        options.inJustDecodeBounds = false
        return options
    }

    /**
     * This is a convenience method which extracts [BitmapFactory.Options] based on an [ImageConfiguration] instance.
     * If the initial dimensions of the source image (so the dimensions before scaling) are exceeding the value of [ImageConfiguration.maxImageResolution]
     * then the options will be set accordingly to also downsample the image beforehand (that value will be represented via [BitmapFactory.Options.inSampleSize]).
     *
     * @param configuration - the configuration of the image to be handled
     *
     * @return [BitmapFactory.Options] based on which the image will be handled upon next steps
     *         (so scaling and compression which is handled outside of that method)
     */
    @WorkerThread
    private fun getBitmapOptions(configuration: ImageConfiguration): BitmapFactory.Options {
        val options = BitmapFactory.Options()
        // The bounds are read once here. The decode options below carry no inJustDecodeBounds, so they
        // always produce pixels.
        val originalDimensions: ImageDimensions = getBitmapDimensions(configuration.sourceLocation)
        Trace.i(TAG, "Original dimensions of the captured image are $originalDimensions")
        val targetDimensions: ImageDimensions = ImageDimensions.create(originalDimensions, configuration.maxImageResolution)
        // the fraction is used to shrink down the image to use fewer resources early on, if needed
        // It is later upscaled or downscaled to the target demanded size
        val fraction: Int = calculateSampleSize(originalDimensions, targetDimensions)
        // The density pair uses widths only, so the height follows the decoder's proportional scaling.
        setScalingOptions(options, getClosestInSampleSize(fraction), originalDimensions.width, targetDimensions.width)
        options.inJustDecodeBounds = false
        return options
    }

    private fun setScalingOptions(
        options: BitmapFactory.Options,
        inSampleSize: Int,
        inDensity: Int,
        highestDimensionValue: Int
    ) {
        with(options) {
            this.inSampleSize = inSampleSize
            this.inScaled = true
            this.inDensity = inDensity
            // the target density is multiplied by inSampleSize to compensate for the subsampling of the decoder
            this.inTargetDensity = highestDimensionValue * inSampleSize
            Trace.i(
                TAG,
                "#setScalingOptions inSampleSize = $inSampleSize, inDensity = $inDensity, inTargetDensity = $inTargetDensity"
            )
        }
    }

    /**
     * Calculates a sample size value based on the [sourceDimensions] and [targetDimensions]. This value
     * is used in the operation of downsampling images.
     * @param sourceDimensions - the source dimensions of the user captured image
     * @param targetDimensions - the target dimensions of the image, balanced by the max image resolution setting
     *
     * @return either 1 as value or an integer dependent on the final product (the actual result is not guaranteed)
     */
    @JvmStatic
    fun calculateSampleSize(sourceDimensions: ImageDimensions, targetDimensions: ImageDimensions): Int {
        // Integer division truncates, so a source smaller than the target yields 0, which falls back
        // to 1. Example: 4000x3000 into 1000x750 gives max(4, 4) = 4. A zero target width or height
        // would throw here.
        return max(sourceDimensions.width / targetDimensions.width, sourceDimensions.height / targetDimensions.height)
            .takeIf { it > 0 } ?: DEFAULT_IN_SAMPLE_SIZE
    }

    /**
     * Returns the closest value in [IN_SAMPLE_SIZES] based on a given [quotient].
     *
     * @param quotient - the value to be checked
     * @return the matching in-sample size
     */
    @JvmStatic
    fun getClosestInSampleSize(quotient: Int): Int {
        // Only powers of two up to 16 are offered because the decoder rounds other values down to a
        // power of two anyway.
        val sizes = IN_SAMPLE_SIZES
        if (sizes.contains(quotient)) {
            return quotient
        }

        // Picks the largest size not above the quotient, so the decode never shrinks below the target.
        // Example: 3 gives 2 and 12 gives 8. A quotient of 0 or less gives 1. Anything above 16 falls
        // through to 16.
        sizes.forEachIndexed { i, value ->
            if (value >= quotient) {
                return value
            } else if (i != sizes.lastIndex && sizes[i + 1] > quotient) {
                return value
            }
        }

        return sizes.last()
    }

    /**
     * Returns the rotation of a bitmap (whether 90, 180, 270 or no rotation at all)
     * based on the EXIF orientation of the source file of the bitmap
     *
     * @param source - the file from which the bitmap was created
     */
    @JvmStatic
    fun getRotationInDegrees(source: File): Int {
        val exifInterface = ExifInterface(source.absolutePath)
        val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> ROTATION_90_DEGREES
            ExifInterface.ORIENTATION_ROTATE_180 -> ROTATION_180_DEGREES
            ExifInterface.ORIENTATION_ROTATE_270 -> ROTATION_270_DEGREES
            else -> NO_ROTATION
        }
    }

    /**
     * Cleans up any existing file at [target] if [source] differs from [target]
     */
    @WorkerThread
    private fun cleanupExistingFile(source: File, target: File) {
        // File equality compares paths. Two different paths to the same file count as different, and
        // the target would then be emptied.
        if (source != target) {
            cleanupExistingFile(target)
        }
    }

    /**
     * Replaces a possibly existing file at [target] with an empty one
     */
    @WorkerThread
    private fun cleanupExistingFile(target: File) {
        // Recreating the file keeps the path present and empty, rather than deleting it.
        if (target.exists()) {
            target.delete()
            target.createNewFile()
        }
    }

    /**
     * Loads an image located at [imageFile] into [targetView] on the main thread asynchronously.
     *
     * @param coroutineScope - the scope for launching a coroutine
     * @param imageFile - the image file to load into [targetView]
     * @param targetView - the view into which the image should be set
     * @param maxResolution - defines the maximum dimensions of the loaded image
     */
    @JvmStatic
    @JvmOverloads
    fun loadIntoImageView(coroutineScope: CoroutineScope, imageFile: File, targetView: ImageView, maxResolution: Int = MAX_IMAGE_SIZE_DEFAULT): Job = coroutineScope.launch(DispatcherProvider.main) {
        // Decoding runs off the main thread. Only setImageBitmap runs on main.
        val bitmap = withContext(DispatcherProvider.default) {
            return@withContext loadBitmap(File(imageFile.path), maxResolution)
        }

        // A missing or undecodable file leaves the view's current image unchanged.
        bitmap?.let(targetView::setImageBitmap)
    }

    /**
     * Converts [dimensionResource] into a pixel value by using the display metrics of [context].
     *
     * @param context - the context from which the conversion should be performed
     * @param dimensionResource - the dimension resource to convert
     *
     * @return the converted resource in pixels
     */
    @JvmStatic
    fun dpToPx(context: Context, @DimenRes dimensionResource: Int): Int {
        // getDimension returns a float in pixels already scaled by display density. Rounding to the
        // nearest whole pixel avoids truncating, for example 10.6 becomes 11.
        return context.resources.getDimension(dimensionResource).roundToInt()
    }
}
