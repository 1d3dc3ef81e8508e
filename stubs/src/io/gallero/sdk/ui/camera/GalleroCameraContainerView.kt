// Stand-in for the Gallero SDK's camera container view (io.gallero.sdk.ui.camera), the view that
// hosts the CameraX or CWAC camera; the camera itself is not in this tree and no camera device
// exists on the JVM. This plain stand-in keeps the registered frame handlers and callbacks and
// the chosen options, reports resume and pause to the state callbacks, and never opens a camera,
// so no frame, capture or picture is ever delivered.
package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraOpenCallback
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.ZoomRange

class GalleroCameraContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IGalleroCameraView {

    enum class CameraType {
        CAMERA_X,
        CWAC_CAMERA
    }

    var cameraType: CameraType = CameraType.CAMERA_X

    private val frameHandlers = LinkedHashSet<FrameHandler>()
    private val cameraStateCallbacks = LinkedHashSet<CameraStateCallback>()
    private val pictureCallbacks = LinkedHashSet<BasePictureCallback>()
    private val takePictureCallbacks = LinkedHashSet<CameraTakePictureCallback>()
    private var cameraOpenCallback: CameraOpenCallback = CameraOpenCallback.NULL
    private var captureCallback: CaptureCallback? = null
    private var lifecycleOwner: LifecycleOwner? = null

    private var flashEnabled = false
    private var previewMode = CameraPreviewMode.FILL_IN
    private var cameraModule = CameraModule.BACK
    private var delayAfterFocusComplete = 0L

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    fun onResume() {
        cameraStateCallbacks.toList().forEach { it.onResume() }
    }

    fun onPause() {
        cameraStateCallbacks.toList().forEach { it.onPause() }
    }

    fun onCloseCamera() {
        onPause()
    }

    override fun startPreview() {}

    override fun stopPreview() {}

    override fun restartPreview() {}

    override fun useFlash(useFlash: Boolean) {
        flashEnabled = useFlash
    }

    override fun usePinchToZoom(usePinchToZoom: Boolean) {}

    override fun isFlashEnabled(): Boolean = flashEnabled

    override fun setPhysicalZoom(zoomRatio: Float) {}

    override fun setPhysicalZoomRange(zoomRange: ZoomRange) {}

    override fun setPreviewMode(mode: CameraPreviewMode) {
        previewMode = mode
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        this.cameraOpenCallback = cameraOpenCallback
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        this.cameraModule = cameraModule
    }

    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        this.captureCallback = captureCallback
    }

    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {}

    override fun lockMinFocusDistance(lock: Boolean) {}

    override fun setShutterSound(value: Boolean) {}

    override fun setSnappingAutoAdjustment(enabled: Boolean) {}

    override fun setForceMaxSnappingSize(enabled: Boolean) {}

    override fun setForceMaxSnappingQuality(enabled: Boolean) {}

    override fun setDelayAfterFocusCompleteMs(value: Long) {
        delayAfterFocusComplete = value
    }

    override fun getDelayAfterFocusCompleteMs(): Long = delayAfterFocusComplete

    override fun addFrameHandler(frameHandler: FrameHandler) {
        synchronized(frameHandlers) { frameHandlers.add(frameHandler) }
    }

    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        cameraStateCallbacks.add(cameraStateCallback)
    }

    override fun addPictureCallback(pictureCallback: BasePictureCallback) {
        pictureCallbacks.add(pictureCallback)
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        takePictureCallbacks.add(cameraTakePictureCallback)
    }

    override fun removeFrameHandler(frameHandler: FrameHandler) {
        synchronized(frameHandlers) { frameHandlers.remove(frameHandler) }
    }

    override fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        cameraStateCallbacks.remove(cameraStateCallback)
    }

    override fun removePictureCallback(pictureCallback: BasePictureCallback) {
        pictureCallbacks.remove(pictureCallback)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        takePictureCallbacks.remove(cameraTakePictureCallback)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? =
        synchronized(frameHandlers) { frameHandlers.find { it.javaClass == clazz } as T? }

    /**
     * Without a camera no picture can be taken: the request is reported as cancelled.
     */
    override fun takePicture(acquireFocus: Boolean) {
        takePicture(acquireFocus, false)
    }

    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        takePictureCallbacks.toList().forEach {
            it.onTakePictureRequested()
            it.onTakePictureCancelled()
        }
    }

    override fun lockToPortrait(lockPicture: Boolean) {}

    override fun lockToLandscape(lockPicture: Boolean) {}

    override fun unlockOrientation() {}

    override fun continuousFocus() {}

    override fun autoFocus() {}
}
