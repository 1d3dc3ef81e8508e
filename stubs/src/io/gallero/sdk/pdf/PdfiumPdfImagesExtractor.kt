// Stand-in for the Gallero SDK's Pdfium-based PDF image extractor (optional sdk-pdfium module,
// native Pdfium), which is not in this tree. It renders pages with Android's PdfRenderer, like the
// default extractor.
package io.gallero.sdk.pdf

import android.app.Application
import io.gallero.sdk.persistence.fileio.FileIOProcessor

internal class PdfiumPdfImagesExtractor(fileIOProcessor: FileIOProcessor, application: Application) :
    DefaultPdfImagesExtractor(fileIOProcessor)
