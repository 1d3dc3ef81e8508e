package io.gallero.sdk.ui

import io.gallero.sdk.camera.CaptureInfo

/**
 * Callbacks raised by the camera view for opening and capture.
 */
interface ICameraViewCallback {
    // called when camera is open
    fun onCameraOpen()

    // called when picture is taken
    fun onPictureTaken(image: ByteArray,
                       captureInfo: CaptureInfo)
}
