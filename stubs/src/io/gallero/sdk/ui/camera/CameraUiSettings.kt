// Stand-in for the Gallero SDK core's camera UI settings (io.gallero.sdk.ui.camera), which is not
// in this tree.
package io.gallero.sdk.ui.camera

data class CameraUiSettings(val useCameraX: Boolean)
