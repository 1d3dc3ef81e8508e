/*
 * Hosts a camera preview, a finder overlay and a barcode polygon overlay from one inflated layout,
 * and wires them to a barcode detector. Callers set the camera up with initCamera, then call
 * initDetectionBehavior, which attaches a frame handler and an auto-snapping controller to the
 * camera, both starting disabled. When the camera reports it is open, onCameraOpened turns frame
 * processing on with the stored detection interval. The four controller objects mostly pass each
 * call straight through to one of the bound views, while the view controller also keeps the
 * detection interval and reads and writes the lateinit detection parts.
 */
package io.gallero.sdk.barcode.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.barcode.BarcodeAutoSnappingController
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.databinding.GalleroSdkBarcodeScannerViewBinding
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.camera.GalleroCameraContainerView.CameraType
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/**
 * Open for subclassing; the (Context, AttributeSet) constructor is the one layout inflation uses,
 * so the view can come from XML as well as code.
 */
open class BarcodeScannerView(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), IBarcodeScannerView {

    /**
     * Set only in initDetectionBehavior; any viewController call that touches it, or the
     * camera-open handler, run before then throws UninitializedPropertyAccessException.
     */
    private lateinit var barcodeDetectorFrameHandler: BarcodeDetectorFrameHandler
    /**
     * Same lifetime as the frame handler: it exists only after initDetectionBehavior and is read
     * and written through viewController's auto-snapping methods.
     */
    private lateinit var autoSnappingController: BarcodeAutoSnappingController

    /**
     * Inflated with attachToParent true, so the camera, finder and polygon views become children
     * of this FrameLayout at construction, before any init call.
     */
    private val binding =
        GalleroSdkBarcodeScannerViewBinding.inflate(LayoutInflater.from(context), this, true)

    ///// IBarcodeScannerView implementation
    private var viewCallback: IBarcodeScannerViewCallback? = null

    /**
     * Must run before the camera opens, since the open callback registered here is what starts
     * detection.
     */
    override fun initCamera(cameraUiSettings: CameraUiSettings) {
        binding.galleroCameraView.cameraType = if (cameraUiSettings.useCameraX) {
            // With CameraX the view-tree lifecycle owner is handed to the camera only when one is
            // found; when none is, the camera type is still set and
            // viewController.setLifecycleOwner can supply an owner later.
            findViewTreeLifecycleOwner()?.let {
                binding.galleroCameraView.setLifecycleOwner(it)
            }
            CameraType.CAMERA_X
        } else {
            CameraType.CWAC_CAMERA
        }

        // the finder overlay requires a square finder:
        binding.finderOverlay.setRequiredAspectRatios(listOf(AspectRatio(1.0, 1.0)))

        // Starts in FILL_IN; cameraConfiguration.setCameraPreviewMode can replace it afterwards.
        binding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        // Inside this lambda, this is the enclosing scanner view, so the companion helper gets the
        // instance whose detector it must start.
        binding.galleroCameraView.setCameraOpenCallback { onCameraOpened(this) }

        // The callback reads viewCallback when a picture arrives, not when it is registered, so it
        // forwards to whichever callback initDetectionBehavior stored, and drops the picture while
        // none is set.
        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                viewCallback?.onPictureTaken(image, captureInfo)
            }
        })

        // The polygon overlay stays inert until selectionOverlayController.setEnabled(true) turns
        // processing back on.
        binding.barcodesPolygonView.processingEnabled = false
    }

    /**
     * Builds the detection pipeline: camera frames go to the frame handler, whose results reach
     * the optional resultHandler and the polygon overlay, and the auto-snapping controller is
     * attached to that same handler.
     */
    override fun initDetectionBehavior(
        barcodeDetector: GalleroBarcodeDetector,
        resultHandler: BarcodeDetectorFrameHandler.ResultHandler?,
        callback: IBarcodeScannerViewCallback?,
    ) {
        // create and attach the detector frame handler to the camera:
        barcodeDetectorFrameHandler =
            BarcodeDetectorFrameHandler.attach(binding.galleroCameraView, barcodeDetector).also {
                // Kept off here; onCameraOpened enables it once the camera is ready.
                it.isEnabled = false
                // Reads the interval already stored in viewController, so a value set before this
                // call takes effect right away; onCameraOpened applies it again on open.
                it.setDetectionInterval(viewController.getBarcodeDetectionInterval())
                resultHandler?.let { handler -> it.addResultHandler(handler) }
            }

        // create and attach auto snapping controller to the detector frame handler:
        autoSnappingController =
            BarcodeAutoSnappingController.attach(
                binding.galleroCameraView,
                barcodeDetectorFrameHandler,
            )
                .also {
                    it.isEnabled = false // in initial state disabled auto-snapping feature
                }

        // enable calling of polygons view functionality:
        barcodeDetectorFrameHandler.addResultHandler(binding.barcodesPolygonView.barcodesResultHandler)

        // enable showing of barcodes on the camera frame:
        binding.galleroCameraView.addFrameHandler(binding.barcodesPolygonView.frameHandler)
        // Uses the callback argument directly rather than the viewCallback field, so clicks go to
        // the callback passed in this call.
        binding.barcodesPolygonView.polygonValueClickListener = (object :
            BarcodePolygonsView.PolygonValueClickListener {
            override fun onClick(barcodeItem: BarcodeItem) {
                callback?.onSelectionOverlayBarcodeClicked(barcodeItem)
            }
        })

        // Stored last; pictures and camera-open events are forwarded through this field.
        viewCallback = callback
    }

    /**
     * Created in the constructor, so before initDetectionBehavior it can serve only calls that do
     * not touch the two lateinit fields, such as the interval getter and setter, preview and
     * lifecycle calls.
     */
    override val viewController = object : IBarcodeScannerViewController {
        // Starts at DEFAULT_DETECTION_INTERVAL, 1000.
        private var detectionInterval = DEFAULT_DETECTION_INTERVAL

        override fun getAutoSnappingEnabled() = autoSnappingController.isEnabled

        override fun isFrameProcessingEnabled() = barcodeDetectorFrameHandler.isEnabled

        override fun getBarcodeDetectionInterval() = detectionInterval

        override fun closeCamera() = binding.galleroCameraView.onCloseCamera()
        override fun continuousFocus() = binding.galleroCameraView.continuousFocus()
        override fun onPause() = binding.galleroCameraView.onPause()
        override fun onResume() = binding.galleroCameraView.onResume()
        override fun restartPreview() = binding.galleroCameraView.restartPreview()
        override fun startPreview() = binding.galleroCameraView.startPreview()
        override fun stopPreview() = binding.galleroCameraView.stopPreview()
        override fun takePicture(acquireFocus: Boolean) =
            binding.galleroCameraView.takePicture(acquireFocus)

        override fun useFlash(flash: Boolean) {
            binding.galleroCameraView.useFlash(flash)
        }

        override fun setAutoSnappingEnabled(value: Boolean) {
            autoSnappingController.isEnabled = value
        }

        override fun setAutoSnappingSensitivity(sensitivity: Float) {
            autoSnappingController.setSensitivity(sensitivity)
        }

        // Only stores the value; the frame handler picks it up when initDetectionBehavior attaches
        // it or when the camera next opens. For example, setting 500 while the camera is already
        // open leaves the handler on its previous interval until the next open.
        override fun setBarcodeDetectionInterval(interval: Long) {
            this.detectionInterval = interval
        }

        override fun setBarcodeFilter(filter: IBarcodeFilter?) {
            barcodeDetectorFrameHandler.setBarcodeFilter(filter)
        }

        override fun setFrameProcessingEnabled(value: Boolean) {
            barcodeDetectorFrameHandler.isEnabled = value
        }

        override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
            binding.galleroCameraView.setLifecycleOwner(lifecycleOwner)
        }
    }

    override val finderViewController = object : IBarcodeScannerFinderViewController {
        override fun setFinderEnabled(enabled: Boolean) {
            // GONE removes the finder from layout rather than only hiding it.
            binding.finderOverlay.visibility = if (enabled) View.VISIBLE else View.GONE
        }

        override fun setAutoSnapProgressEnabled(enabled: Boolean) {
            binding.finderOverlay.setAutoSnapProgressEnabled(enabled)
        }

        override fun setFinderMinPadding(padding: Int) {
            binding.finderOverlay.setFinderMinPadding(padding)
        }

        override fun setRequiredAspectRatios(requiredAspectRatios: List<AspectRatio>) {
            binding.finderOverlay.setRequiredAspectRatios(requiredAspectRatios)
        }

        override fun setAutoSnappingProgressStrokeWidth(width: Int) {
            binding.finderOverlay.setAutoSnappingProgressStrokeWidth(width)
        }

        override fun setAutoSnappingProgressStrokeColor(color: Int) {
            binding.finderOverlay.setAutoSnappingProgressStrokeColor(color)
        }

        override fun setOverlayColor(overlayColor: Int) {
            binding.finderOverlay.setOverlayColor(overlayColor)
        }

        override fun setStrokeWidth(strokeWidth: Int) {
            binding.finderOverlay.setStrokeWidth(strokeWidth)
        }

        override fun setStrokeColor(strokeColor: Int) {
            binding.finderOverlay.setStrokeColor(strokeColor)
        }

        override fun setSafeAreaInset(left: Int?, top: Int?, right: Int?, bottom: Int?) {
            binding.finderOverlay.setSafeAreaInset(left, top, right, bottom)
        }

        override fun setFinderInset(left: Int?, top: Int?, right: Int?, bottom: Int?) {
            binding.finderOverlay.setFinderInset(left, top, right, bottom)
        }

        override fun addTopPlaceholder(view: View) {
            binding.finderOverlay.topPlaceholder = view
        }

        override fun addBottomPlaceholder(view: View) {
            binding.finderOverlay.bottomPlaceholder = view
        }

        override fun addFinderPlaceholder(view: View) {
            binding.finderOverlay.finderPlaceholder = view
        }
    }

    override val selectionOverlayController = object : IBarcodeScannerSelectionOverlayController {
        override fun setEnabled(isVisible: Boolean) {
            binding.barcodesPolygonView.visibility = if (isVisible) View.VISIBLE else View.GONE
            // Visibility and the overlay's processing flag are always switched together by this
            // call.
            binding.barcodesPolygonView.processingEnabled = isVisible
        }

        override fun setBarcodeItemViewBinder(binder: BarcodePolygonsView.BarcodeItemViewBinder?) {
            binding.barcodesPolygonView.barcodeItemViewBinder = binder
        }

        override fun setBarcodeItemViewFactory(barcodeItemViewFactory: BarcodePolygonsView.BarcodeItemViewFactory?) {
            binding.barcodesPolygonView.barcodeItemViewFactory = barcodeItemViewFactory
        }

        override fun setBarcodeAppearanceDelegate(barcodeAppearanceDelegate: BarcodePolygonsView.BarcodeAppearanceDelegate) {
            binding.barcodesPolygonView.barcodeAppearanceDelegate = barcodeAppearanceDelegate
        }

        override fun setBarcodeItemViewPositionHandler(handler: BarcodePolygonsView.BarcodeItemViewPositionHandler?) {
            binding.barcodesPolygonView.barcodeItemPositionHandler = handler
        }

        override fun setBarcodeHighlightedDelegate(delegate: BarcodePolygonsView.BarcodeHighlightDelegate?) {
            binding.barcodesPolygonView.barcodeHighlightDelegate = delegate
        }
    }

    override val cameraConfiguration = object : IBarcodeScannerViewCameraConfiguration {
        override fun setForceMaxSnappingQuality(enabled: Boolean) {
            binding.galleroCameraView.setForceMaxSnappingQuality(enabled)
        }

        override fun setForceMaxSnappingSize(enabled: Boolean) {
            binding.galleroCameraView.setForceMaxSnappingSize(enabled)
        }

        override fun lockMinFocusDistance(lock: Boolean) {
            binding.galleroCameraView.lockMinFocusDistance(lock)
        }

        override fun setPhysicalZoomRange(zoomRange: ZoomRange) {
            binding.galleroCameraView.setPhysicalZoomRange(zoomRange)
        }

        override fun setPhysicalZoomRatio(zoomRatio: Float) {
            binding.galleroCameraView.setPhysicalZoom(zoomRatio)
        }

        override fun setCameraModule(cameraModule: CameraModule) {
            binding.galleroCameraView.setCameraModule(cameraModule)
        }

        override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
            // Only PORTRAIT and LANDSCAPE lead to a call; any other mode makes no call, so a lock
            // applied earlier is left as it was.
            when (cameraOrientationMode) {
                CameraOrientationMode.PORTRAIT ->
                    binding.galleroCameraView.lockToPortrait(true)

                CameraOrientationMode.LANDSCAPE ->
                    binding.galleroCameraView.lockToLandscape(true)

                else -> {}
            }
        }

        override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
            binding.galleroCameraView.setPreviewMode(cameraPreviewMode)
        }

        override fun setAutoFocusOnTouch(enabled: Boolean) {
            binding.galleroCameraView.setAutoFocusOnTouch(enabled)
        }

        override fun getDelayAfterFocusCompleteMs(): Long {
            return binding.galleroCameraView.delayAfterFocusCompleteMs
        }

        override fun setDelayAfterFocusCompleteMs(value: Long) {
            binding.galleroCameraView.delayAfterFocusCompleteMs = value
        }

        override fun setShutterSound(enabled: Boolean) {
            binding.galleroCameraView.setShutterSound(enabled)
        }
    }

    /**
     * Reports the camera type chosen in initCamera; before initCamera it reports whatever type the
     * camera view starts with.
     */
    override fun usesCameraX(): Boolean {
        return binding.galleroCameraView.cameraType == CameraType.CAMERA_X
    }

    companion object {
        /**
         * Default for the interval stored in viewController.
         */
        const val DEFAULT_DETECTION_INTERVAL = 1000L

        // Once the camera is open: stop the preview after each capture and start detecting barcodes.
        private fun onCameraOpened(scannerView: BarcodeScannerView) {
            // The callback hears about the open before detection is enabled below.
            scannerView.viewCallback?.onCameraOpen()

            scannerView.binding.galleroCameraView.setCaptureCallback(object : CaptureCallback {
                override fun onImageCaptured() {
                    scannerView.binding.galleroCameraView.stopPreview()
                }
            })

            // Re-applies the stored interval, so a value changed after initDetectionBehavior
            // reaches the handler on each camera open.
            scannerView.barcodeDetectorFrameHandler.setDetectionInterval(scannerView.viewController.getBarcodeDetectionInterval())
            // Needs initDetectionBehavior to have run, because the lateinit handler is read here.
            scannerView.barcodeDetectorFrameHandler.isEnabled = true
            // Turned off on every open, so a setShutterSound(true) made through
            // cameraConfiguration before the open does not last past it.
            scannerView.binding.galleroCameraView.setShutterSound(false)
            scannerView.binding.galleroCameraView.continuousFocus()
        }
    }
}
