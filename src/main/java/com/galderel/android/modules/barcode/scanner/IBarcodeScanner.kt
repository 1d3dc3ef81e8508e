/*
 * The contract a camera barcode scanner meets: building its preview view, forwarding lifecycle and
 * flash calls, and reporting each decoded barcode.
 */
package com.galderel.android.modules.barcode.scanner

import android.content.Context
import android.view.View

interface IBarcodeScanner {
    var onNewBarcodeScanned: ((barcode: ScannedBarcode) -> Unit)?
    fun newBarcodeScannerView(context: Context): View
    fun onResume()
    fun onPause()
    fun useFlash(useFlash: Boolean)
}
