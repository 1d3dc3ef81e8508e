// Stand-in for the Gallero SDK core's camera orientation option
// (io.gallero.sdk.ui.view.base.configuration), which is not in this tree.
package io.gallero.sdk.ui.view.base.configuration

enum class CameraOrientationMode {
    PORTRAIT,
    LANDSCAPE
}
