// Stand-in for the Gallero SDK's native barcode engine (io.gallero.barcodescanner.BarcodeScanner,
// backed by libscanbotsdk), which cannot run on the JVM. It keeps its configuration and decodes
// nothing: every call returns an unsuccessful result with no barcodes.
package io.gallero.barcodescanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.barcodescanner.model.BarcodeScannerConfig
import io.gallero.barcodescanner.model.BarcodeScannerResult

class BarcodeScanner(private var config: BarcodeScannerConfig) {

    enum class CoreEngineMode {
        NEXT_GEN
    }

    fun setConfig(config: BarcodeScannerConfig) {
        this.config = config
    }

    fun detectAndDecodeBitmap(bitmap: Bitmap, frameOrientation: Int): BarcodeScannerResult = noResult()

    fun detectAndDecodeJPEG(jpeg: ByteArray, frameOrientation: Int): BarcodeScannerResult = noResult()

    fun detectAndDecodeRgba(img: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScannerResult =
        noResult()

    fun detectAndDecode(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int, isLive: Boolean): BarcodeScannerResult =
        noResult()

    fun detectAndDecodeInArea(
        nv21: ByteArray,
        area: Rect,
        width: Int,
        height: Int,
        frameOrientation: Int,
        isLive: Boolean
    ): BarcodeScannerResult = noResult()

    private fun noResult() = BarcodeScannerResult(emptyList(), false)
}
