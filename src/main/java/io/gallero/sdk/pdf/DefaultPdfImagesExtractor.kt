package io.gallero.sdk.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor

import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.exceptions.docprocessing.PdfImportException
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback

import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * Renders each PDF page to a bitmap and writes it as an image file in outputDir.
 */
internal open class DefaultPdfImagesExtractor(val fileIOProcessor: FileIOProcessor): PdfImagesExtractor {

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
    override fun imageUrlsFromPdf(
        pdfFile: File,
        outputDir: File,
        prefix: String,
        compression: Bitmap.CompressFormat,
        quality: Int,
        scaling: Float,
        bitmapConfig: Bitmap.Config,
        cancelCallback: LongOperationCancelCallback?,
        progressCallback: ProgressCallback?
    ): List<Uri> {
        val list = mutableListOf<Uri>()
        var descriptor: ParcelFileDescriptor? = null
        var renderer: PdfRenderer? = null
        var openPage: PdfRenderer.Page? = null

        try {
            // The renderer takes the descriptor; closing the renderer also closes it.
            descriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
            renderer = PdfRenderer(descriptor)

            for (pageNumber in 0 until renderer.pageCount) {
                // Checked before each page, so a cancel stops work at the next page boundary.
                if (cancelCallback?.isCanceled == true) break
                val page = renderer.openPage(pageNumber)
                openPage = page
                // Page size is in points; with scaling 2.0 a 595x842 page becomes 1190x1684
                // pixels.
                val (width, height) = calculatePageSize(scaling, page)
                val bitmap = renderBitmap(width, height, bitmapConfig, page)

                val imageFile = writeBitmapIntoFile(
                    fileIOProcessor, prefix, pageNumber, compression, outputDir, bitmap, quality
                )
                // Page must close before the next openPage, since the renderer allows only one
                // open page.
                page.close()
                openPage = null
                // Recycled right after writing to free native pixel memory before the next page.
                bitmap.recycle()
                list.add(Uri.fromFile(imageFile))
                // Reports a zero-based page index together with the total count.
                progressCallback?.onPageProcessed(pageNumber, renderer.pageCount)
            }
            // Reached only on success; on failure the finally block below closes it.
            renderer.close()
            renderer = null
        } catch (e: IOException) {
            // Every IO failure is rethrown as PdfImportException, keeping the original message
            // when present.
            throw PdfImportException(e.message ?: "Error while converting pdf to images")
        } finally {
            openPage?.close()
            renderer?.close()
            descriptor?.close()
        }

        // After cancellation, already written images are deleted so no partial output is returned.
        if (cancelCallback?.isCanceled == true) {
            list.forEach {
                val f = File(it.path.toString())
                f.delete()
            }
            list.clear()
            throw OperationCancelledException()
        }

        return list
    }

    fun renderBitmap(width: Int, height: Int, bitmapConfig: Bitmap.Config, page: PdfRenderer.Page): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, bitmapConfig)
        // Filled white first because PDF pages with transparent areas would otherwise render on
        // transparent black.
        bitmap.eraseColor(Color.WHITE)
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        return bitmap
    }

    private fun writeBitmapIntoFile(
        fileIOProcessor: FileIOProcessor,
        prefix: String,
        pageNumber: Int,
        compression: Bitmap.CompressFormat,
        outputDir: File,
        bitmap: Bitmap,
        quality: Int
    ): File {
        // File numbers are one-based, so page index 0 becomes prefix_1.
        val imageFile = outputDir.resolve(calculateFileName(prefix, pageNumber + 1, compression))
        fileIOProcessor.writeImage(bitmap, compression, quality, imageFile)
        return imageFile
    }

    /**
     * Example: prefix "doc", page 3, JPEG gives "doc_3.jpeg".
     */
    fun calculateFileName(prefix: String, pageNumber: Int, format: Bitmap.CompressFormat): String {
        val suffix = format.name.lowercase(Locale.getDefault())
        return "${prefix}_${pageNumber}.$suffix"
    }

    fun calculatePageSize(scaling: Float, page: PdfRenderer.Page): Pair<Int, Int> {
        // Truncates toward zero, so fractional pixel sizes round down.
        val width = (page.width * scaling).toInt()
        val height = (page.height * scaling).toInt()
        return Pair(width, height)
    }

}
