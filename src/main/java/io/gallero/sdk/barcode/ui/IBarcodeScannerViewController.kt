package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.ui.IAutoSnappingViewController

/**
 * Adds a detection interval and a barcode filter to the auto-snapping controls.
 */
interface IBarcodeScannerViewController: IAutoSnappingViewController {

    /**
     * To set barcode detection interval in Milliseconds
     */
    fun getBarcodeDetectionInterval(): Long

    fun setBarcodeDetectionInterval(interval: Long)

    /**
     * Configure the detector to only accept barcodes that pass the filter condition.
     * Pass null to reset the barcode filter.
     */
    fun setBarcodeFilter(filter: IBarcodeFilter?)
}
