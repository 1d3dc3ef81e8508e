package io.gallero.sdk.barcode.ui

import io.gallero.sdk.ui.ICameraViewController

/**
 * Extends ICameraViewController with count-specific actions. scanAndCount and continueScanning
 * switch between counting and live detection.
 */
interface IBarcodeScanCountViewController: ICameraViewController {

    /**
     * Performs a barcode counting operation.
     */
    fun scanAndCount()

    /**
     * Switches back to the live barcode detection mode.
     */
    fun continueScanning()

    /**
     * Clears the amount of detected barcodes.
     */
    fun clearCountedBarcodes()

    /**
     * Assigns a CaptureMode instance to the view.
     */
    fun setCaptureMode(mode: CaptureMode)
}
