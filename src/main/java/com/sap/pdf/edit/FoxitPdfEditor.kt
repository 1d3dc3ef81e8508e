/*
 * Edits a PDF on disk through the Foxit library. load opens the file, addPageCountLabel stamps "n
 * / total" on each page, and save writes back to the same path. If the client could not be
 * created, or after dispose, every method does nothing and load returns false.
 */
package com.sap.pdf.edit

import android.content.Context
import android.os.Build

import com.galderel.R
import com.galderel.extensions.empty
import com.lorronor.quickpdflibrary.FoxitQPLAndroid1811
import com.sap.pdf.FoxitPdfLibraryProvider

/**
 * [IPdfEditor] implementation for editing PDFs using the Foxit PDF library
 */
class FoxitPdfEditor(private val pdfFilePath: String, context: Context) : IPdfEditor {

    /**
     * Uses the device's most preferred ABI; null when the provider returns none or the ABI is not
     * supported, and every operation then does nothing.
     */
    private var pdfClient: FoxitQPLAndroid1811? = try {
        // Only IllegalArgumentException is caught here, so any other exception from the provider
        // escapes the constructor.
        FoxitPdfLibraryProvider.provide(Build.SUPPORTED_ABIS[0], context.getString(R.string.foxit_key))
    } catch (err: IllegalArgumentException) {
        null
    }

    override fun load(): Boolean {
        return pdfClient?.run {
            // A result of zero counts as failure, and a null client also gives false.
            LoadFromFile(pdfFilePath, String.empty()) != 0
        } ?: false
    }

    override fun addPageCountLabel() {
        pdfClient?.run {
            val pagesCount = PageCount()
            // With zero pages the loop body never runs, so nothing is drawn.
            for (index in 0 until pagesCount) {
                // pages are 1-based
                val selectedPageIndex = index + 1
                SelectPage(selectedPageIndex)
                // For example, the second page of five reads "2 / 5".
                val text = "$selectedPageIndex / $pagesCount"
                SetOrigin(COORDINATES_ORIGIN_BOTTOM_RIGHT)
                CombineContentStreams()
                NormalizePage(NORMALIZE_OPTIONS_STANDARD)
                SetTextSize(PAGE_COUNT_TEXT_SIZE)
                DrawText(PAGE_COUNT_MARGIN_RIGHT, PAGE_COUNT_MARGIN_BOTTOM, text)
            }
        }
    }

    override fun save() {
        // Overwrites the file it was loaded from.
        pdfClient?.SaveToFile(pdfFilePath)
    }

    override fun dispose() {
        // Only drops the reference, after which the null-safe calls turn every method into a
        // no-op.
        pdfClient = null
    }

    companion object {
        private const val COORDINATES_ORIGIN_BOTTOM_RIGHT = 3
        private const val NORMALIZE_OPTIONS_STANDARD = 0
        private const val PAGE_COUNT_MARGIN_RIGHT = 50.0
        private const val PAGE_COUNT_MARGIN_BOTTOM = 15.0
        private const val PAGE_COUNT_TEXT_SIZE = 8.0
    }
}
