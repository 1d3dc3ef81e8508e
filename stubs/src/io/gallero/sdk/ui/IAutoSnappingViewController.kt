// Stand-in for the Gallero SDK core's auto-snapping view controller interface (io.gallero.sdk.ui),
// which is not in this tree. Members are those the tree's scanner view implements.
package io.gallero.sdk.ui

interface IAutoSnappingViewController : ICameraViewController {
    fun onResume()
    fun onPause()
    fun closeCamera()
    fun getAutoSnappingEnabled(): Boolean
    fun setAutoSnappingEnabled(value: Boolean)
    fun setAutoSnappingSensitivity(sensitivity: Float)
    fun isFrameProcessingEnabled(): Boolean
    fun setFrameProcessingEnabled(value: Boolean)
}
