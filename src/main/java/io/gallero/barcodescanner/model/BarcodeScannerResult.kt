package io.gallero.barcodescanner.model

/**
 * Result of barcode scanning operation
 */
data class BarcodeScannerResult(
    /**
     * List of barcodes detected on a processed image.
     */
    val detectedBarcodes: List<BarcodeItem>,
    /**
     * Indicates whether the operation was successful or not.
     */
    val success: Boolean
)
