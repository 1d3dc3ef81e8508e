/*
 * Runs barcode recognition on one rectangular region of a single camera frame, as a function of a
 * Long handle passed in by the caller. Each call first applies the primary or secondary scanner
 * configuration for that handle. It then copies the area and lets the scanner transform it when
 * asked. Finally it passes the frame bytes and the area's bounds to recognizeInArea, with a flag
 * that matches the chosen mode.
 */
package io.gallero.barcodescanner

import android.graphics.Rect
import android.graphics.RectF
import io.gallero.barcodescanner.model.BarcodeScannerResult

internal class AreaRecognizer(
    private val scanner: BarcodeScanner,
    private val primary: Boolean,
    private val area: Rect,
    private val orientation: Int,
    private val height: Int,
    private val width: Int,
    private val data: ByteArray
) : Function1<Long, BarcodeScannerResult?> {

    override fun invoke(p1: Long): BarcodeScannerResult? = if (primary) {
        scanner.configurePrimary(p1)
        // The RectF copy gives transformArea a float rectangle to adjust, and the constructor's
        // Rect is never changed through it.
        val area = RectF(area)
        // Map the requested area into the frame's coordinates when the scanner asks for it
        if (scanner.needsAreaTransform()) {
            scanner.transformArea(orientation, height, width, area)
        }
        scanner.recognizeInArea(
            p1,
            data,
            width,
            height,
            area.left.toInt(),
            area.top.toInt(),
            area.width().toInt(),
            area.height().toInt(),
            scanner.mapOrientation(orientation),
            true
        )
    } else {
        // Same steps as the primary branch, but with the secondary configuration and false as the
        // last argument.
        scanner.configureSecondary(p1)
        val area = RectF(area)
        if (scanner.needsAreaTransform()) {
            scanner.transformArea(orientation, height, width, area)
        }
        scanner.recognizeInArea(
            p1,
            data,
            width,
            height,
            area.left.toInt(),
            area.top.toInt(),
            area.width().toInt(),
            area.height().toInt(),
            scanner.mapOrientation(orientation),
            false
        )
    }
}
