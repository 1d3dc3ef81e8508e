package com.sap.pdf.edit

import android.content.Context

/**
 * Always returns the Foxit-backed editor, whatever the device supports.
 */
fun getPdfEditor(pdfFilePath: String, context: Context): IPdfEditor = FoxitPdfEditor(pdfFilePath, context)
