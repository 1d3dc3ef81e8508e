package io.gallero.sdk.barcode.ui

/**
 * Selection overlay for the live scanner view. Only setBarcodeAppearanceDelegate takes a non-null
 * argument; the other delegate setters accept null.
 */
interface IBarcodeScannerSelectionOverlayController {
    /**
     * Sets the barcode appearance delegate.
     */
    fun setBarcodeAppearanceDelegate(barcodeAppearanceDelegate: BarcodePolygonsView.BarcodeAppearanceDelegate)

    /**
     * Enables or disables the selection overlay.
     */
    fun setEnabled(isVisible: Boolean)

    /**
     * Sets barcode item view factory for controlling the appearance of selectable barcodes.
     */
    fun setBarcodeItemViewFactory(barcodeItemViewFactory: BarcodePolygonsView.BarcodeItemViewFactory?)

    /**
     * Sets barcode item view binder for controlling the appearance of selectable barcodes.
     */
    fun setBarcodeItemViewBinder(binder: BarcodePolygonsView.BarcodeItemViewBinder?)

    /**
     * Sets a delegate that decides which barcodes are highlighted.
     */
    fun setBarcodeHighlightedDelegate(delegate: BarcodePolygonsView.BarcodeHighlightDelegate?)

    /**
     * Sets barcode item view position handler.
     */
    fun setBarcodeItemViewPositionHandler(positionHandler: BarcodePolygonsView.BarcodeItemViewPositionHandler?)

}
