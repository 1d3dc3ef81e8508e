/*
 * Acceptance delegate that accepts every barcode item, so none are filtered out.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.barcode.entity.BarcodeItem

class AcceptAllBarcodeDelegate : BarcodePolygonsStaticView.BarcodeAcceptanceDelegate {
    override fun shouldAccept(barcodeItem: BarcodeItem): Boolean = true
}
