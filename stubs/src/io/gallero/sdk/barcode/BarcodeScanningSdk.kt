// Stand-in for the Gallero SDK core's barcode SDK interface (io.gallero.sdk.barcode), which is not
// in this tree. Members are those GalleroBarcodeScannerSDK implements.
package io.gallero.sdk.barcode

import io.gallero.sdk.barcode.document.BarcodeDocumentParser
import io.gallero.sdk.persistence.BarcodeFileStorage

interface BarcodeScanningSdk {
    fun createBarcodeDetector(): GalleroBarcodeDetector
    fun createBarcodeDocumentParser(): BarcodeDocumentParser
    fun createBarcodeFileStorage(): BarcodeFileStorage
}
