package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.GalleroBarcodeDetector

/**
 * Counterpart of the scanner view for scan-count screens. Call initCamera before
 * initDetectionBehavior, as for BarcodeScannerView.
 */
interface IBarcodeCounterView {
    fun initCamera()

    fun initDetectionBehavior(
        barcodeDetector: GalleroBarcodeDetector,
        callback: IBarcodeScanCountViewCallback?,
    )

    /**
     * Provides access to the view controller functions.
     */
    val viewController: IBarcodeScanCountViewController

    /**
     * Controls the overlay that draws counted barcodes over the camera preview.
     */
    val counterOverlayController: IBarcodeScanCountSelectionOverlayController

    /**
     * Provides access to camera configuration functions.
     */
    val cameraConfiguration: IBarcodeScanCountViewCameraConfiguration
}
