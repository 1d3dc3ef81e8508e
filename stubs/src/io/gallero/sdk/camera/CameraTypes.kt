// Stand-ins for the Gallero SDK core's camera option types (io.gallero.sdk.camera), which are not
// in this tree.
package io.gallero.sdk.camera

enum class CameraModule {
    FRONT,
    BACK
}

enum class CameraPreviewMode {
    FILL_IN,
    FIT_IN
}

data class ZoomRange(val minZoomRatio: Float, val maxZoomRatio: Float)
