// Stand-in for the Belritra data capture SDK's camera (com.belritra.datacapture.core.source.Camera),
// which is not in this tree. The JVM has no camera device, so there is no default camera; the
// class keeps its desired torch and frame source state for its listeners.
package com.belritra.datacapture.core.source

class Camera private constructor() : FrameSource {

    private val torchListeners = LinkedHashSet<TorchListener>()

    var desiredState: FrameSourceState = FrameSourceState.OFF
        private set

    var settings: CameraSettings? = null
        private set

    var desiredTorchState: TorchState = TorchState.OFF
        set(value) {
            field = value
            torchListeners.toList().forEach { it.onTorchStateChanged(value) }
        }

    fun applySettings(settings: CameraSettings) {
        this.settings = settings
    }

    fun switchToDesiredState(state: FrameSourceState, whenDone: ((Boolean) -> Unit)?) {
        desiredState = state
        whenDone?.invoke(true)
    }

    fun addTorchListener(listener: TorchListener) {
        torchListeners.add(listener)
    }

    fun removeTorchListener(listener: TorchListener) {
        torchListeners.remove(listener)
    }

    companion object {
        /**
         * The device's default camera; null, as there is no camera device here.
         */
        @JvmStatic
        fun getDefaultCamera(): Camera? = null
    }
}
