package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.ui.camera.CameraUiSettings

/**
 * Entry point for the barcode scanner view. It exposes the camera setup, the detection setup and
 * separate controllers for the selection overlay, the finder view, the camera configuration and
 * view behaviour.
 */
interface IBarcodeScannerView {
    /**
     * Initialises the camera with the given settings.
     */
    fun initCamera(cameraUiSettings: CameraUiSettings)

    /**
     * Initializes the frame handling behavior used for detecting barcodes in the camera frames.
     * @param barcodeDetector object of GalleroBarcodeDetector for providing image processing for detection.
     * @param resultHandler object for handling the detection results.
     * @param callback object for handling interactions.
     */
    fun initDetectionBehavior(
        barcodeDetector: GalleroBarcodeDetector,
        resultHandler: BarcodeDetectorFrameHandler.ResultHandler?,
        callback: IBarcodeScannerViewCallback?
    )

    /**
     * Returns whether the view uses CameraX.
     */
    fun usesCameraX(): Boolean

    /**
     * Returns the selection overlay controller for handling the selection overlay of this view.
     */
    val selectionOverlayController: IBarcodeScannerSelectionOverlayController

    /**
     * Returns the finder view controller for handling the finder view overlays.
     */
    val finderViewController: IBarcodeScannerFinderViewController

    /**
     * Returns the camera configuration object.
     */
    val cameraConfiguration: IBarcodeScannerViewCameraConfiguration

    /**
     * Returns the view controller to customize the view.
     */
    val viewController: IBarcodeScannerViewController
}
