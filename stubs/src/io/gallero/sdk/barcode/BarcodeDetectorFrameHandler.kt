// Stand-in for the Gallero SDK's barcode detection frame handler (io.gallero.sdk.barcode), which
// is not in this tree; written after its sibling BarcodeCounterFrameHandler. Each handled preview
// frame is checked against the licence first: without a valid Barcode licence the handlers get a
// Failure and no detection runs.
package io.gallero.sdk.barcode

import android.os.SystemClock
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView

class BarcodeDetectorFrameHandler(private val barcodeDetector: GalleroBarcodeDetector) : FrameHandler() {

    companion object {
        /**
         * Attaches a handler for [barcodeDetector] to [cameraView], reusing one already attached.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, barcodeDetector: GalleroBarcodeDetector): BarcodeDetectorFrameHandler {
            val handler = cameraView.getAttachedFrameHandler(BarcodeDetectorFrameHandler::class.java)
                ?: BarcodeDetectorFrameHandler(barcodeDetector)
            cameraView.addFrameHandler(handler)
            return handler
        }
    }

    fun interface ResultHandler : BaseResultHandler<BarcodeScanningResult, SdkLicenseError>

    private val resultHandlers = LinkedHashSet<ResultHandler>()
    private val sapManager: SapManager = SapSingleton.getInstance()
    private var barcodeFilter: IBarcodeFilter? = null
    private var detectionInterval = 0L
    private var lastDetectionTime = 0L

    /**
     * Minimum time in milliseconds between two detections; frames in between are skipped.
     */
    fun setDetectionInterval(interval: Long) {
        detectionInterval = interval
    }

    fun setBarcodeFilter(filter: IBarcodeFilter?) {
        barcodeFilter = filter
    }

    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.add(handler) }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.remove(handler) }
    }

    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastDetectionTime != 0L && now - lastDetectionTime < detectionInterval) return false
        lastDetectionTime = now

        if (!sapManager.checkLicenseStatus(SdkFeature.Barcode)) {
            return dispatchResult(
                FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage))
            )
        }

        val scanningResult = barcodeDetector.detectFromNv21(
            previewFrame.frame,
            previewFrame.width,
            previewFrame.height,
            previewFrame.frameOrientation,
            previewFrame.finderRect
        )
        return dispatchResult(FrameHandlerResult.Success(filterBarcodes(scanningResult)))
    }

    private fun filterBarcodes(result: BarcodeScanningResult?): BarcodeScanningResult? {
        if (result == null || result.barcodeItems.isEmpty()) return null
        val filter = barcodeFilter ?: return result
        val accepted = ArrayList<BarcodeItem>()
        for (item in result.barcodeItems) {
            if (filter.acceptsBarcode(item)) accepted.add(item)
        }
        return BarcodeScanningResult(accepted, result.timestamp, result.previewFrame)
    }

    private fun dispatchResult(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>): Boolean {
        var handled = false
        synchronized(resultHandlers) {
            for (handler in resultHandlers) {
                handled = handler.handle(result) or handled
            }
        }
        return handled
    }
}
