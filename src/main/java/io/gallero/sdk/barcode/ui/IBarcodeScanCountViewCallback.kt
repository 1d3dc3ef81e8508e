package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.entity.BarcodeItem

/**
 * Every method has an empty default body, so an implementer overrides only the events it needs and
 * ignores the rest.
 */
interface IBarcodeScanCountViewCallback {
    /**
     * Invoked when a scan and count operation starts.
     */
    fun onScanAndCountStarted() {}

    /**
     * Invoked when a scan and count operation has finished.
     * @param barcodes resulting barcodeItems as a list.
     */
    fun onScanAndCountFinished(barcodes: List<BarcodeItem>) {}

    /**
     * Invoked on a license error.
     */
    fun onLicenseError() {}

    /**
     * Invoked when the camera has opened.
     */
    fun onCameraOpen() {}
}
