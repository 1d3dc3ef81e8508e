/*
 * Converts the scanner model's barcode metadata key into the SDK's own key type.
 */
@file:JvmName("BarcodeMetadataKeyKt")

package io.gallero.sdk.barcode.entity

internal fun 
io.gallero.barcodescanner.model.BarcodeMetadataKey.toSdk(): BarcodeMetadataKey {
    // As an expression this when must stay exhaustive, so new scanner keys need a branch.
    return when (this) {
        
io.gallero.barcodescanner.model.BarcodeMetadataKey.UpcEanExtension -> BarcodeMetadataKey.UpcEanExtension
    }
}
