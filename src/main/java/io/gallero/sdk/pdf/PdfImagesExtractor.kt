package io.gallero.sdk.pdf

import android.graphics.Bitmap
import android.net.Uri

import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback

import java.io.File

/**
 * Interface to extract images from pdf files.
 */
interface PdfImagesExtractor {

    /**
     * Defaults used by imageUrlsFromPdf when callers omit quality or scaling.
     */
    companion object {
        /**
         * JPEG quality on the 0 to 100 scale.
         */
        private const val DEFAULT_COMPRESSION_QUALITY = 90
        /**
         * Doubles page dimensions for sharper output.
         */
        private const val DEFAULT_SCALING = 2.0F
    }

    /**
     * Defines the extractor type that is used for extracting the images from pdf.
     */
    enum class Type {

        /**
         * Default android pdf writer.
         */
        ANDROID_PDF_WRITER,

        /**
         * Pdfium extractor.
         */
        PDFIUM
    }

    /**
     * Creates a list of Uri objects from pdf images
     *
     * @param [pdfFile] Pdf file to extract images from.
     * @param [outputDir] Output directory to store the created image file.
     * @param [prefix] Prefix for the created image file.
     * @param [compression] Image compression format.
     * @param [quality] Image quality.
     * @param [scaling] Scaling factor for the output image.
     * @param [bitmapConfig] [Bitmap.Config] for the output [Bitmap].
     * @param [cancelCallback] Callback that is checked before processing of each single page,
     *  to be able to cancel the processing by [OperationCancelledException].
     * @param [progressCallback] Callback to get notified after each page has been processed.
     *
     * @return [List] of [Uri] to the output images.
     */
    fun imageUrlsFromPdf(
        pdfFile: File,
        outputDir: File, prefix: String,
        compression: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        quality: Int = DEFAULT_COMPRESSION_QUALITY,
        scaling: Float = DEFAULT_SCALING,
        bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888,
        cancelCallback: LongOperationCancelCallback? = null,
        progressCallback: ProgressCallback? = null,
    ): List<Uri>
}
