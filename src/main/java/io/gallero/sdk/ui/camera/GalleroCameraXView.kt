/*
 * Shows a CameraX camera preview inside a FrameLayout and binds three use cases (Preview,
 * ImageCapture and ImageAnalysis) together to a lifecycle owner. Setup runs in this order:
 * attaching to a window posts onPreviewDisplayReady, which obtains the ProcessCameraProvider, and
 * its listener calls bindCamera and then bindUseCases, directly or after an extensions lookup.
 * Analysis frames are converted to NV21 on one single-thread executor and handed, with a
 * normalized finder rectangle, to registered frame handlers on another. Captures are encoded and
 * reported through a third executor. Zoom requests, pinch gestures and tap-to-focus are clamped
 * against both the camera's zoom state and a configurable range. Detaching shuts the executors
 * down and clears the use-case fields; the next attach recreates the executors and binds again.
 */
package io.gallero.sdk.ui.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.hardware.SensorManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.display.DisplayManager
import android.media.ImageReader
import android.os.Build
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.ScaleGestureDetector
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.MeteringPointFactory
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.core.impl.ImageOutputConfig
import androidx.camera.extensions.ExtensionMode
import androidx.camera.extensions.ExtensionsManager
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import io.gallero.sap.SdkFeature
import io.gallero.sdk.base.R
import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.IFinderView
import io.gallero.sdk.camera.SnapFlashView
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.exceptions.camera.CameraConfigurationException
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandler
import io.gallero.sdk.ui.camera.util.FinderViewAttributeHandlerImpl
import io.gallero.sdk.ui.camera.util.PreviewImageUtil
import io.gallero.sdk.ui.camera.util.ScaleTypeTransform
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.view.unwrapLifecycleOwner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Inflates a layout holding the PreviewView, a frozen-frame ImageView overlay and a flash view.
 * Camera2 interop is used only to apply a fixed minimum focus distance to the preview request, and
 * the restricted-API suppression covers the ImageOutputConfig builder calls.
 */
@SuppressLint("RestrictedApi")
@ExperimentalCamera2Interop
class GalleroCameraXView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), IGalleroCameraView, UiZoomDelegate , FinderViewAttributeHandler {

    companion object {
        private const val TAG = "GalleroCameraXView"
        private const val UNIT_VALUE = 1
        private const val JPEG_QUALITY = 100

        private const val MILLIS_PER_SECOND = 1000

        /**
         * Half the side, in pixels, of the square kept around a tap; dispatchDraw uses it as the
         * radius of the focus circle, so a tap at (500, 800) gives a 75-pixel circle centred
         * there.
         */
        private const val TOUCH_FOCUS_HALF_SIZE = 75

        /**
         * Focus and metering actions from taps and from startAutoFocus are cancelled by CameraX
         * after this many seconds.
         */
        private const val AUTO_CANCEL_SECONDS = 5L

        private const val FROZEN_FADE_DURATION_MS = 250L

        /**
         * Lies between 4:3 (about 1.333) and 16:9 (about 1.778), so any width/height ratio above
         * about 1.667 is treated as 16:9 and anything at or below it as 4:3.
         */
        private const val ASPECT_THRESHOLD = 5.0 / 3.0
        /**
         * Used only by the Max strategy: a supported size qualifies when its ratio differs from
         * the picked ratio by less than this, so 4000x2250 (1.778) matches a picked 16:9 size but
         * 4000x3000 (1.333) does not.
         */
        private const val ASPECT_TOLERANCE = 0.05
        private const val ASPECT_16_9 = 16.0 / 9.0
        private const val ASPECT_4_3 = 4.0 / 3.0
        private const val ASPECT_1_1 = 1.0

        /**
         * The four angles that OrientationListener snaps raw sensor degrees to.
         */
        private val SURFACE_ROTATION_DEGREES = intArrayOf(0, 90, 180, 270)

        /**
         * Compared case-insensitively with Build.MANUFACTURER by implementationMode; a match
         * selects the COMPATIBLE PreviewView mode.
         */
        private const val XIAOMI_MANUFACTURER = "Xiaomi"
    }

    private val finderViewAttributeHandler : FinderViewAttributeHandlerImpl
    private val logger : Logger
    private val previewView: PreviewView
    private var flashView: SnapFlashView
    private var frozenPreviewOverlay: ImageView
    /**
     * Becomes true on the first STREAMING state so that onCameraOpened fires once for each stream
     * start; IDLE and every other state reset it, which lets the next STREAMING fire it again.
     */
    private var previewResumed: Boolean = false
        set(value) {
            logger.d(TAG, "'isPreviewResumed' flag changed: $value")
            field = value
        }

    /**
     * These three use cases are rebuilt on each bindUseCases call and set to null by
     * unbindAllUseCases and onDetachedFromWindow (imageAnalysis only by the latter); capture and
     * rotation code treat null as nothing to do.
     */
    private var imageCapture: ImageCapture? = null
    private var preview: Preview? = null
    private var imageAnalysis: ImageAnalysis? = null
    /**
     * Holds the Camera returned by the last successful bindToLifecycle; unbinding does not clear
     * it, so zoom, torch and focus calls still reach it while use cases are unbound.
     */
    private var camera: Camera? = null

    /**
     * Set to true by [lockToLandscape] and [lockToPortrait].
     * It is set to false by calling the [unlockOrientation] method.
     * @see [pictureOrientationLocked]
     */
    private var orientationLocked: Boolean = false

    /**
     * Holds the lockPicture argument of [lockToLandscape] or [lockToPortrait].
     * It is set to false by calling the [unlockOrientation] method.
     * @see [orientationLocked]
     */
    private var pictureOrientationLocked: Boolean = false

    private var cameraModule: CameraModule = CameraModule.BACK

    /**
     * Milliseconds that takePicture waits, after an acquire-focus action finishes, before it
     * starts the capture.
     */
    private var delayAfterFocusCompleteMs: Long = 20

    /**
     * Read only inside bindUseCases, so a change made through lockMinFocusDistance takes effect at
     * the next bind.
     */
    private val minFocusDistanceLocked = AtomicBoolean(false)

    /**
     * A single analyzer that is set on every newly built ImageAnalysis, so the handlers registered
     * on it survive rebinding and camera switches.
     */
    private val frameAnalyzer = FrameAnalyzer()

    /**
     * Wrappers are kept so removeCameraStateCallback can find the lifecycle observer that belongs
     * to a given callback.
     */
    private val cameraStateCallbackWrappers = mutableSetOf<CameraStateCallbackWrapper>()

    private val pictureCallbacks = mutableSetOf<BasePictureCallback>()
    private val takePictureCallbacks = mutableSetOf<CameraTakePictureCallback>()
    /**
     * Starts as the NULL instance so the stream-state observer can call onCameraOpened without a
     * null check.
     */
    private var cameraOpenCallback : CameraOpenCallback = CameraOpenCallback.NULL

    /**
     * Chooses the PreviewView scale type and also feeds the finder-rect, preview-rect,
     * polygon-margin and metering calculations.
     */
    private var previewMode = CameraPreviewMode.FILL_IN


    /**
     * These three flags are read only while use cases are built, so changes apply at the next
     * bind.
     */
    private var forceMaxSnappingSize = false
    private var forceMaxSnappingQuality = false
    private var snappingAutoAdjustment = false
    var pinchToZoomListener: PinchToZoomCallback? = null
    private var captureCallback: CaptureCallback? = null
    /**
     * An explicitly set owner wins; otherwise the getter unwraps one from the context, and null
     * disables binding and state-callback observation.
     */
    var lifecycleOwner: LifecycleOwner? = null
        get() = field ?: context.unwrapLifecycleOwner()
    /**
     * A non-null custom size takes priority in applyDefaultResolution; null means the size is
     * derived from the view and the supported sizes.
     */
    private var previewFrameSize: Size? = null
    private var analyzerFrameSize: Size? = null
    private var pictureSize: Size? = null
    private var displayId: Int = -1
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK
    private var cameraProvider: ProcessCameraProvider? = null
    private var touchFocusRect: Rect? = null
    /**
     * Corners of the finder in normalized frame coordinates; written on the frame executor thread,
     * or emptied when there is no finder.
     */
    private var finderCorners = emptyList<PointF>()
    private val displayManager by lazy {
        context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }
    /**
     * -1 means no zoom has been requested yet; any other value is re-applied after each bind, so a
     * requested zoom outlives camera switches.
     */
    private var physicalZoom: Float = -1.0f
    /**
     * Caller-chosen bounds that are intersected with the camera's own zoom range;
     * setPhysicalZoomRange accepts only 0.2 to 100 with min <= max.
     */
    private var physicalZoomRange: ZoomRange = ZoomRange(0.5f, 100.0f)
    private var capturedAutomatically: Boolean = false
    private var cameraManager: CameraManager? = null
    /**
     * The raw attached surface size, not swapped for display rotation, handed to the metering
     * point factory.
     */
    private var surfaceResolution: Size? = null
    private var meteringPointFactory: MeteringPointFactory? = null
    /**
     * Atomic because the touch listener and usePinchToZoom both read or change it.
     */
    private val pinchToZoomEnabled: AtomicBoolean = AtomicBoolean(true)
    private var scaleGestureDetector: ScaleGestureDetector? = null
    /**
     * Filled by loadCameraSizes from the Camera2 stream configuration map of the first camera
     * facing lensFacing; an empty array leaves the Max strategy with no sizes to choose from.
     */
    var supportedPreviewSizes: Array<Size> = emptyArray()
    var supportedPictureSizes: Array<Size> = emptyArray()
    /**
     * Starts at 1..1 and is overwritten with the camera's zoom state range on the first STREAMING
     * state after a bind.
     */
    var supportedZoomRange: ZoomRange = ZoomRange(1.0f, 1.0f)
    /**
     * Each executor has one thread and an unbounded queue; its DiscardPolicy silently drops work
     * submitted after shutdown, which is why callers check isShutdown themselves before
     * submitting.
     */
    private var captureExecutor: ThreadPoolExecutor = createExecutor()
    private var analysisExecutor: ThreadPoolExecutor = createExecutor()
    private var frameExecutor: ThreadPoolExecutor = createExecutor()

    /**
     * Keeps the target rotation of all three use cases in step with the rotation of the display
     * this view is on; changes on other displays are ignored.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}
        override fun onDisplayRemoved(displayId: Int) {}

        override fun onDisplayChanged(displayId: Int) {
            if (this@GalleroCameraXView.display != null && displayId == this@GalleroCameraXView.display.displayId) {
                val rotation = this@GalleroCameraXView.display.rotation
                logger.d(TAG, "Rotation changed: $rotation")

                imageCapture?.targetRotation = rotation

                preview?.targetRotation = rotation

                imageAnalysis?.targetRotation = rotation
            }
        }
    }

    /**
     * The colour doubles as state: white means a tap indicator is drawn with no focus result yet,
     * any other colour means a result is already shown.
     */
    private var focusPaint: Paint
    /**
     * Both thresholds are read from dimension resources and copied unchanged into every
     * FrameHandler.Frame.
     */
    private var innerThreshold: Int = 0
    private var outerThreshold: Int = 0

    /** Orientation listener for picture capture */
    private var orientationListener: OrientationListener? = null

    init {
        // attrs can be null if view is created programmatically
        finderViewAttributeHandler = FinderViewAttributeHandlerImpl(context, attrs)
        logger = LoggerProvider.getLogger()
        // Inflation must come before the findViewById calls below, which look up children of the
        // inflated layout.
        View.inflate(context, R.layout.gallero_camerax_view, this)
        focusPaint = Paint().apply {
            color = ContextCompat.getColor(context, android.R.color.white)
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimension(R.dimen.touch_focus_polygon_width)
            isAntiAlias = true
        }
        innerThreshold = context.resources.getDimensionPixelSize(R.dimen.default_finder_inner_threshold)
        outerThreshold = context.resources.getDimensionPixelSize(R.dimen.default_finder_outer_threshold)

        // Edit mode gets no listener, so every orientationListener call below becomes a no-op
        // there.
        orientationListener = if (!isInEditMode) OrientationListener(context) else null

        frozenPreviewOverlay = findViewById(R.id.frozen_preview_overlay_view)
        previewView = findViewById(R.id.camera_preview_view)
        previewView.implementationMode = implementationMode
        // The stream state is observed only when the context unwraps to a lifecycle owner;
        // otherwise onCameraOpened is not called from here.
        previewView.previewStreamState.apply {
            context.unwrapLifecycleOwner()?.apply {
                observe(this) { state ->
                    when (state) {
                        // On the first STREAMING after a reset, copies the camera's zoom limits
                        // into supportedZoomRange, notifies the open callback and fades out any
                        // frozen frame left by stopPreview or freezePreview.
                        PreviewView.StreamState.STREAMING -> {
                            if (!previewResumed) {
                                previewResumed = true
                                apply {
                                    val zoomRatioRange = camera?.cameraInfo?.zoomState?.value
                                    zoomRatioRange?.let {
                                        supportedZoomRange = ZoomRange(
                                            it.minZoomRatio,
                                            it.maxZoomRatio
                                        )
                                    }
                                }
                                cameraOpenCallback.onCameraOpened()
                                logger.d(TAG, "onCameraOpened called")
                                fadeOutFrozenPreview()
                            }
                        }

                        // Any non-streaming state clears the flag so that the next STREAMING
                        // counts as a fresh open.
                        PreviewView.StreamState.IDLE -> {
                            previewResumed = false
                        }

                        else -> {
                            previewResumed = false
                        }
                    }
                }
            }
        }

        // The camera service and the Camera2 size lookup are skipped in edit mode, leaving
        // cameraManager null and the size arrays empty.
        if (!isInEditMode) {
            cameraManager = context.applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            loadCameraSizes()
        }
        flashView = findViewById(R.id.flashView)
        // Hidden until a successful capture plays it.
        flashView.visibility = GONE
    }

    override fun getFinderViewId(): Int {
        return finderViewAttributeHandler.getFinderViewId()
    }

    /**
     * Has no effect for this camera view.
     */
    override fun setShutterSound(value: Boolean) {}

    /**
     * Looks for the finder by its configured id first among this view's siblings and then one
     * level higher; null when no such view exists or it does not implement IFinderView.
     */
    private val finderView: IFinderView?
        get() {
            val parentGroup = parent as? ViewGroup ?: return null
            val view = parentGroup.findViewById<View>(getFinderViewId())
                ?: (parentGroup.parent as? ViewGroup)?.findViewById<View>(getFinderViewId())
                ?: return null
            return view as? IFinderView
        }

    /**
     * With no lifecycle owner the wrapper is stored but never observed; when one exists, adding
     * the observer to an already started lifecycle delivers ON_START at once, so onResume is
     * called immediately.
     */
    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        logger.logMethod()
        val wrapper = CameraStateCallbackWrapper(cameraStateCallback)
        lifecycleOwner?.lifecycle?.addObserver(wrapper)
        cameraStateCallbackWrappers.add(wrapper)
    }

    /**
     * Synchronized on the view, while the analyzer also locks the handler set itself, the same
     * lock processFrameAsync takes when it copies the set.
     */
    @Synchronized
    override fun addFrameHandler(frameHandler: FrameHandler) {
        frameAnalyzer.addFrameHandler2(frameHandler)
    }

    override fun addPictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        pictureCallbacks.add(pictureCallback)
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        logger.logMethod()
        takePictureCallbacks.add(cameraTakePictureCallback)
    }

    /**
     * Focuses and meters at the centre of the preview with no completion callback.
     */
    override fun autoFocus() {
        startAutoFocus(null)
    }

    /**
     * Called when the lifecycle, license or capture step fails, so every take-picture callback
     * gets onTakePictureCancelled.
     */
    internal fun notifyTakePictureCancelled() {
        takePictureCallbacks.forEach(CameraTakePictureCallback::onTakePictureCancelled)
    }

    /**
     * Does nothing until the provider exists; then runs the action when no preview was built or
     * the built preview is not bound.
     */
    private fun whenPreviewUnbound(action: () -> Unit) {
        cameraProvider?.apply {
            if (preview == null || !isBound(preview as Preview)) {
                action()
            }
        }
    }

    /**
     * Cancels any running tap or auto-focus action on the bound camera.
     */
    override fun continuousFocus() {
        camera?.cameraControl?.cancelFocusAndMetering()
    }

    /** Draws the tap-to-focus indicator */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        touchFocusRect?.let { rect ->
            canvas.drawCircle(
                rect.centerX().toFloat(),
                rect.centerY().toFloat(),
                (rect.right - rect.centerX()).toFloat(),
                focusPaint
            )
        }
    }

    /**
     * Only a visible overlay is animated; the end action hides it, restores full alpha and
     * releases its bitmap.
     */
    private fun fadeOutFrozenPreview() {
        val imageView = frozenPreviewOverlay
        if (imageView.isVisible) {
            imageView.animate()
                .setDuration(FROZEN_FADE_DURATION_MS)
                .alpha(0f)
                .withEndAction { hideFrozenOverlay(imageView) }
                .start()
        }
    }

    /**
     * The snapshot is posted to the UI queue while only the Preview use case is unbound
     * immediately, so capture and analysis stay bound during the freeze.
     */
    fun freezePreview() {
        post { showFrozenFrame() }
        cameraProvider?.unbind(preview)
    }

    /**
     * Returns without touching the arrays when no camera matches lensFacing; otherwise preview
     * sizes are SurfaceHolder outputs and picture sizes are ImageReader outputs.
     */
    private fun loadCameraSizes() {
        val cameraId = cameraManager?.cameraIdList?.firstOrNull { id ->
            matchesLensFacing(id)
        } ?: return

        val characteristics = cameraManager!!.getCameraCharacteristics(cameraId)
        val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        supportedPreviewSizes = map?.getOutputSizes(SurfaceHolder::class.java) ?: emptyArray()
        supportedPictureSizes = map?.getOutputSizes(ImageReader::class.java) ?: emptyArray()
    }

    /**
     * Matches the exact handler class, as findFrameHandler does.
     */
    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
        logger.logMethod()
        return frameAnalyzer.findFrameHandler(clazz)
    }

    override fun getDelayAfterFocusCompleteMs(): Long {
        return delayAfterFocusCompleteMs
    }

    override fun isFlashEnabled(): Boolean =
        camera?.cameraInfo?.torchState?.value == TorchState.ON

    /**
     * Stored only; bindUseCases reads it when the next preview is built.
     */
    override fun lockMinFocusDistance(lock: Boolean) {
        minFocusDistanceLocked.set(lock)
    }

    /**
     * The screen orientation is forced only when the context is an Activity, but the flags are set
     * in every case; bindUseCases then enables the sensor listener when the picture orientation is
     * not locked.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun lockToLandscape(lockPicture: Boolean) {
        if (context is Activity) {
            (context as Activity).requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        orientationLocked = true
        pictureOrientationLocked = lockPicture
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun lockToPortrait(lockPicture: Boolean) {
        if (context is Activity) {
            (context as Activity).requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        orientationLocked = true
        pictureOrientationLocked = lockPicture
    }

    /**
     * Same mapping as toScaleType: FIT_IN letterboxes the whole frame, FILL_IN crops it to fill
     * the view.
     */
    private fun applyScaleType() {
        previewView.scaleType = when (previewMode) {
            CameraPreviewMode.FIT_IN -> PreviewView.ScaleType.FIT_CENTER
            CameraPreviewMode.FILL_IN -> PreviewView.ScaleType.FILL_CENTER
        }
    }

    /**
     * Executors shut down by a previous detach are replaced, the last orientation is reset so the
     * next sensor reading is applied, and setup is posted so the PreviewView has a display when
     * onPreviewDisplayReady runs.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (captureExecutor.isShutdown) {
            captureExecutor = createExecutor()
        }
        if (analysisExecutor.isShutdown) {
            analysisExecutor = createExecutor()
        }
        if (frameExecutor.isShutdown) {
            frameExecutor = createExecutor()
        }
        orientationListener?.lastOrientation = -1
        displayManager.registerDisplayListener(displayListener, null)

        post {
            onPreviewDisplayReady()
        }
    }

    /**
     * shutdown lets already queued tasks finish while new submissions are discarded; the use-case
     * fields are cleared without calling the provider, so takePictureInternal returns early until
     * the next bind.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        flashView.cancel()
        captureExecutor.shutdown()
        analysisExecutor.shutdown()
        frameExecutor.shutdown()
        displayManager.unregisterDisplayListener(displayListener)
        orientationListener?.disable()
        preview = null
        imageCapture = null
        imageAnalysis = null
        logger.d(TAG, "GalleroCameraXView detached from window")
    }

    /**
     * The filter builds a separate list first, so removing from the set inside forEach does not
     * disturb the iteration; callbacks are matched by identity.
     */
    override fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        logger.logMethod()
        cameraStateCallbackWrappers.filter {
            it.stateCallback === cameraStateCallback
        }.forEach {
            lifecycleOwner?.lifecycle?.removeObserver(it)
            cameraStateCallbackWrappers.remove(it)
        }
    }

    @Synchronized
    override fun removeFrameHandler(frameHandler: FrameHandler) {
        frameAnalyzer.removeFrameHandler2(frameHandler)
    }

    override fun removePictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        pictureCallbacks.remove(pictureCallback)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        logger.logMethod()
        takePictureCallbacks.remove(cameraTakePictureCallback)
    }

    /**
     * stopPreview unbinds every use case and clears preview, so startPreview then sees it unbound
     * and binds again.
     */
    override fun restartPreview() {
        stopPreview()
        startPreview()
    }

    fun setAnalyzerFrameSize(frameSize: Size) {
        analyzerFrameSize = frameSize
    }

    private var autoFocusOnTouch: Boolean = true

    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        this.autoFocusOnTouch = autoFocusOnTouch
    }

    /**
     * Sets the same custom size for preview and analysis, leaving the picture size alone.
     */
    fun setCameraFrameSize(frameSize: Size) {
        previewFrameSize = frameSize
        analyzerFrameSize = frameSize
    }

    /**
     * The lens choice also changes loadCameraSizes, tap mirroring and analysis-frame rotation;
     * rebinding happens now only if a preview is currently bound, otherwise the next bind uses the
     * new lens.
     */
    override fun setCameraModule(cameraModule: CameraModule) {
        this.cameraModule = cameraModule
        this.lensFacing = when (cameraModule) {
            CameraModule.BACK -> CameraSelector.LENS_FACING_BACK
            CameraModule.FRONT -> CameraSelector.LENS_FACING_FRONT
        }
        loadCameraSizes()
        whenPreviewBound {
            unbindAllUseCases()
            bindCamera()
        }
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        this.cameraOpenCallback = cameraOpenCallback
    }

    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        this.captureCallback = captureCallback
    }

    override fun setDelayAfterFocusCompleteMs(l: Long) {
        delayAfterFocusCompleteMs = l
    }

    override fun setForceMaxSnappingQuality(enabled: Boolean) {
        forceMaxSnappingQuality = enabled
    }

    override fun setForceMaxSnappingSize(enabled: Boolean) {
        forceMaxSnappingSize = enabled
    }

    /**
     * The raw request is stored before clamping. Example: camera range 1..10 and physicalZoomRange
     * 0.5..100 give localMax = min(10, max(100, 1)) = 10 and localMin = max(1, min(0.5, 10)) = 1,
     * so a request of 12 sets 10 while 12 stays stored for later binds.
     */
    override fun setPhysicalZoom(zoom: Float) {
        physicalZoom = zoom
        camera?.apply {
            // Built so localMin cannot exceed localMax as long as the camera's own minimum does
            // not exceed its maximum, which coerceIn in setClampedZoomRatio requires.
            val localMax = min(
                cameraInfo.zoomState.value?.maxZoomRatio ?: 1f,
                max(
                    physicalZoomRange.maxZoomRatio,
                    cameraInfo.zoomState.value?.minZoomRatio ?: 1f
                )
            )
            val localMin = max(
                cameraInfo.zoomState.value?.minZoomRatio ?: 1f,
                min(
                    physicalZoomRange.minZoomRatio,
                    localMax
                )
            )
            setClampedZoomRatio(zoom, localMin, this, localMax)
        }
    }

    /**
     * Rejects bounds outside 0.2..100 or reversed ones, so ZoomRange(2, 1) or ZoomRange(0.1, 5)
     * throws before anything is stored.
     */
    override fun setPhysicalZoomRange(zoomRange: ZoomRange) {
        if (zoomRange.minZoomRatio !in 0.2f..100f || zoomRange.maxZoomRatio !in 0.2f..100f || zoomRange.minZoomRatio > zoomRange.maxZoomRatio) {
            throw CameraConfigurationException("Invalid zoom range value!")
        }
        physicalZoomRange = zoomRange
        applyZoomRange(zoomRange)
    }

    /** Re-applies the current zoom ratio clamped to the given range */
    private fun applyZoomRange(zoomRange: ZoomRange) {
        // The current ratio, or 0 when no zoom state is known, is clamped into the intersection of
        // the camera range and the new range; with current 8, camera 1..10 and range 1..5 the
        // camera is set to 5 while physicalZoom records 8.
        camera?.apply {
            val zoomRatio = cameraInfo.zoomState.value?.zoomRatio ?: 0f
            val localMax = min(
                cameraInfo.zoomState.value?.maxZoomRatio ?: 1f,
                zoomRange.maxZoomRatio
            )
            val localMin = max(
                cameraInfo.zoomState.value?.minZoomRatio ?: 1f,
                zoomRange.minZoomRatio
            )
            physicalZoom = zoomRatio
            setClampedZoomRatio(zoomRatio, localMin, this, localMax)
        }
    }

    private fun setClampedZoomRatio(
        zoom: Float,
        minZoom: Float,
        camera: Camera,
        maxZoom: Float
    ): ListenableFuture<Void> {
        // coerceIn throws when minZoom is greater than maxZoom; otherwise the ratio is sent to the
        // camera asynchronously and the future is returned.
        return camera.cameraControl.setZoomRatio(zoom.coerceIn(minZoom, maxZoom))
    }

    fun setPictureSize(pictureSize: Size) {
        this.pictureSize = pictureSize
    }

    fun setPreviewFrameSize(frameSize: Size) {
        previewFrameSize = frameSize
    }

    /**
     * The scale type changes at once; the finder, polygon and metering calculations pick the new
     * mode up at the next bind, and per-frame rects from the next frame.
     */
    override fun setPreviewMode(previewMode: CameraPreviewMode) {
        this.previewMode = previewMode
        applyScaleType()
    }

    override fun setSnappingAutoAdjustment(enabled: Boolean) {
        snappingAutoAdjustment = enabled
    }

    /**
     * UI zoom levels are treated as physical zoom ratios.
     */
    override fun setUiZoomLevel(zoomLevel: Float) {
        setPhysicalZoom(zoomLevel)
    }

    /**
     * Binds when nothing is bound; the second check sees a binding made synchronously above, or an
     * already bound preview, and fades the frozen frame out.
     */
    override fun startPreview() {
        whenPreviewUnbound {
            bindCamera()
        }

        whenPreviewBound {
            fadeOutFrozenPreview()
        }
    }

    /**
     * The snapshot is posted while all use cases are unbound at once; with no provider yet, only
     * the snapshot is shown.
     */
    override fun stopPreview() {
        post { showFrozenFrame() }
        cameraProvider?.apply {
            unbindAllUseCases()
        }
    }

    private fun unbindAllUseCases() {
        // Requires a provider; every caller reaches this through a provider check or after the
        // provider has been set.
        cameraProvider!!.unbindAll()
        preview = null
        imageCapture = null
    }

    /**
     * A manual capture, reported to callbacks as not automatic.
     */
    override fun takePicture(acquireFocus: Boolean) {
        takePicture(acquireFocus, false)
    }

    fun unfreezePreview() {
        startPreview()
    }

    override fun unlockOrientation() {
        orientationLocked = false
        pictureOrientationLocked = false

        if (context is Activity) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        orientationListener?.disable()
    }

    override fun useFlash(useFlash: Boolean) {
        camera?.cameraControl?.enableTorch(useFlash)
    }

    override fun usePinchToZoom(usePinchToZoom: Boolean) {
        pinchToZoomEnabled.set(usePinchToZoom)
        updatePinchToZoomDetector()
    }

    fun interface PinchToZoomCallback {
        fun onPinchedToValue(zoomRatio: Float)
    }

    /**
     * A null lifecycle owner passes the state check, which only stops a capture when the state is
     * known and below STARTED.
     */
    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        logger.logMethod()
        if (lifecycleOwner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == false) {
            logger.e(TAG, "Cannot take picture, lifecycle is not started.")
            return
        }
        // Stored on the view and read when the JPEG result is delivered, so overlapping captures
        // report the flag from the most recent call.
        this.capturedAutomatically = isCapturedAutomatically
        // A failed license check notifies the cancel callbacks before returning, unlike the
        // lifecycle check above.
        if (!SapSingleton.getInstance().checkLicenseStatus(SdkFeature.NoSdkFeature)) {
            notifyTakePictureCancelled()
            logger.e(TAG, "Taking picture cancelled: SDK license is not valid.")
            return
        }

        // The capture waits for the focus future to finish, with or without success, then for
        // delayAfterFocusCompleteMs on the UI thread.
        if (acquireFocus) {
            startAutoFocus(object : AutoFocusCallback {
                override fun onAutoFocusCompleted() {
                    logger.logMethod()
                    postDelayed(
                        {
                            takePictureInternal()
                        },
                        delayAfterFocusCompleteMs
                    )
                }
            })
        } else {
            takePictureInternal()
        }
    }

    /**
     * Default target sizes per aspect ratio for each strategy; Max carries nulls so
     * applyDefaultResolution picks from the supported sizes instead.
     */
    abstract class UseCaseResolutionSize(val resolution16_9: Size?, val resolution4_3: Size?, val resolution1_1: Size?) {
        object FullHD: UseCaseResolutionSize(
            Size(1920,1080),
            Size(1440,1080),
            Size(1080,1080)
        )
        object HD: UseCaseResolutionSize(
            Size(1280,720),
            Size(960,720),
            Size(720,720)
        )
        object TwoK: UseCaseResolutionSize(
            Size(2560, 1440),
            Size(1920, 1440),
            Size(1440, 1440)
        )
        object Max: UseCaseResolutionSize(
            null,
            null,
            null
        )
    }

    interface AutoFocusCallback {
        fun onAutoFocusCompleted()
    }

    /**
     * ON_START and ON_STOP map to onResume and onPause; ON_DESTROY removes the observer from that
     * lifecycle but leaves the wrapper in the view's set.
     */
    inner class CameraStateCallbackWrapper(private val callback: CameraStateCallback) :
        LifecycleEventObserver {
        val stateCallback
            get() = callback

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_START -> callback.onResume()
                Lifecycle.Event.ON_STOP -> callback.onPause()
                Lifecycle.Event.ON_DESTROY -> source.lifecycle.removeObserver(this)
                else -> Unit
            }
        }
    }

    /**
     * Snaps the view's long/short ratio to the nearest of 4:3, 16:9 and 1:1 and returns a
     * landscape size with the view's long side. Example: a 1080x2340 view gives ratio 2.167,
     * distances 0.833, 0.389 and 1.167, so 16:9 wins and the result is 2340x1316 (2340 / 1.778
     * truncated).
     */
    private fun computeNearestAspectSize(): Size {
        val width = this.measuredWidth
        val height = this.measuredHeight
        val viewWidth = max(width, height)
        val viewHeight = min(width, height)
        val viewAspect = viewWidth.toDouble() / viewHeight
        val candidateRatios = listOf(ASPECT_4_3, ASPECT_16_9, ASPECT_1_1)
        var closest = ASPECT_1_1
        for (ratio in candidateRatios) {
            // Strict less-than means ties keep the earlier choice, starting from 1:1.
            if (abs(ratio - viewAspect) < abs(closest - viewAspect)) {
                closest = ratio
            }
        }
        val targetWidth = viewWidth
        val targetHeight = (viewWidth / closest).toInt()
        return Size(targetWidth, targetHeight)
    }

    /**
     * One worker, no idle timeout and a discarding rejection policy, so tasks run one at a time in
     * submission order.
     */
    private fun createExecutor() =
        ThreadPoolExecutor(
            UNIT_VALUE,
            UNIT_VALUE,
            0,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue<Runnable>(),
            ThreadPoolExecutor.DiscardPolicy()
        )

    /**
     * The snapped ratio is 1.0, 1.333 or 1.778, so 16:9 is returned only when 16:9 was the
     * nearest; square views map to RATIO_4_3.
     */
    private fun getAspectRatioIndex(): Int {
        val size = computeNearestAspectSize()
        return if (size.width.toDouble() / size.height > ASPECT_THRESHOLD) AspectRatio.RATIO_16_9 else AspectRatio.RATIO_4_3
    }

    /**
     * Evaluated once in init when the PreviewView is set up.
     */
    private val implementationMode: PreviewView.ImplementationMode
        get() = if (Build.MANUFACTURER.equals(XIAOMI_MANUFACTURER, ignoreCase = true)) {
            PreviewView.ImplementationMode.COMPATIBLE
        } else {
            PreviewView.ImplementationMode.PERFORMANCE
        }

    /**
     * Precedence: an explicit custom size is used as is, then the largest supported size when
     * forceMaxSnappingSize is set, then the strategy-based default.
     */
    private fun applyDefaultResolution(
        builder: ImageOutputConfig.Builder<*>,
        customSize: Size?,
        supportedSizes: Array<Size>,
        defaultSize: UseCaseResolutionSize
    ) {
        if (customSize != null) {
            builder.setTargetResolution(customSize)
            logger.d(TAG, "setTargetResolution called: $customSize")
        } else if (forceMaxSnappingSize) {
            // Use the largest supported size
            val maxSize = supportedSizes.maxByOrNull { it.width * it.height }
            if (maxSize != null) {
                // 1 and 0 are the CameraX values of RATIO_16_9 and RATIO_4_3, chosen by the same
                // 5/3 threshold used elsewhere.
                val aspectIndex = if (maxSize.width.toDouble() / maxSize.height > ASPECT_THRESHOLD) 1 else 0
                builder.setTargetAspectRatio(aspectIndex)
                logger.d(TAG, "setTargetAspectRatio called: ${ratioName(aspectIndex)}")
                builder.setDefaultResolution(maxSize)
                logger.d(TAG, "setDefaultResolution called: $maxSize")
            }
        } else {
            // Automatically calculate preferred resolution based on available sizes and Default Strategy
            applyDefaultResolution(builder, supportedSizes, defaultSize)
        }
    }

    /**
     * Example with FullHD on a 2340x1316 pick: 16:9 applies, and since 1920x1080 does not cover
     * the pick, 1920x1080 is used; on a 1280x720 pick, 1920x1080 covers it and the smaller
     * 1280x720 is used. The Max strategy ignores these defaults.
     */
    private fun applyDefaultResolution(builder: ImageOutputConfig.Builder<*>, supportedSizes: Array<Size>, defaultSize: UseCaseResolutionSize) {
        val pickedSize = computeNearestAspectSize()
        val resolutionToApply = when {
            pickedSize.width == pickedSize.height -> defaultSize.resolution1_1
            getAspectRatioIndex() == AspectRatio.RATIO_4_3 -> defaultSize.resolution4_3
            else -> defaultSize.resolution16_9
        }
        val finalResolution = if (defaultSize == UseCaseResolutionSize.Max) {
            // For Max strategy, choose the largest supported size close to the picked size
            val maxSize = supportedSizes.filter {
                // Camera2 sizes are landscape like the picked size, so both ratios are compared
                // the same way; with no match the picked view size itself is used.
                abs(it.width / it.height.toFloat() - pickedSize.width / pickedSize.height.toFloat()) < ASPECT_TOLERANCE
            }.maxByOrNull { it.width * it.height }
            maxSize ?: run { Size(pickedSize.width, pickedSize.height) }
        } else {
            // For others, choose the smaller size: either the CameraXView's view or the default resolution
            if (resolutionToApply == null
                || (resolutionToApply.width >= pickedSize.width
                        && resolutionToApply.height >= pickedSize.height)) {
                pickedSize
            } else {
                resolutionToApply
            }
        }
        // Set default resolution
        builder.setDefaultResolution(finalResolution)
        logger.d(TAG, "setDefaultResolution called: $finalResolution")

        // A square view gets an explicit square target resolution, other views a target aspect
        // ratio, alongside the default resolution set above.
        if (pickedSize.width == pickedSize.height) {
            val targetResolution = Size(finalResolution.width, finalResolution.height)
            builder.setTargetResolution(targetResolution)
            logger.d(TAG, "setTargetResolution called: $targetResolution")
        } else {
            val aspectRatio = getAspectRatioIndex()
            builder.setTargetAspectRatio(aspectRatio)
            logger.d(TAG, "setTargetAspectRatio called: ${ratioName(aspectRatio)}")
        }
    }

    private fun ratioName(ratio: Int) = if (ratio == AspectRatio.RATIO_16_9) "16:9" else "4:3"

    /**
     * Turns a builder class such as androidx.camera.core.Preview.Builder into "Preview use case"
     * for log lines, or "Unknown" when the class has no qualified name.
     */
    private fun ratioName(builder: ImageOutputConfig.Builder<*>): String {
        return builder::class.qualifiedName?.let { qName ->
            qName
                .substringBeforeLast(".Builder")
                .substringAfterLast(".") + " use case"
        } ?: "Unknown"
    }

    /**
     * Alpha is restored to 1 so the next freeze shows at full opacity; the cast expects the
     * BitmapDrawable set by showFrozenFrame.
     */
    private fun hideFrozenOverlay(imageView: ImageView) {
        imageView.isGone = true
        imageView.alpha = 1f

        imageView.drawable?.let {
            val bitmap = (it as BitmapDrawable).bitmap
            bitmap?.recycle()
        }
        imageView.setImageBitmap(null)
    }

    private fun showFrozenFrame() {
        // The PreviewView bitmap is null when nothing is streaming, which leaves the overlay
        // visible but empty.
        frozenPreviewOverlay.setImageBitmap(previewView.bitmap)
        frozenPreviewOverlay.isVisible = true
    }

    /**
     * Without a display nothing is started, and the next attach retries; the pinch detector is
     * prepared after the provider request is made.
     */
    private fun onPreviewDisplayReady() {
        if (previewView.display != null) {
            displayId = previewView.display.displayId
            applyScaleType()
            startCameraProvider()
            updatePinchToZoomDetector()
        }
    }

    /**
     * Disabling drops the detector so the touch listener has nothing to feed; enabling creates it
     * once and reuses it.
     */
    private fun updatePinchToZoomDetector() {
        if (!pinchToZoomEnabled.get()) {
            scaleGestureDetector = null
            return
        }

        if (scaleGestureDetector == null) {
            val listener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                // Example: ratio 2.0 and scale 1.1 give target 2.2, which is then clamped into the
                // intersection of the camera range and physicalZoomRange.
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    camera?.let { cam ->
                        val zoomRatio = cam.cameraInfo.zoomState.value?.zoomRatio ?: 1f
                        val scale = detector.scaleFactor

                        // Gestures that push further past a range edge, or that do not change the
                        // scale, are consumed without a zoom request.
                        val belowMin = zoomRatio <= physicalZoomRange.minZoomRatio && scale < 1f
                        val aboveMax = zoomRatio >= physicalZoomRange.maxZoomRatio && scale > 1f

                        if (belowMin || aboveMax || scale == 1f) {
                            return true
                        }

                        val target = zoomRatio * scale

                        val localMax = min(
                            cam.cameraInfo.zoomState.value?.maxZoomRatio ?: 1f,
                            physicalZoomRange.maxZoomRatio
                        )
                        val localMin = max(
                            cam.cameraInfo.zoomState.value?.minZoomRatio ?: 1f,
                            physicalZoomRange.minZoomRatio
                        )

                        when {                              // clamp to boundaries
                            target < localMin -> cam.cameraControl.setZoomRatio(localMin)
                            target > localMax -> cam.cameraControl.setZoomRatio(localMax)
                            else -> cam.cameraControl.setZoomRatio(target)
                        }

                        // Reports the zoom state value current at the time of the call, after the
                        // new ratio has been requested.
                        pinchToZoomListener?.onPinchedToValue(
                            cam.cameraInfo.zoomState.value?.zoomRatio ?: 1f
                        )
                    }
                    return true
                }
            }
            scaleGestureDetector = ScaleGestureDetector(context, listener)
        }
    }

    /**
     * Returns without any callback when no capture use case is bound or the executor is shut down.
     */
    private fun takePictureInternal() {
        val imageCapture = imageCapture ?: return

        if (captureExecutor.isShutdown) {
            return
        }

        imageCapture.takePicture(
            captureExecutor,
            object : ImageCapture.OnImageCapturedCallback() {
                // Runs on captureExecutor; the flash and the no-argument callback are posted to
                // the UI thread, while the JPEG encoding is queued behind this callback on the
                // same single thread.
                override fun onCaptureSuccess(image: ImageProxy) {
                    if (captureExecutor.isShutdown) {
                        return
                    }
                    post {
                        flashView.playSelf()
                        captureCallback?.onImageCaptured()
                        logger.d(TAG, "External CaptureCallback (no-param notifier-method) called.")
                    }
                    captureExecutor.execute(
                        JPEGImageSaver(
                            image,
                            captureExecutor,
                            this@GalleroCameraXView::tryNotifyPictureTaken
                        )
                    )
                }

                // Capture failures are logged and reported as cancellations.
                override fun onError(exception: ImageCaptureException) {
                    logger.e(TAG, "Photo capture failed: ${exception.message}")
                    logger.logException(exception)
                    notifyTakePictureCancelled()
                }
            }
        )
    }

    /**
     * Every take-picture callback gets the same byte array together with the capturedAutomatically
     * flag.
     */
    private fun tryNotifyPictureTaken(result: ByteArray) =
        takePictureCallbacks.forEach { cb ->
            cb.onPictureTaken(result, capturedAutomatically)
        }

    /**
     * The listener runs on the main executor, so the provider is stored and binding starts on the
     * UI thread.
     */
    private fun startCameraProvider() {
        val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> =
            ProcessCameraProvider.getInstance(context)
        cameraProviderFuture.addListener(
            { onCameraProviderReady(this@GalleroCameraXView, cameraProviderFuture) },
            ContextCompat.getMainExecutor(context)
        )
    }

    private fun onCameraProviderReady(
        context: GalleroCameraXView,
        cameraProviderFuture: ListenableFuture<ProcessCameraProvider>
    ) {
        // The listener runs after the future completes, so get returns at once or throws the
        // future's failure.
        context.cameraProvider = cameraProviderFuture.get()
        context.bindCamera()
    }

    /**
     * Runs the action only when a provider exists and the built preview is currently bound.
     */
    private fun whenPreviewBound(action: () -> Unit) {
        cameraProvider?.apply {
            if (preview != null && isBound(preview as Preview)) {
                action()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindCamera() {
        // Wrapped in an array so the extensions listener can replace the selector before binding.
        val cameraSelector =
            arrayOf(CameraSelector.Builder().requireLensFacing(lensFacing).build())

        // Auto adjustment first obtains the ExtensionsManager asynchronously; every caller here
        // reaches bindCamera with a provider already set.
        if (snappingAutoAdjustment) {
            val context = this.context.applicationContext
            val future = ExtensionsManager.getInstanceAsync(context, cameraProvider!!)
            future.addListener(
                { selectExtensionCamera(future, cameraSelector, this@GalleroCameraXView) },
                ContextCompat.getMainExecutor(this.context)
            )
        } else {
            bindUseCases(cameraSelector[0])
        }
    }

    private fun selectExtensionCamera(
        extensionsManagerFuture: ListenableFuture<ExtensionsManager>,
        cameraSelector: Array<CameraSelector>,
        context: GalleroCameraXView
    ) {
        // Swaps in the AUTO-extension selector when the device offers it; otherwise the plain lens
        // selector is bound.
        val extensionsManager = extensionsManagerFuture.get()
        val isAvailable = extensionsManager.isExtensionAvailable(
            cameraSelector[0],
            ExtensionMode.AUTO
        )
        if (isAvailable) {
            cameraSelector[0] = extensionsManager.getExtensionEnabledCameraSelector(
                cameraSelector[0],
                ExtensionMode.AUTO
            )
        }
        context.bindUseCases(cameraSelector[0])
    }

    /**
     * Returns without binding when the PreviewView has no display. Otherwise it unbinds
     * everything, builds the three use cases with the display's current rotation, binds them
     * together, then wires the surface, zoom, finder, metering, orientation and touch handling.
     */
    private fun bindUseCases(cameraSelector: CameraSelector) {
        if (previewView.display == null) {
            return
        }
        val rotation = previewView.display.rotation

        unbindAllUseCases()

        val previewBuilder = Preview.Builder().setTargetRotation(rotation)
        logger.d(TAG, "About to set image sizes for ${ratioName(previewBuilder)}")
        applyDefaultResolution(
            previewBuilder,
            previewFrameSize,
            supportedPreviewSizes,
            UseCaseResolutionSize.FullHD
        )

        // Manual minimum-distance focus is applied only to the preview request.
        if (minFocusDistanceLocked.get()) {
            applyCamera2FocusOptions(previewBuilder)
        }

        preview = previewBuilder.build()

        // Initialize image capture
        val imageCaptureBuilder = ImageCapture.Builder()
            .setTargetRotation(rotation)
            .setJpegQuality(JPEG_QUALITY)
            .setIoExecutor(captureExecutor)

        // forceMaxSnappingQuality trades capture latency for quality.
        imageCaptureBuilder.setCaptureMode(
            if (forceMaxSnappingQuality) ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY
            else ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY
        )
        logger.d(TAG, "About to set image sizes for ${ratioName(imageCaptureBuilder)}")
        applyDefaultResolution(
            imageCaptureBuilder,
            pictureSize,
            supportedPictureSizes,
            UseCaseResolutionSize.Max
        )
        imageCapture = imageCaptureBuilder.build()

        // Initialize image analysis
        val imageAnalysisBuilder = ImageAnalysis.Builder()
            .setTargetRotation(rotation)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .setImageQueueDepth(3)
        logger.d(TAG, "About to set image sizes for ${ratioName(imageAnalysisBuilder)}")
        applyDefaultResolution(
            imageAnalysisBuilder,
            analyzerFrameSize,
            supportedPreviewSizes,
            UseCaseResolutionSize.FullHD
        )
        // The same frameAnalyzer instance is attached to each new analysis use case.
        imageAnalysis = imageAnalysisBuilder.build().apply {
            setAnalyzer(analysisExecutor, frameAnalyzer)
        }

        try {
            lifecycleOwner?.also {
                // Binding happens only with a lifecycle owner; any exception from binding or setup
                // is logged, and the work after the failing step is skipped.
                camera = checkNotNull(cameraProvider).bindToLifecycle(
                    it,
                    cameraSelector,
                    preview,
                    imageCapture,
                    imageAnalysis
                )

                logger.d(TAG, "CameraX useCases bound.")
                preview?.setSurfaceProvider(previewView.surfaceProvider)
                // Posted so the stored zoom is re-applied after binding returns; -1 means no zoom
                // was requested.
                if (physicalZoom != -1.0f) post {
                    setPhysicalZoom(physicalZoom)
                }

                // The size handed to the finder and polygon is oriented to the display: with
                // rotation 0 an attached 1920x1080 becomes 1080x1920, while surfaceResolution
                // keeps the raw 1920x1080.
                surfaceResolution = preview
                    ?.attachedSurfaceResolution?.let { size ->
                        val degrees =
                            ScaleTypeTransform.rotationDegreesFromSurfaceRotation(rotation)
                        val targetSize = if (degrees == 0 || degrees == 180) {
                            if (size.width <= size.height) size else Size(size.height, size.width)
                        } else if (degrees == 90 || degrees == 270) {
                            if (size.height <= size.width) size else Size(size.height, size.width)
                        } else {
                            size
                        }
                        updateFinderFrame(targetSize)
                        alignPolygonOverlay(targetSize)
                        size
                    }

                meteringPointFactory = PreviewViewMeteringPointFactory(
                    display,
                    camera!!.cameraInfo,
                    surfaceResolution,
                    toScaleType(previewMode),
                    width,
                    height
                )

                // The sensor listener drives capture and analysis rotation only while the screen
                // is locked and the picture orientation is left free.
                if (orientationLocked && !pictureOrientationLocked) {
                    orientationListener?.enable()
                }
                // Setup tap-to-focus
                previewView.setOnTouchListener { _, event ->

                    if (pinchToZoomEnabled.get() && event.pointerCount > 1) {
                        // Multi-touch goes to the pinch detector; single touches, or any touch
                        // while pinch is off, go to tap-to-focus, and the listener consumes every
                        // event.
                        scaleGestureDetector?.onTouchEvent(event)
                    } else {
                        handleTapToFocus(event)
                    }
                    true
                }
            }
        } catch (e: Exception) {
            logger.logException(e)
        }
    }

    /**
     * Acts on ACTION_DOWN only. For the front camera the indicator is mirrored (width 1080, tap x
     * 200 draws at 880), while the metering point uses the raw coordinates.
     */
    private fun handleTapToFocus(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (!autoFocusOnTouch) return

            val touch = if (cameraModule == CameraModule.FRONT) {
                previewView.width.minus(event.x) to event.y
            } else {
                event.x to event.y
            }
            drawFocusRect(touch.first, touch.second)
            meteringPointFactory?.createPoint(event.x, event.y)?.let { point ->
                val action = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                    .addPoint(point, FocusMeteringAction.FLAG_AE)
                    .setAutoCancelDuration(AUTO_CANCEL_SECONDS, TimeUnit.SECONDS)
                    .build()

                val future = camera?.cameraControl?.startFocusAndMetering(
                    action
                )

                // The result is posted to the UI thread from captureExecutor once the focus future
                // finishes; no listener is added after shutdown.
                if (!captureExecutor.isShutdown && future != null) {
                    future.addListener(
                        { previewView.post { postFocusResult(this, future) } }, captureExecutor
                    )
                }

            }
        }
    }

    /**
     * A failed or cancelled future shows as an unsuccessful focus.
     */
    private fun postFocusResult(
        context: GalleroCameraXView,
        future: ListenableFuture<FocusMeteringResult>?
    ) {
        try {
            context.showFocusResult(future!!.get().isFocusSuccessful)
        } catch (e: Exception) {
            context.logger.logException(e)
            context.showFocusResult(false)
        }
    }

    /**
     * Turns autofocus off and fixes the lens at the camera's reported minimum focus distance, in
     * Camera2 diopters; a missing value becomes 0.
     */
    private fun applyCamera2FocusOptions(
        useCaseBuilder: Preview.Builder,
    ) {
        val camMan = cameraManager ?: return
        val idx = camMan.cameraIdList.firstOrNull { matchesLensFacing(it) }
            ?: return
        val char = camMan.getCameraCharacteristics(
            idx
        )
        val minFocus = char.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE) ?: 0f

        val extender = Camera2Interop.Extender(useCaseBuilder)
        extender.setCaptureRequestOption(
            CaptureRequest.CONTROL_AF_MODE,
            CaptureRequest.CONTROL_AF_MODE_OFF
        )
        extender.setCaptureRequestOption(
            CaptureRequest.LENS_FOCUS_DISTANCE,
            minFocus
        )
    }

    @Throws(CameraAccessException::class)
    private fun matchesLensFacing(cameraId: String): Boolean {
        cameraManager?.let { manager ->
            val characteristics = manager.getCameraCharacteristics(cameraId)
            val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
            return (facing == this.lensFacing)
        }

        return true

    }

    /**
     * Focuses at the preview centre. The callback runs only when a focus action was started and
     * the capture executor is still running, and then it runs whether focusing succeeded or
     * failed.
     */
    private fun startAutoFocus(autofocusCallback: AutoFocusCallback?) {
        var future: ListenableFuture<FocusMeteringResult>? = null
        meteringPointFactory?.createPoint(
            (previewView.measuredWidth / 2).toFloat(),
            (previewView.measuredHeight / 2).toFloat()
        )?.let { point ->
            val action = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                .addPoint(point, FocusMeteringAction.FLAG_AE)
                .setAutoCancelDuration(AUTO_CANCEL_SECONDS, TimeUnit.SECONDS)
                .build()
            future = camera?.cameraControl?.startFocusAndMetering(action)
            if (!captureExecutor.isShutdown && future != null) {
                future?.addListener({ notifyAutoFocusCompleted(future, this, autofocusCallback) }, captureExecutor)
            }
        }

    }

    /**
     * Runs on captureExecutor; get is used only to surface and log a failure, and the finally
     * block invokes the callback in both cases.
     */
    private fun notifyAutoFocusCompleted(future: ListenableFuture<FocusMeteringResult>?, context: GalleroCameraXView, autofocusCallback: AutoFocusCallback?) {
        try {
            future!!.get()
        } catch (e: Exception) {
            context.logger.logException(e)
        } finally {
            autofocusCallback?.onAutoFocusCompleted()
        }
    }

    private fun drawFocusRect(x: Float, y: Float) {
        // Resetting to opaque white undoes the zero alpha left by hideFocusRect and tells
        // showFocusResult that no result is shown yet.
        focusPaint.color = ContextCompat.getColor(context, android.R.color.white)
        touchFocusRect = Rect(
            (x - TOUCH_FOCUS_HALF_SIZE).toInt(),
            (y - TOUCH_FOCUS_HALF_SIZE).toInt(),
            (x + TOUCH_FOCUS_HALF_SIZE).toInt(),
            (y + TOUCH_FOCUS_HALF_SIZE).toInt()
        )
        invalidate()
    }

    /**
     * Looks for a BasePolygonView among this view's children first, then among its siblings.
     */
    private fun alignPolygonOverlay(previewSize: Size) {
        val polygonView = children.firstOrNull { it is BasePolygonView }
            ?: (parent as? ViewGroup)?.children?.find { it is BasePolygonView }
            ?: return
        centerPolygonOverlay(this, polygonView, previewSize)
    }

    /**
     * Centres the overlay with equal margins on opposite sides. Example: a 1080x2340 container
     * with height fraction 0.9 gives top and bottom margins of (2340 - 2106) / 2 = 117. The
     * overlay's layout params must be FrameLayout params.
     */
    private fun centerPolygonOverlay(
        container: View,
        polygonOverlay: View,
        result: Size,
    ) {
        val mode = previewMode
        val scales = when (mode) {
            CameraPreviewMode.FIT_IN -> ScaleTypeTransform.getFitScaleWithBufferAspectRatio(
                container,
                result
            )

            CameraPreviewMode.FILL_IN -> ScaleTypeTransform.getFillScaleWithBufferAspectRatio(
                container,
                result
            )
        }
        val width = container.measuredWidth
        val height = container.measuredHeight
        val scaledWidth = width * scales.first
        val scaledHeight = height * scales.second
        val layoutParams = polygonOverlay.layoutParams as LayoutParams
        val mWidthDiv2 = (width - scaledWidth) / 2
        layoutParams.rightMargin = mWidthDiv2.toInt()
        layoutParams.leftMargin = mWidthDiv2.toInt()
        val mHeightDiv2 = (height - scaledHeight) / 2
        layoutParams.bottomMargin = mHeightDiv2.toInt()
        layoutParams.topMargin = mHeightDiv2.toInt()
        polygonOverlay.layoutParams = layoutParams
    }

    /**
     * Passes the display-oriented preview size and mode to the finder view while the view is
     * attached.
     */
    private fun updateFinderFrame(previewSize: Size) {
        if (parent != null) {
            finderView?.setCameraParameters(previewSize.width, previewSize.height, previewMode)
        }
    }

    private fun toScaleType(previewMode: CameraPreviewMode): PreviewView.ScaleType = when (previewMode) {
        CameraPreviewMode.FIT_IN -> PreviewView.ScaleType.FIT_CENTER
        CameraPreviewMode.FILL_IN -> PreviewView.ScaleType.FILL_CENTER
    }

    /**
     * Maps the finder's padded area into 0..1 coordinates of the scaled preview image. It returns
     * null without a parent, or when the finder is not a visible FinderOverlayView. It is called
     * from processFrameAsync on the frame executor thread and reads view geometry there.
     */
    private fun computeFinderRect(
        previewWidth: Int,
        previewHeight: Int,
        previewMode: CameraPreviewMode,
    ): RectF? {
        parent ?: return null

        (finderView as? FinderOverlayView)?.takeIf(View::isVisible)?.let { mFinderOverlay ->

            val viewGroup = mFinderOverlay.parent as ViewGroup
            val parent = viewGroup
            val parentWidth = parent.measuredWidth
            val parentHeight = parent.measuredHeight

            val finderArea = Rect()
            mFinderOverlay.getDrawingRect(finderArea)
            viewGroup.offsetDescendantRectToMyCoords(mFinderOverlay, finderArea)
            val intersectionArea = Rect(
                finderArea.left + mFinderOverlay.overlayLeftPadding,
                finderArea.top + mFinderOverlay.overlayTopPadding,
                finderArea.right - mFinderOverlay.overlayRightPadding,
                finderArea.bottom - mFinderOverlay.overlayBottomPadding
            )

            val previewWidthScale = parentWidth / previewWidth.toDouble()
            val previewHeightScale = parentHeight / previewHeight.toDouble()

            val resultWidth: Int
            val resultHeight: Int
            // Example in FILL_IN: parent 1080x1920 and frame 1080x1440 give scales 1.0 and 1.333,
            // so the image is 1440x1920 and is cropped by 180 on each side; a finder left edge at
            // 100 maps to (100 + 180) / 1440 = 0.194.
            if (previewMode == CameraPreviewMode.FILL_IN) {
                if (previewHeightScale > previewWidthScale) {
                    resultWidth = (previewWidth * previewHeightScale).toInt()
                    resultHeight = parentHeight
                } else {
                    resultHeight = (previewHeight * previewWidthScale).toInt()
                    resultWidth = parentWidth
                }
            } else {
                if (previewHeightScale > previewWidthScale) {
                    resultHeight = (previewHeight * previewWidthScale).toInt()
                    resultWidth = parentWidth
                } else {
                    resultWidth = (previewWidth * previewHeightScale).toInt()
                    resultHeight = parentHeight
                }
            }
            // Offsets of the parent inside the scaled image; they are negative in FIT_IN, where
            // the image is smaller than the parent.
            val sourceLeft = (resultWidth - parentWidth) / 2
            val sourceTop = (resultHeight - parentHeight) / 2

            val left = clampToUnitRange((intersectionArea.left + sourceLeft) / resultWidth.toFloat())
            val top = clampToUnitRange((intersectionArea.top + sourceTop) / resultHeight.toFloat())
            val bottom = clampToUnitRange((intersectionArea.bottom + sourceTop) / resultHeight.toFloat())
            val right = clampToUnitRange((intersectionArea.right + sourceLeft) / resultWidth.toFloat())

            return RectF(left, top, right, bottom)
        }

        return null
    }

    /**
     * Keeps coordinates within 0..1, so finder parts outside the visible image are cut at its
     * edge.
     */
    private fun clampToUnitRange(rectCoordinates: Float): Float = when {
        rectCoordinates < 0 -> 0.0f
        rectCoordinates > 1 -> 1.0f
        else -> rectCoordinates
    }

    /**
     * The visible part of the frame in 0..1 coordinates: the whole frame in FIT_IN, the centred
     * crop in FILL_IN. With the 1440x1920 example this is left 0.125, right 0.875, top 0 and
     * bottom 1.
     */
    private fun computePreviewRect(
        previewWidth: Int,
        previewHeight: Int,
        previewMode: CameraPreviewMode,
    ): RectF {
        if (previewMode == CameraPreviewMode.FIT_IN) {
            return RectF(0.0f, 0.0f, 1.0f, 1.0f)
        }

        val parentWidth = measuredWidth
        val parentHeight = measuredHeight

        val previewWidthScale = parentWidth / previewWidth.toDouble()
        val previewHeightScale = parentHeight / previewHeight.toDouble()

        val resultWidth: Int
        val resultHeight: Int
        if (previewHeightScale > previewWidthScale) {
            resultWidth = (previewWidth * previewHeightScale).toInt()
            resultHeight = parentHeight
        } else {
            resultHeight = (previewHeight * previewWidthScale).toInt()
            resultWidth = parentWidth
        }
        val sourceLeft = (resultWidth - parentWidth) / 2
        val sourceTop = (resultHeight - parentHeight) / 2

        val left = clampToUnitRange(sourceLeft / resultWidth.toFloat())
        val top = clampToUnitRange(sourceTop / resultHeight.toFloat())
        val bottom = clampToUnitRange((resultHeight - sourceTop) / resultHeight.toFloat())
        val right = clampToUnitRange((resultWidth - sourceLeft) / resultWidth.toFloat())
        return RectF(left, top, right, bottom)
    }

    /**
     * A second result while one is shown hides the indicator instead; otherwise it turns green or
     * red and is hidden after one second.
     */
    private fun showFocusResult(success: Boolean) {
        touchFocusRect?.let {
            if (focusPaint.color != Color.WHITE) {
                // A focus result is already displayed
                focusPaint.alpha = 0
                invalidate()
                return
            }
            focusPaint.color = ContextCompat.getColor(
                context,
                if (success) android.R.color.holo_green_light else android.R.color.holo_red_light
            )
            invalidate()
            postDelayed({ hideFocusRect() }, 1000)
        }
    }

    /**
     * Hides by zeroing the alpha and keeps touchFocusRect, so the next tap repaints through
     * drawFocusRect.
     */
    private fun hideFocusRect() {
        if (focusPaint.color != Color.WHITE) {
            focusPaint.alpha = 0
            invalidate()
        }
    }

    /** Listener implementation for changes in OrientationEvents */
    inner class OrientationListener(context: Context?) :
        OrientationEventListener(context, SensorManager.SENSOR_DELAY_FASTEST) {

        /**
         * Mirrors whether the sensor listener is currently enabled; it changes only through the
         * enable and disable overrides below.
         */
        var orientationEnabled = false
            private set

        /** Last handled orientation in degrees, -1 if none was handled yet */
        var lastOrientation = -1

        /**
         * Starts disabled; bindUseCases enables it, and unlockOrientation and detaching disable
         * it.
         */
        init {
            disable()
        }

        /**
         * Returns the first angle within 45 degrees, or 0 otherwise: 300 gives 270, while 350, and
         * the exact boundary values 45 and 135, give 0.
         */
        private fun snapToRightAngle(value: Int): Int {
            for (v in SURFACE_ROTATION_DEGREES) {
                if (abs(value - v) < 45) {
                    return v
                }
            }

            return 0
        }

        fun resetLastOrientation() {
            lastOrientation = -1
        }

        override fun disable() {
            orientationEnabled = false
            super.disable()
        }

        override fun enable() {
            orientationEnabled = true
            super.enable()
        }

        /**
         * Sensor degrees map to surface rotation in the opposite direction (90 to ROTATION_270),
         * and only capture and analysis are updated, because the preview follows the locked
         * screen.
         */
        override fun onOrientationChanged(orientation: Int) {
            if (camera == null || !canDetectOrientation() || orientation == ORIENTATION_UNKNOWN) {
                return
            }

            val snappedOrientation = snapToRightAngle(orientation)

            // Repeated readings that snap to the same angle do not touch the use cases.
            if (snappedOrientation != lastOrientation) {
                // Find closest display rotation for next rotation
                val rotation = when (snappedOrientation) {
                    90 -> Surface.ROTATION_270
                    180 -> Surface.ROTATION_180
                    270 -> Surface.ROTATION_90
                    else -> Surface.ROTATION_0
                }
                logger.d(TAG, "Rotation changed: $rotation")

                imageCapture?.targetRotation = rotation

                imageAnalysis?.targetRotation = rotation

                lastOrientation = snappedOrientation
            }
        }
    }

    /**
     * Lets at most one frame be in flight between analysis and handling, through busyCount; frames
     * that arrive while one is in flight, or while no handlers are registered, are closed at once.
     */
    inner class FrameAnalyzer : ImageAnalysis.Analyzer {
        val frameHandlers: MutableSet<FrameHandler> = mutableSetOf()
        val busyCount = AtomicInteger(0)
        val isBusy: Boolean get() = busyCount.get() >= 1

        /**
         * Runs on analysisExecutor; the NV21 copy is taken before the image is closed, so CameraX
         * can deliver the next frame while handlers run on frameExecutor.
         */
        override fun analyze(image: ImageProxy) {
            if (isBusy || frameHandlers.isEmpty()) {
                image.close()
                return
            }

            // Incremented here and decremented inside processFrameAsync.run, on either its
            // early return or its normal end, or below if the frame executor is already shut
            // down.
            busyCount.incrementAndGet()
            // Front-camera frames are reported turned by a further 180 degrees, so 270 becomes 90.
            val rotationDegrees = if (cameraModule == CameraModule.FRONT) {
                (image.imageInfo.rotationDegrees + 180) % 360
            } else {
                image.imageInfo.rotationDegrees
            }

            val width = image.width
            val height = image.height
            val frameData = PreviewImageUtil
                .convertYUV420toNV21Fast(image)
            image.close()

            // Front-camera frames are mirrored before they reach the handlers.
            val finalFrameData: ByteArray = if (cameraModule == CameraModule.FRONT) {
                rotateNv21Frame(frameData, width, height, rotationDegrees)
            } else {
                frameData
            }

            // This check sits after the busy counter was raised, so a frame dropped here lowers
            // the counter again.
            if (frameExecutor.isShutdown) {
                busyCount.decrementAndGet()
                return
            }
            frameExecutor.execute(
                processFrameAsync(
                    rotationDegrees,
                    width,
                    finalFrameData,
                    height,
                    this@GalleroCameraXView,
                    this
                )
            )
        }

        fun removeFrameHandler2(frameHandler: FrameHandler) {
            synchronized(frameHandlers) {
                frameHandlers.remove(frameHandler)
            }
        }

        /**
         * Matches the exact runtime class, so subclasses of frameHandlerClass are not found; the
         * set is searched without taking its lock.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : FrameHandler> findFrameHandler(frameHandlerClass: Class<T>): T? {
            return frameHandlers.find { it.javaClass == frameHandlerClass }
                    as T?
        }


        fun addFrameHandler2(frameHandler: FrameHandler) {
            synchronized(frameHandlers) {
                frameHandlers.add(frameHandler)
            }
        }

        /**
         * Mirrors the frame horizontally for 90 and 270 degrees and vertically otherwise, keeping
         * width and height, then encodes it back to NV21 and recycles both bitmaps.
         */
        fun rotateNv21Frame(frameData: ByteArray, width: Int, height: Int, rotationDegrees: Int): ByteArray {
            // Mirror the frame through a bitmap round trip
            val yuvImage = PreviewImageUtil.convertNV21ToBitmap(frameData, width, height, 0)
            val matrix = Matrix()
            when(rotationDegrees){
                90, 270 -> matrix.preScale(-1f, 1f)
                else -> matrix.preScale(1f, -1f)

            }
            val orientationYUVImage =
                Bitmap.createBitmap(yuvImage, 0, 0, width, height, matrix, true)
            // Convert the mirrored bitmap back to an NV21 byte array
            val finalFrameData = CameraImageUtils.bitmapToNv21(orientationYUVImage, width, height)

            // Release bitmaps allocated memory
            yuvImage.recycle()
            orientationYUVImage.recycle()
            return finalFrameData
        }
    }

    /**
     * Runs on frameExecutor: orients the frame size, computes the finder and visible-preview
     * rects, stores finderCorners, offers the frame to the handlers and lowers busyCount on every
     * exit.
     */
    private class processFrameAsync(
        private val rotationDegrees: Int,
        private val width: Int,
        private val finalFrameData: ByteArray,
        private val height: Int,
        private val context: GalleroCameraXView,
        private val frameAnalyzer: FrameAnalyzer,
    ) : Runnable {
        override fun run() {
            val fullFrameRect = RectF(0.0f, 0.0f, 1.0f, 1.0f)
            val frameWidth: Int
            val frameHeight: Int
            // Orients the size for the rects: landscape for 0 or 180 degrees, portrait otherwise,
            // so 1920x1080 at 90 degrees becomes 1080x1920. The Frame itself carries the unswapped
            // width and height.
            if (rotationDegrees == 0 || rotationDegrees == 180) {
                frameWidth =
                    if (width < height) height else width
                frameHeight =
                    if (width >= height) height else width
            } else {
                frameWidth =
                    if (width > height) height else width
                frameHeight =
                    if (width <= height) height else width
            }
            val overlayRect = context.computeFinderRect(
                frameWidth,
                frameHeight,
                context.previewMode
            )
            val frameRect = context.computePreviewRect(
                frameWidth,
                frameHeight,
                context.previewMode
            )

            // Scales the normalized finder into pixels of the oriented frame: 0.194 of a 1080-wide
            // frame gives a left edge of 209.
            val finderRect = overlayRect?.let {
                Rect(
                    (frameWidth * it.left).toInt(),
                    (frameHeight * it.top).toInt(),
                    (frameWidth * it.right).toInt(),
                    (frameHeight * it.bottom).toInt()
                ).also { finderRect ->
                    // Reject finder rects that lie outside the frame
                    val finderLeft = finderRect.left
                    val finderTop = finderRect.top
                    val finderRight = finderRect.right
                    val finderBottom = finderRect.bottom

                    // An empty or out-of-frame finder skips the whole frame: no handler sees it,
                    // and the busy count is lowered so the next frame can run.
                    if (finderLeft < 0 || finderLeft > frameWidth || finderTop < 0 || finderTop > frameHeight ||
                        finderRight < 0 || finderRight > frameWidth || finderBottom < 0 || finderBottom > frameHeight ||
                        finderRect.width() <= 0 || finderRect.height() <= 0
                    ) {
                        context.logger.e(
                            "Camera",
                            "Finder overlay layout does not fit to the Camera preview frame."
                        )
                        frameAnalyzer.busyCount.decrementAndGet()
                        return
                    }

                    context.finderCorners = listOf(
                        PointF(it.left, it.top),
                        PointF(it.right, it.top),
                        PointF(it.right, it.bottom),
                        PointF(it.left, it.bottom)
                    )
                }
            } ?: run {
                context.finderCorners = emptyList()
                null
            }

            var frameProcessed = false

            // Handlers are tried in set order until one returns true, and the remaining handlers
            // then skip this frame. A copy of the set, taken under its lock, is iterated here.
            synchronized(frameAnalyzer.frameHandlers) {
                frameAnalyzer.frameHandlers.toList()
            }.forEach { frameHandler ->
                if (!frameProcessed) {
                    frameProcessed = frameHandler.processFrame(
                        FrameHandler.Frame(
                            finalFrameData,
                            width,
                            height,
                            rotationDegrees,
                            finderRect,
                            frameRect,
                            context.innerThreshold,
                            context.outerThreshold,
                        )
                    )
                }
            }
            // Lowering the count lets analyze accept the next frame.
            frameAnalyzer.busyCount.decrementAndGet()
        }
    }
}
