// Stand-in for the Gallero SDK's native barcode engine (io.gallero.barcodescanner.BarcodeScanner,
// backed by libscanbotsdk), which cannot run on the JVM. It keeps its configuration and decodes
// nothing: every call returns an unsuccessful result with no barcodes.
package io.gallero.barcodescanner

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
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

    /** Native engine handle set-up for the primary pass: the stand-in has no engine to set up. */
    fun configurePrimary(handle: Long) {}

    /** Native engine handle set-up for the secondary pass: nothing to set up either. */
    fun configureSecondary(handle: Long) {}

    /** The stand-in reads areas in frame coordinates as given. */
    fun needsAreaTransform(): Boolean = false

    /** Rotates [area] from the view's orientation into the frame of [width] x [height]. */
    fun transformArea(orientation: Int, height: Int, width: Int, area: RectF) {
        val a = RectF(area)
        when (((orientation % 360) + 360) % 360) {
            90 -> area.set(a.top, height - a.right, a.bottom, height - a.left)
            180 -> area.set(width - a.right, height - a.bottom, width - a.left, height - a.top)
            270 -> area.set(width - a.bottom, a.left, width - a.top, a.right)
        }
    }

    /** Frame orientation in degrees as the engine's quarter-turn count. */
    fun mapOrientation(orientation: Int): Int = (((orientation % 360) + 360) % 360) / 90

    fun recognize(handle: Long, data: ByteArray, width: Int, height: Int, orientation: Int, isLive: Boolean): BarcodeScannerResult? =
        noResult()

    fun recognizeInArea(
        handle: Long,
        data: ByteArray,
        width: Int,
        height: Int,
        x: Int,
        y: Int,
        areaWidth: Int,
        areaHeight: Int,
        orientation: Int,
        isLive: Boolean
    ): BarcodeScannerResult? = noResult()

    private fun noResult() = BarcodeScannerResult(emptyList(), false)
}
