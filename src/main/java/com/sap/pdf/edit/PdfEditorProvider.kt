/*
 * Each call builds a new FoxitPdfEditor for the given path.
 */
package com.sap.pdf.edit

import android.content.Context

object PdfEditorProvider {
    @JvmStatic
    fun getPdfEditor(pdfFilePath: String, context: Context): IPdfEditor = FoxitPdfEditor(pdfFilePath, context)
}
