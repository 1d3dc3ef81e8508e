/*
 * Shows a toggleable flashlight icon that both follows and sets a camera's desired torch state.
 * Torch events from the camera update the toggle. User toggles write ON or OFF back to whichever
 * camera is attached at that moment.
 */
package com.belritra.datacapture.core.internal.module.ui.control

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.ImageView
import com.belritra.datacapture.core.R
import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.TorchListener
import com.belritra.datacapture.core.source.TorchState

@SuppressLint("ViewConstructor")
internal class TorchButton(context: Context) : ToggleImageView(context), TorchListener {

    private var camera: Camera? = null

    init {
        this.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
        this.background = ColorDrawable(Color.TRANSPARENT)
        this.setPadding(0, 0, 0, 0)
        this.setImageResource(R.drawable.flashlight_icon)

        // Set torch button in off state value
        setToggled(false)
    }

    private fun setTorchIndicator(torchIsOn: Boolean) {
        // Torch callbacks may arrive off the main thread. The toggle is changed directly only on
        // the main looper; from any other thread the change is posted to it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setToggled(torchIsOn)
        } else {
            post { setToggled(torchIsOn) }
        }
    }

    override fun onTorchStateChanged(state: TorchState) {
        // Only ON and OFF change the indicator; any other state leaves it unchanged.
        when (state) {
            TorchState.ON -> setTorchIndicator(true)
            TorchState.OFF -> setTorchIndicator(false)
            else -> {}
        }
    }

    fun setCamera(camera: Camera?) {
        // The old camera is unhooked first. The indicator is then synced to the new camera's
        // desired state, and only after that is the listener registered. Passing null just
        // detaches the button.
        this.camera?.removeTorchListener(this)
        this.camera = camera

        camera?.desiredTorchState?.let { onTorchStateChanged(it) }

        this.camera?.addTorchListener(this)

        setOnToggleListener(DesiredTorchStateSetter(this))
    }

    private class DesiredTorchStateSetter(private val torchButton: TorchButton) : (Boolean) -> Unit {
        override fun invoke(state: Boolean) {
            torchButton.camera?.desiredTorchState =
                if (state) {
                    TorchState.ON
                } else {
                    TorchState.OFF
                }
        }
    }
}
