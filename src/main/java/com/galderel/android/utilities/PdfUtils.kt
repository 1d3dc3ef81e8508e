/*
 * Renders one page of a PDF file into a new white-backed ARGB_8888 bitmap, sized to the page's own
 * width and height, using the platform PdfRenderer over a read-only file descriptor. It returns
 * null when the file does not exist, when the page index is at or beyond the page count, or when
 * an IOException is caught and logged.
 */
package com.galderel.android.utilities

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor

import androidx.annotation.WorkerThread

import com.galderel.android.modules.checklistInstance.closeSilently

import java.io.File
import java.io.IOException

import utilities.Trace

private const val TAG = "PdfUtils"

@WorkerThread
fun renderPdfPageToBitmap(file: File, pageIndex: Int = 0) : Bitmap? {
    var pdfBitmap : Bitmap? = null
    if (file.exists()) {
        ParcelFileDescriptor.open(
                file,
                ParcelFileDescriptor.MODE_READ_ONLY
        )?.let { fileDescriptor ->
            try {
                PdfRenderer(fileDescriptor).let { renderer ->
                    if (renderer.pageCount > 0 && pageIndex < renderer.pageCount) {
                        renderer.openPage(pageIndex).let { page ->
                            pdfBitmap = Bitmap.createBitmap(
                                    page.width,
                                    page.height,
                                    Bitmap.Config.ARGB_8888
                            ).also { bitmap ->
                                Canvas(bitmap).apply {
                                    // The fill comes before page.render, so areas the page leaves
                                    // transparent come out white.
                                    drawColor(Color.WHITE)
                                    drawBitmap(bitmap, 0f, 0f, null)
                                }
                                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            }
                            page.close()
                        }
                    }
                    renderer.closeSilently()
                }
            } catch (e : IOException) {
                Trace.w(
                        TAG,
                        "Couldn't render provided PDF file [${file.path}] to bitmap due to error ${e.message}"
                )
            }
        }
    }
    return pdfBitmap
}
