package io.gallero.sdk.barcode.ui

/**
 * Selection overlay for the scan-and-count view. Every setter takes a nullable argument, so null
 * is accepted by the signature; the types come from BarcodePolygonsStaticView, not
 * BarcodePolygonsView.
 */
interface IBarcodeScanCountSelectionOverlayController {
    /**
     * Sets barcode item view factory for controlling the appearance of selectable barcodes.
     */
    fun setBarcodeItemViewFactory(barcodeItemViewFactory: BarcodePolygonsStaticView.BarcodeItemViewFactory?)

    /**
     * Sets barcode item view binder for controlling the appearance of selectable barcodes.
     */
    fun setBarcodeItemViewBinder(binder: BarcodePolygonsStaticView.BarcodeItemViewBinder?)

    /**
     * Sets a delegate that defines if the given barcode should be accepted.
     */
    fun setBarcodeAcceptedDelegate(delegate: BarcodePolygonsStaticView.BarcodeAcceptanceDelegate?)

    /**
     * Sets barcode item view position handler.
     */
    fun setBarcodeItemViewPositionHandler(positionHandler: BarcodePolygonsStaticView.BarcodeItemViewPositionHandler?)

    /**
     * Sets the barcode appearance delegate.
     */
    fun setBarcodeAppearanceDelegate(delegate: BarcodePolygonsStaticView.BarcodeAppearanceDelegate?)
}
