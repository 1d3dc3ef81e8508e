/*
 * Turns barcode detections into automatic picture captures on an IGalleroCameraView. A result
 * listener on a BarcodeDetectorFrameHandler watches successful, non-empty results while the camera
 * is resumed. Once the sensitivity-derived delay has passed since the previous qualifying
 * detection, it posts a snap request to the main looper. The snapPending flag keeps at most one
 * request queued, and pictures, cancellations, pauses or a disabled controller clear it. Each snap
 * goes first to the optional AutoSnappingCallback, and the camera takes the picture only when that
 * callback is absent or returns false.
 */
package io.gallero.sdk.barcode

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import androidx.annotation.ChecksSdkIntAtLeast

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class BarcodeAutoSnappingController(
    val cameraView: IGalleroCameraView,
    frameHandler: FrameHandler
) {

    private var autoSnappingCallback: AutoSnappingCallback? = null
    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Zero means there has been no qualifying detection since creation or the last pause;
     * otherwise it holds elapsed-realtime milliseconds.
     */
    private var lastSnapTime: Long = 0L

    private val cameraActive = AtomicBoolean(false)
    /**
     * Read only when a queued snap runs, so disabling drops queued snaps but does not stop
     * detections from being timed.
     */
    var isEnabled: Boolean = true

    @ChecksSdkIntAtLeast(api = 24)
    private val lockFocus = false

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Milliseconds that must pass between qualifying detections; holds MIN_DELAY_MS until
     * setSensitivity changes it.
     */
    private val snapDelay = AtomicLong(MIN_DELAY_MS)
    private val snapPending = AtomicBoolean(false)

    interface AutoSnappingCallback {
        // Return true to consume the snap; false lets the controller call takePicture itself.
        fun onAutoSnapping(): Boolean
    }

    init {
        cameraView.addFrameHandler(frameHandler)
        cameraView.addPictureCallback(PictureTakenListener())
        cameraView.addCameraStateCallback(CameraStateListener())
        cameraView.addTakePictureCallback(TakePictureListener())
    }

    /**
     * Only this constructor registers the result listener, so a controller built from a plain
     * FrameHandler never snaps from detections.
     */
    constructor(
        cameraView: IGalleroCameraView,
        barcodeDetectorFrameHandler: BarcodeDetectorFrameHandler
    ) : this(cameraView, barcodeDetectorFrameHandler as FrameHandler) {
        barcodeDetectorFrameHandler.addResultHandler(BarcodeResultListener())
    }

    fun setAutoSnappingCallback(callback: AutoSnappingCallback?) {
        logger.logMethod()
        this.autoSnappingCallback = callback
    }

    fun setSensitivity(sensitivity: Float) {
        logger.logMethod()
        // Clamps sensitivity to 0..1 and maps it inversely onto 0..MAX_DELAY_MS: 0.75 gives (1 -
        // 0.75) * 3000 = 750 ms, 0 gives 3000 ms and 1 gives 0 ms, so the delay can fall below
        // MIN_DELAY_MS.
        snapDelay.set(((1f - sensitivity.coerceAtLeast(0f).coerceAtMost(1f)) * MAX_DELAY_MS).toLong())
    }

    private inner class BarcodeResultListener : BarcodeDetectorFrameHandler.ResultHandler {

        override fun handle(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>): Boolean {
            logger.logMethod()
            if (result is FrameHandlerResult.Success) {
                val barcodeScanningResult: BarcodeScanningResult? = result.value

                if (cameraActive.get() && barcodeScanningResult != null && barcodeScanningResult.barcodeItems.isNotEmpty()) {
                    val now = SystemClock.elapsedRealtime()
                    // With a 1000 ms delay, a first detection at 5000 ms only sets lastSnapTime to
                    // 5000, one at 5500 is ignored, and one at 6200 posts a snap and restarts the
                    // timer at 6200.
                    if (now - lastSnapTime > snapDelay.get()) {
                        // The first detection after a resume only starts the timer
                        if (lastSnapTime != 0L) {
                            postAutoSnap()
                        }
                        lastSnapTime = SystemClock.elapsedRealtime()
                    }
                }
            }
            return false
        }

        private fun postAutoSnap() {
            mainHandler.post(this@BarcodeAutoSnappingController::scheduleAutoSnap)
        }
    }

    private inner class PictureTakenListener : PictureCallback() {
        override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
            // Drops every pending post on mainHandler, including queued scheduleAutoSnap calls and
            // snap runnables, so no stale snap follows this picture.
            mainHandler.removeCallbacksAndMessages(null)
            snapPending.set(false)
        }
    }

    private inner class CameraStateListener : CameraStateCallback {
        override fun onResume() {
            cameraActive.set(true)
        }

        override fun onPause() {
            snapPending.set(false)
            cameraActive.set(false)
            // Resetting this makes the first detection after the next resume only restart the
            // timer.
            lastSnapTime = 0L
        }
    }

    private inner class TakePictureListener : CameraTakePictureCallback {
        override fun onTakePictureRequested() {}

        override fun onTakePictureCancelled() {
            mainHandler.removeCallbacksAndMessages(null)
            snapPending.set(false)
        }
    }

    fun scheduleAutoSnap() {
        // After a snap the callback handled, the flag stays set until a picture, cancellation or
        // pause clears it, so later snaps are skipped until then.
        if (snapPending.get()) return
        snapPending.set(true)
        mainHandler.post(snapRunnable)
    }

    private val snapRunnable = Runnable { runAutoSnap(this) }

    companion object {
        const val MIN_DELAY_MS = 1000L
        const val MAX_DELAY_MS = 3000L

        /**
         * Attaches an [BarcodeAutoSnappingController] to a given [IGalleroCameraView] and a given [GalleroBarcodeDetector].
         *
         * The given [BarcodeDetectorFrameHandler] is added automatically to the camera view.
         *
         * @param cameraView The [IGalleroCameraView] that the controller should be attached to.
         * @param barcodeDetector The [GalleroBarcodeDetector] that the controller should use for detection.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, barcodeDetector: GalleroBarcodeDetector): BarcodeAutoSnappingController {
            // Reuses a BarcodeDetectorFrameHandler already attached to the view, leaving the given
            // detector unused; otherwise wraps the detector in a new one.
            val barcodeDetectorFrameHandler = cameraView.getAttachedFrameHandler(BarcodeDetectorFrameHandler::class.java)
                ?: BarcodeDetectorFrameHandler(barcodeDetector)
            cameraView.addFrameHandler(barcodeDetectorFrameHandler)

            return attach(cameraView, barcodeDetectorFrameHandler)
        }

        /**
         * Attaches an [BarcodeAutoSnappingController] to a given [IGalleroCameraView] and a given [BarcodeDetectorFrameHandler].
         *
         * @param cameraView The [IGalleroCameraView] that the controller should be attached to.
         * @param barcodeDetectorFrameHandler The [BarcodeDetectorFrameHandler] that should be added to the camera view.
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            barcodeDetectorFrameHandler: BarcodeDetectorFrameHandler
        ): BarcodeAutoSnappingController {
            return BarcodeAutoSnappingController(cameraView, barcodeDetectorFrameHandler)
        }

        private fun runAutoSnap(controller: BarcodeAutoSnappingController) {
            if (!controller.isEnabled) {
                // Clearing the flag lets the next qualifying detection queue a fresh snap.
                controller.snapPending.set(false)
                return
            }
            var autoSnapHandled = false

            if (controller.autoSnappingCallback != null) {
                autoSnapHandled = controller.autoSnappingCallback!!.onAutoSnapping()
            }

            if (!autoSnapHandled) {
                // lockFocus is always false here.
                controller.cameraView.takePicture(
                    controller.lockFocus,
                    true
                )
            }
        }
    }
}
