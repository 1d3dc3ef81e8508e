package io.gallero.sdk.barcode.entity

/**
 * @param barcodeFormats barcode formats that should be recognized
 * @param acceptedDocumentFormats valid document formats that should be recognized
 * @param engineMode scanning engine mode
 */
data class BarcodeScannerConfig(
    val barcodeFormats: List<BarcodeFormat> = BarcodeFormat.COMMON_CODES,
    val acceptedDocumentFormats: List<BarcodeDocumentFormat> = emptyList(),
    val engineMode: EngineMode = EngineMode.NextGen,
    val saveCameraPreviewFrame: Boolean = false,
    val additionalConfig: BarcodeScannerAdditionalConfig = BarcodeScannerAdditionalConfig(),
)
