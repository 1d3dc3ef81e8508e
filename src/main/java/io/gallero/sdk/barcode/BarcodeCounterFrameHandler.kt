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
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

open class BarcodeCounterFrameHandler(internal val barcodeDetector: GalleroBarcodeDetector) : FrameHandler() {
    // Static:
    companion object {

        /**
         * Attaches an [BarcodeCounterFrameHandler] to a given [IGalleroCameraView] and a given [GalleroBarcodeDetector].
         *
         * The given [BarcodeCounterFrameHandler] is added automatically to the camera view.
         *
         * @param cameraView The [IGalleroCameraView] that the [BarcodeCounterFrameHandler] should be attached to.
         * If the same camera view is already managed by another [BarcodeCounterFrameHandler] instance,
         * the pre-existing [BarcodeCounterFrameHandler] will be reused instead.
         * @param barcodeDetector The [GalleroBarcodeDetector] that the [BarcodeCounterFrameHandler] should use for detection.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, barcodeDetector: GalleroBarcodeDetector): BarcodeCounterFrameHandler {
            val barcodeCounterFrameHandler = cameraView.getAttachedFrameHandler(BarcodeCounterFrameHandler::class.java)
                ?: BarcodeCounterFrameHandler(barcodeDetector)
            cameraView.addFrameHandler(barcodeCounterFrameHandler)
            return barcodeCounterFrameHandler
        }
    }

    abstract class BarcodeCounterResultHandler : ResultHandler

    fun interface ResultHandler : BaseResultHandler<BarcodeScanningResult, SdkLicenseError>

    /**
     * LinkedHashSet keeps registration order for dispatch and ignores a handler added twice.
     */
    private val resultHandlers = LinkedHashSet<ResultHandler>()
    var viewHandler: ResultHandler? = null
    private var enabled: Boolean = false
    internal val sapManager: SapManager = SapSingleton.getInstance()
    private var barcodeFilter: IBarcodeFilter? = null
    private val logger: Logger = LoggerProvider.getLogger()

    override fun isEnabled() = enabled

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setBarcodeFilter(filter: IBarcodeFilter?) {
        barcodeFilter = filter
    }

    /**
     * Enables the frame handler for a single detection on the next frame.
     */
    fun performSingleShotDetection() {
        setEnabled(true)
    }

    fun detectBarcodes(previewFrame: Frame): BarcodeScanningResult? {
        val scanningResult: BarcodeScanningResult? =
            if (previewFrame.finderRect === null) {
                barcodeDetector.detectFromNv21(
                    previewFrame.frame,
                    previewFrame.width,
                    previewFrame.height,
                    previewFrame.frameOrientation,
                    null, false
                )
            } else {
                barcodeDetector.detectFromNv21(
                    previewFrame.frame,
                    previewFrame.width,
                    previewFrame.height,
                    previewFrame.frameOrientation,
                    previewFrame.finderRect, false
                )
            }
        return scanningResult
    }

    /**
     * Registers a [ResultHandler] that receives events about successful barcode detections.
     *
     * @param handler the handler to forward the [BarcodeScanningResult]s to.
     *
     * @see removeResultHandler
     */
    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(handler)
        }
    }

    /**
     * Removes a [ResultHandler] from this frame handler if its not needed anymore.
     *
     * @param handler the handler that should be removed from this frame handler.
     *
     * @see addResultHandler
     */
    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(handler)
        }
    }

    /**
     * Synchronized so that disabling, detection and dispatch for one frame finish before another
     * frame is handled on this instance.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()
        // Disables itself first, so each enable yields at most one processed frame;
        // performSingleShotDetection depends on this.
        setEnabled(false)

        // Without a valid Barcode license, a Failure carrying the license message is sent to all
        // handlers and no detection runs.
        if (!sapManager.checkLicenseStatus(SdkFeature.Barcode)) {
            dispatchResult(
                FrameHandlerResult.Failure(
                    SdkLicenseError(
                        sapManager.licenseStatus.licenseStatusMessage
                    )
                )
            )
            return false
        }

        val scanningResult = detectBarcodes(previewFrame)
        val filteredResult = filterBarcodes(scanningResult)

        // The returned value is true when any registered handler returned true; viewHandler's
        // answer is ignored.
        return dispatchResult(FrameHandlerResult.Success(filteredResult))
    }

    /**
     * Sends an empty result to the [viewHandler] to clear the currently displayed barcodes.
     */
    fun resetViewState() {
        // The empty result is given to viewHandler only; registered handlers are not told.
        viewHandler?.let {
            it.handle(FrameHandlerResult.Success(BarcodeScanningResult(emptyList(),
                SystemClock.currentThreadTimeMillis())))
        }
    }

    private fun filterBarcodes(res: BarcodeScanningResult?): BarcodeScanningResult? {
        // Empty or missing detections become a null value inside Success, so handlers must accept
        // null.
        if (res == null || res.barcodeItems.isEmpty()) {
            return null
        }
        val filter = barcodeFilter
        if (filter != null) {
            val filteredBarcodes = ArrayList<BarcodeItem>()
            for (item in res.barcodeItems) {
                if (filter.acceptsBarcode(item)) {
                    filteredBarcodes.add(item)
                }
            }
            // With a filter that rejects every item this returns a result with an empty list, not
            // null.
            return BarcodeScanningResult(filteredBarcodes, res.timestamp, res.previewFrame)
        }
        return res
    }

    private fun dispatchResult(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>): Boolean {
        var ret = false
        // Dispatch holds the same lock as add and remove so the set is never changed while
        // iterating; viewHandler always receives the result before the registered handlers.
        synchronized(resultHandlers) {
            viewHandler?.handle(result)
            for (resultHandler in resultHandlers) {
                ret = ret or resultHandler.handle(result)
            }
        }
        return ret
    }
}
