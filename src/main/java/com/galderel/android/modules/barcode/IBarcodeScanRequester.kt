/*
 * Callback contract with one method that takes a scanned barcode string, which may be null.
 */
package com.galderel.android.modules.barcode

interface IBarcodeScanRequester {
    fun onBarcodeScanned(barcode: String?)
}
