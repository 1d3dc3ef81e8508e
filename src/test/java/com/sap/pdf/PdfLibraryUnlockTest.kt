/*
 * Checks what a refused unlock of the PDF library does to the app. FoxitPdfView then has a
 * renderer that reports itself unsupported. PdfEditorProvider.getPdfEditor then fails with an
 * error raised during static initialization.
 */
package com.sap.pdf

import android.app.Application
import com.sap.pdf.edit.PdfEditorProvider
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The PDF library is loaded for the device's ABI and unlocked with the app's key, which it refuses. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PdfLibraryUnlockTest {

    @Test
    fun theRefusedKeyLeavesTheViewWithoutRendererAndTheEditorUnbuilt() {
        val context = RuntimeEnvironment.getApplication()

        // the attachment screen's PDF view falls back to the renderer that shows nothing
        assertFalse(FoxitPdfView(context).pdfRenderer.isSupported())

        // the report's page numbering cannot open its editor; nothing was cached, so it unlocks anew
        val refused = assertThrows(ExceptionInInitializerError::class.java) {
            // An ExceptionInInitializerError means a static initializer threw while the editor was
            // being obtained, so callers see an Error rather than a checked exception.
            PdfEditorProvider.getPdfEditor(File(context.cacheDir, "report.pdf").path, context)
        }
        // Matching on this prefix ties the test to the wording of the unlock failure; changing
        // that text breaks the test.
        assertTrue(refused.message!!.startsWith("Failed to unlock library"))
    }
}
