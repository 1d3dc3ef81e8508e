/*
 * Wraps an IGalleroCameraView inside a FrameLayout and forwards the camera API to it. Control,
 * setter and callback calls pass through galleroCameraView after a null guard. onResume, onPause
 * and onCloseCamera are different: they drive the camera through customCameraLifecycleOwner.
 * setLifecycleOwner swaps that built-in owner for an external one, and after that the three
 * lifecycle methods only run the guard. galleroCameraView must be assigned before any guarded
 * call, including the close that runs when the view leaves the window.
 */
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

/**
 * Forwards every IGalleroCameraView call to galleroCameraView, which must be assigned first. Most
 * calls throw IllegalStateException from checkCameraView while it is null.
 */
abstract class GalleroCameraWrapper constructor(
    context: Context, val attrs: AttributeSet
) : FrameLayout(context, attrs), IGalleroCameraView {

    /**
     * The delegate target. Nothing in this class assigns it, so a subclass or caller must set it
     * before the first guarded call.
     */
    var galleroCameraView: IGalleroCameraView? = null
    /**
     * Set by setLifecycleOwner, which clears customCameraLifecycleOwner in the same step.
     */
    var externalLifecycleOwner: LifecycleOwner? = null

    /**
     * A built-in owner is created with the view. The lifecycle methods call it through ?., so once
     * it is nulled they do nothing after the guard.
     */
    var customCameraLifecycleOwner: CustomCameraLifecycleOwner? = CustomCameraLifecycleOwner()

    /**
     * Nearly every forwarding method uses this guard. check throws IllegalStateException with the
     * message below when galleroCameraView is null, so a missing view fails loudly instead of
     * being skipped.
     */
    private fun checkCameraView() {
        check(galleroCameraView != null) { "CameraView is not set" }
    }

    /* Control functions */
    override fun startPreview() {
        // The ?. after the guard is still needed because galleroCameraView is a mutable property,
        // and Kotlin cannot smart-cast it to non-null after the check.
        checkCameraView()
        galleroCameraView?.startPreview()
    }

    override fun stopPreview() {
        checkCameraView()
        galleroCameraView?.stopPreview()
    }

    override fun restartPreview() {
        checkCameraView()
        galleroCameraView?.restartPreview()
    }

    override fun useFlash(useFlash: Boolean) {
        checkCameraView()
        galleroCameraView?.useFlash(useFlash)
    }

    override fun usePinchToZoom(usePinchToZoom: Boolean) {
        checkCameraView()
        galleroCameraView?.usePinchToZoom(usePinchToZoom)
    }

    override fun isFlashEnabled(): Boolean {
        checkCameraView()
        return galleroCameraView?.isFlashEnabled() ?: false
    }

    override fun setPhysicalZoom(zoomRatio: Float) {
        checkCameraView()
        galleroCameraView?.setPhysicalZoom(zoomRatio)
    }

    override fun setPhysicalZoomRange(zoomRange: ZoomRange) {
        checkCameraView()
        galleroCameraView?.setPhysicalZoomRange(zoomRange)
    }


    /**
     * Sets the camera's preview mode.
     *
     * @param mode Camera preview mode.
     */
    override fun setPreviewMode(mode: CameraPreviewMode) {
        checkCameraView()
        galleroCameraView?.setPreviewMode(mode)
    }

    /**
     * Starts the camera through the built-in lifecycle owner, not through galleroCameraView. After
     * setLifecycleOwner, this only performs the guard.
     */
    fun onResume() {
        checkCameraView()
        customCameraLifecycleOwner?.startCamera()
    }

    fun onPause() {
        checkCameraView()
        customCameraLifecycleOwner?.stopCamera()
    }

    /**
     * Also called from onDetachedFromWindow, so destroyCamera runs whenever the view leaves the
     * window, unless the built-in owner was replaced.
     */
    fun onCloseCamera() {
        checkCameraView()
        customCameraLifecycleOwner?.destroyCamera()
    }

    /**
     * Destroys the camera before the framework's own detach handling. If galleroCameraView is
     * still null here, the guard in onCloseCamera throws and super.onDetachedFromWindow is not
     * reached.
     */
    override fun onDetachedFromWindow() {
        onCloseCamera()
        super.onDetachedFromWindow()
    }

    /**
     * Sets the lifecycleOwner of the camera view.
     *
     * @param lifecycleOwner The external lifecycle owner; replaces the custom one.
     */
    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        // Dropping the built-in owner is one-way, because nothing here recreates it. From then on,
        // onResume, onPause and onCloseCamera no longer start, stop or destroy the camera.
        customCameraLifecycleOwner = null
        externalLifecycleOwner = lifecycleOwner
    }

    // Setters
    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        checkCameraView()
        galleroCameraView?.setCameraOpenCallback(cameraOpenCallback)
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        checkCameraView()
        galleroCameraView?.setCameraModule(cameraModule)
    }

    override fun setCaptureCallback(captureCallback: CaptureCallback?) {
        checkCameraView()
        galleroCameraView?.setCaptureCallback(captureCallback)
    }


    /**
     * Sets whether the camera should automatically focus on touch.
     *
     * @param autoFocusOnTouch {@code true} if the camera view triggers autoFocus on touch,
     *                          false otherwise.
     **/
    override fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        checkCameraView()
        galleroCameraView?.setAutoFocusOnTouch(autoFocusOnTouch)
    }

    /**
     * Sets whether the minimum focus distance is locked.
     *
     * @param lock {@code true} to lock the minimum focus distance.
     **/
    override fun lockMinFocusDistance(lock: Boolean) {
        checkCameraView()
        galleroCameraView?.lockMinFocusDistance(lock)
    }

    override fun setShutterSound(value: Boolean) {
        checkCameraView()
        galleroCameraView?.setShutterSound(value)
    }

    override fun setSnappingAutoAdjustment(enabled: Boolean) {
        checkCameraView()
        galleroCameraView?.setSnappingAutoAdjustment(enabled)
    }

    override fun setForceMaxSnappingSize(enabled: Boolean) {
        checkCameraView()
        galleroCameraView?.setForceMaxSnappingSize(enabled)
    }

    override fun setForceMaxSnappingQuality(enabled: Boolean) {
        checkCameraView()
        galleroCameraView?.setForceMaxSnappingQuality(enabled)
    }

    /**
     * Unlike the other setters, this one skips the guard, so with no galleroCameraView the value
     * is silently dropped.
     */
    override fun setDelayAfterFocusCompleteMs(value: Long) {
        galleroCameraView?.setDelayAfterFocusCompleteMs(value)
    }
    /**
     * Also unguarded: returns 0L when galleroCameraView is null.
     */
    override fun getDelayAfterFocusCompleteMs(): Long = galleroCameraView?.getDelayAfterFocusCompleteMs() ?: 0L

    // Add callbacks
    override fun addFrameHandler(frameHandler: FrameHandler) {
        checkCameraView()
        galleroCameraView?.addFrameHandler(frameHandler)
    }

    override fun addCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        checkCameraView()
        galleroCameraView?.addCameraStateCallback(cameraStateCallback)
    }

    override fun addPictureCallback(pictureCallback: BasePictureCallback) {
        checkCameraView()
        galleroCameraView?.addPictureCallback(pictureCallback)
    }

    override fun addTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        checkCameraView()
        galleroCameraView?.addTakePictureCallback(cameraTakePictureCallback)
    }

    // Remove callbacks
    override fun removeFrameHandler(frameHandler: FrameHandler) {
        checkCameraView()
        galleroCameraView?.removeFrameHandler(frameHandler)
    }

    override fun removeCameraStateCallback(cameraStateCallback: CameraStateCallback) {
        checkCameraView()
        galleroCameraView?.removeCameraStateCallback(cameraStateCallback)
    }

    override fun removePictureCallback(pictureCallback: BasePictureCallback) {
        checkCameraView()
        galleroCameraView?.removePictureCallback(pictureCallback)
    }

    override fun removeTakePictureCallback(cameraTakePictureCallback: CameraTakePictureCallback) {
        checkCameraView()
        galleroCameraView?.removeTakePictureCallback(cameraTakePictureCallback)
    }

    /**
     * Unguarded lookup. It returns whatever the delegate returns, or null when galleroCameraView
     * is null.
     */
    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
        return galleroCameraView?.getAttachedFrameHandler(clazz)
    }

    override fun takePicture(acquireFocus: Boolean) {
        checkCameraView()
        galleroCameraView?.takePicture(acquireFocus)
    }

    override fun takePicture(acquireFocus: Boolean, isCapturedAutomatically: Boolean) {
        checkCameraView()
        galleroCameraView?.takePicture(acquireFocus, isCapturedAutomatically)
    }

    override fun lockToPortrait(lockPicture: Boolean) {
        checkCameraView()
        galleroCameraView?.lockToPortrait(lockPicture)
    }

    override fun lockToLandscape(lockPicture: Boolean) {
        checkCameraView()
        galleroCameraView?.lockToLandscape(lockPicture)
    }

    override fun unlockOrientation() {
        checkCameraView()
        galleroCameraView?.unlockOrientation()
    }

    override fun continuousFocus() {
        checkCameraView()
        galleroCameraView?.continuousFocus()
    }

    override fun autoFocus() {
        checkCameraView()
        galleroCameraView?.autoFocus()
    }
}
