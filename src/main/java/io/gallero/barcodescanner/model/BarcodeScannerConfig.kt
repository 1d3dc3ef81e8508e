/*
 * Bundles the barcode scanner's settings, including a BarcodeScanner.CoreEngineMode and format,
 * length and checksum options, into one immutable value.
 */
package io.gallero.barcodescanner.model

import io.gallero.barcodescanner.BarcodeScanner

/**
 * As a data class, configs with equal fields compare equal, and copy() makes a variant that
 * changes only the named fields.
 */
data class BarcodeScannerConfig(
    val barcodeFormats: List<BarcodeType>,
    val coreEngineMode: BarcodeScanner.CoreEngineMode,
    val minimumTextLength: Int,
    val maximumTextLength: Int,
    val minimum1DQuietZoneSize: Int,
    val gs1Handling: Int,
    val msiPlesseyChecksumAlgorithms: Int,
    val stripCheckDigits: Boolean,
    val lowPowerMode: Boolean,
    val useIata2Of5Checksum: Boolean,
    val useCode11Checksum: Boolean,
    val australiaPostCustomerFormat: Int
)
