/*
 * Implements IPdfRenderer for when rendering is unavailable: isSupported is false, loading and
 * page selection do nothing, and every query yields zero, null or an empty list.
 */
package com.sap.pdf

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect

class UnsupportedPdfRenderer : IPdfRenderer {

    override fun isSupported(): Boolean = false

    override fun loadFile(filePath: String) {
        // no-op
    }

    override fun pageCount(): Int = 0

    override fun selectPage(index: Int) {
        // no-op
    }

    override fun pageWidth(): Float = 0.0f

    override fun pageHeight(): Float = 0.0f

    /**
     * Returns no bitmap, so callers must cope with a null render.
     */
    override fun renderPageToBitmap(
        matrix: Matrix,
        rect: Rect,
        currentPage: Int,
        minScale: Float
    ): Bitmap? = null

    override fun formFields(): Collection<IFormField> = emptyList()

    /**
     * Edits are dropped, so no value is ever written.
     */
    override fun updateFormField(formField: IFormField, value: String?) {
        // no-op
    }
}
