package com.galderel.android.modules.barcode.scanner.gallero

/**
 * ASCII control character 29, the group separator, removed from decoded barcode text.
 */
private const val GROUP_SEPARATOR = 29.toChar()
