/*
 * Runs barcode recognition over a whole frame for a given Long handle. It first applies the
 * primary or secondary scanner configuration, then passes the frame bytes, size and mapped
 * orientation to recognize with the matching flag.
 */
package io.gallero.barcodescanner

import io.gallero.barcodescanner.model.BarcodeScannerResult

internal class FullFrameRecognizer(
    private val scanner: BarcodeScanner,
    private val primary: Boolean,
    private val data: ByteArray,
    private val width: Int,
    private val height: Int,
    private val orientation: Int
) : Function1<Long, BarcodeScannerResult?> {
    override fun invoke(p1: Long): BarcodeScannerResult? = if (primary) {
        scanner.configurePrimary(p1)
        scanner.recognize(p1, data, width, height, scanner.mapOrientation(orientation), true)
    } else {
        scanner.configureSecondary(p1)
        scanner.recognize(p1, data, width, height, scanner.mapOrientation(orientation), false)
    }

}
