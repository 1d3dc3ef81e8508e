package com.galderel.android.modules.barcode.scanner

/**
 * Type holds the format name; text is nullable here though the Gallero implementation always
 * supplies a string.
 */
data class ScannedBarcode(val text: String?, val type: String)
