/*
 * Holds the barcode items from one scan and a timestamp that defaults to the current clock.
 * Parceling keeps both but drops the preview bitmap, which is null after unparceling.
 */
package io.gallero.sdk.barcode.entity

import android.graphics.Bitmap
import android.os.Parcelable

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
class BarcodeScanningResult(
    val barcodeItems: List<BarcodeItem>,
    val timestamp: Long = System.currentTimeMillis()
) : Parcelable {
    // The preview frame is not written to the parcel
    @IgnoredOnParcel
    var previewFrame: Bitmap? = null

    /**
     * To keep the default timestamp here, pass previewFrame by name.
     */
    constructor(
        barcodeItems: List<BarcodeItem>,
        timestamp: Long = System.currentTimeMillis(),
        previewFrame: Bitmap?
    ) : this(barcodeItems, timestamp) {
        this.previewFrame = previewFrame
    }
}
