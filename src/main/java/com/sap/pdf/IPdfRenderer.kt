/*
 * Abstracts a PDF backend. It loads a file, selects pages, reports page size and form fields,
 * writes field values and renders page areas to bitmaps.
 */
package com.sap.pdf

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect

/**
 * Interface of custom pdf renderer.
 */
interface IPdfRenderer {

    fun isSupported(): Boolean

    fun formFields(): Collection<IFormField>

    fun updateFormField(formField: IFormField, value: String?)

    fun loadFile(filePath: String)

    fun pageCount(): Int

    fun selectPage(index: Int)

    fun renderPageToBitmap(matrix: Matrix, rect: Rect, currentPage: Int, minScale: Float): Bitmap?

    fun pageHeight(): Float

    fun pageWidth(): Float
}
