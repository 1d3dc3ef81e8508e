// Stand-ins for the Gallero SDK's barcode scanner view controller interfaces and overlay text
// option (io.gallero.sdk.barcode.ui), which are not in this tree. Members are those the tree's
// BarcodeScannerView implements.
package io.gallero.sdk.barcode.ui

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.IFinderViewController
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

interface IBarcodeScannerFinderViewController : IFinderViewController

interface IBarcodeScannerViewCameraConfiguration {
    fun setForceMaxSnappingQuality(enabled: Boolean)
    fun setForceMaxSnappingSize(enabled: Boolean)
    fun lockMinFocusDistance(lock: Boolean)
    fun setPhysicalZoomRange(zoomRange: ZoomRange)
    fun setPhysicalZoomRatio(zoomRatio: Float)
    fun setCameraModule(cameraModule: CameraModule)
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode)
    fun setAutoFocusOnTouch(enabled: Boolean)
    fun getDelayAfterFocusCompleteMs(): Long
    fun setDelayAfterFocusCompleteMs(value: Long)
    fun setShutterSound(enabled: Boolean)
}

/**
 * What the label under a detected barcode shows.
 */
enum class BarcodeOverlayTextFormat {
    NONE,
    CODE,
    CODE_AND_TYPE
}

/**
 * Camera configuration of the scan-count view; the tree's files call none of its members.
 */
interface IBarcodeScanCountViewCameraConfiguration

/**
 * How the scan-count view captures its frames; the tree's files read nothing of it.
 */
open class CaptureMode
