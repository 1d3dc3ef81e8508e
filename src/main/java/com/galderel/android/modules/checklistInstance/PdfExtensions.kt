/*
 * Closes a possibly null PdfRenderer without letting an IllegalStateException escape.
 */
@file:JvmName("PdfExtensions")

package com.galderel.android.modules.checklistInstance

import android.graphics.pdf.PdfRenderer
import utilities.Trace

private const val TAG = "PdfExtensions"

fun PdfRenderer?.closeSilently() {
    if (this != null) {
        try {
            close()
        } catch (e: IllegalStateException) {
            // This exception is logged rather than rethrown; other exception types still
            // propagate.
            Trace.e(TAG, "Failed to close PdfRenderer - object was already closed or a page was open", e)
        }
    }
}
