package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui.ICameraViewCallback

/**
 * Adds one selection-overlay event to ICameraViewCallback. Its default body is empty, so
 * overriding it is optional.
 */
interface IBarcodeScannerViewCallback: ICameraViewCallback {

    /**
     * Called when the user taps on one of the selectable barcodes of the selection overlay.
     * Use [IBarcodeScannerSelectionOverlayController.setEnabled] to enable or disable the selection overlay.
     */
    fun onSelectionOverlayBarcodeClicked(barcodeItem: BarcodeItem) {}
}
