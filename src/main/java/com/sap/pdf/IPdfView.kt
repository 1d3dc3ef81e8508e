/*
 * Declares a view that opens a PDF file, shows pages, reports zoom and offsets, and publishes edit
 * state through LiveData.
 */
package com.sap.pdf

import androidx.lifecycle.LiveData
import java.io.File
import java.io.IOException

/**
 * Interface for custom pdf view.
 */
interface IPdfView {

    @Throws(IOException::class)
    fun open(pdfFile: File, initialPage: Int, editable: Boolean)

    val editionCallback: LiveData<Boolean>

    fun showPage(index: Int, animationEnabled: Boolean = true)

    fun setListener(listener: IPdfViewListener?)

    fun onKeyboardVisibilityChanged(isVisible: Boolean, keyboardHeight: Int)

    val pageCount: Int

    val currentXOffset: Float

    val currentYOffset: Float

    val zoom: Float

    companion object {
        /**
         * Sentinel page index that means no valid page.
         */
        const val PDF_PAGE_INDEX_INVALID = -1
    }
}
