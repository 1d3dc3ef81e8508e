package io.gallero.barcodescanner.model

/**
 * Contains the keys that are used for storing values in `BarcodeItem#metadata`
 */
public enum class BarcodeMetadataKey {
    /**
     * Key for the extension part of UPC/EAN barcodes.
     */
    UpcEanExtension
}
