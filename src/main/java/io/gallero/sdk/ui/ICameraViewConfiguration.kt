/*
 * Declares the settings a camera view takes: camera module, preview mode, orientation, physical
 * zoom ratio and range, focus behaviour, shutter sound and maximum snapping size and quality. The
 * delay after focus completes is the only member that can also be read.
 */
package io.gallero.sdk.ui

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

interface ICameraViewConfiguration {
    fun setCameraModule(cameraModule: CameraModule)

    var delayAfterFocusCompleteMs: Long
    fun setPhysicalZoomRatio(zoomRatio: Float)
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode)
    fun setAutoFocusOnTouch(enabled: Boolean)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun setShutterSound(enabled: Boolean)
    fun setPhysicalZoomRange(zoomRange: ZoomRange)
    fun setForceMaxSnappingSize(enabled: Boolean)
    fun setForceMaxSnappingQuality(enabled: Boolean)
    fun lockMinFocusDistance(lock: Boolean)
}
