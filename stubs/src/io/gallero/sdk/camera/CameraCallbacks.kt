// Stand-ins for the Gallero SDK core's camera callback types (io.gallero.sdk.camera), which are
// not in this tree.
package io.gallero.sdk.camera

/**
 * Details of a taken picture.
 */
class CaptureInfo

interface BasePictureCallback

abstract class PictureCallback : BasePictureCallback {
    abstract fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo)
}

interface CameraStateCallback {
    fun onResume()
    fun onPause()
}

interface CameraTakePictureCallback {
    fun onTakePictureRequested()
    fun onTakePictureCancelled()
}

interface CaptureCallback {
    fun onImageCaptured()
}

fun interface CameraOpenCallback {
    fun onCameraOpened()

    companion object {
        @JvmField
        val NULL = CameraOpenCallback { }
    }
}
