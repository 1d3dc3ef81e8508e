/*
 * Renders a WebView's content into a PDF file at a given path by driving the view's print adapter
 * directly, with no print dialog involved. The file is opened read-write and truncated, and an A4,
 * 600 dpi, colour, margin-free layout is requested through onLayout. When layout finishes, onWrite
 * writes all pages into the same descriptor. Each outcome, whether the write finishes, fails or is
 * cancelled, or the layout fails or is cancelled, closes the descriptor and then calls the
 * callback, so the file should only be read after that call.
 */
package android.print

import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.webkit.WebView
import java.io.File

// Function to generate pdf file from the content of a web view
fun generatePdfFileFromWebView(
    webView: WebView,
    outputFilePath: String,
    cancellationSignal: CancellationSignal,
    callback: (isCompleted: Boolean, printAttributes: PrintDocumentInfo?) -> Unit,
) {
    // Any existing file at this path is reused and truncated when opened, so no stale trailing
    // bytes remain.
    val file = File(outputFilePath)

    // createNewFile throws IOException when the parent directory is missing, and no directories
    // are created here.
    if (!file.exists()) {
        file.createNewFile()
    }

    // ParcelFileDescriptor of the output file
    val fileDescriptor = ParcelFileDescriptor.open(
        file,
        ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_TRUNCATE
    )

    // Creating a printDocumentAdapter from webview
    val documentAdapter: PrintDocumentAdapter = webView.createPrintDocumentAdapter(file.name)

    // print attributes
    val printAttributes = PrintAttributes.Builder()
        .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
        .setResolution(PrintAttributes.Resolution("pdf", "pdf", 600, 600))
        .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
        .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
        .build()

    // The write starts only from onLayoutFinished, so the descriptor stays open across both
    // asynchronous phases until one of the ending callbacks closes it.
    val layoutResultCallback = object : PrintDocumentAdapter.LayoutResultCallback() {
        override fun onLayoutFinished(info: PrintDocumentInfo, changed: Boolean) {
            documentAdapter.onWrite(
                arrayOf(PageRange.ALL_PAGES),
                fileDescriptor, cancellationSignal,
                object : PrintDocumentAdapter.WriteResultCallback() {
                    override fun onWriteFinished(pages: Array<out PageRange>) {
                        super.onWriteFinished(pages)
                        fileDescriptor.close()
                        // Success means at least one page range came back, for example a single
                        // ALL_PAGES range gives true; an empty array gives false.
                        callback(pages.size != 0, info)
                    }

                    override fun onWriteFailed(error: CharSequence?) {
                        super.onWriteFailed(error)
                        fileDescriptor.close()
                        callback(false, null)
                    }

                    override fun onWriteCancelled() {
                        super.onWriteCancelled()
                        fileDescriptor.close()
                        callback(false, null)
                    }
                }
            )
        }

        override fun onLayoutFailed(error: CharSequence?) {
            super.onLayoutFailed(error)
            fileDescriptor.close()
            callback(false, null)
        }

        override fun onLayoutCancelled() {
            super.onLayoutCancelled()
            fileDescriptor.close()
            callback(false, null)
        }
    }

    // A null old-attributes argument makes this a first layout, and the extras bundle is null.
    documentAdapter.onLayout(null, printAttributes,
        cancellationSignal, layoutResultCallback, null
    )
}
