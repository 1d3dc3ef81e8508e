// Stand-ins for the Belritra data capture SDK's frame source types (com.belritra.datacapture.core.source),
// which are not in this tree.
package com.belritra.datacapture.core.source

interface FrameSource

enum class FrameSourceState {
    ON,
    OFF
}

enum class TorchState {
    ON,
    OFF
}

interface TorchListener {
    fun onTorchStateChanged(state: TorchState)
}

/**
 * Camera settings to apply to a [Camera].
 */
class CameraSettings
