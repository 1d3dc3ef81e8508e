/*
 * Lays out capture-view controls in a horizontal row and ties each torch switch control's view to
 * the current frame source. Every control is kept in a list, but only torch switch controls get a
 * view added here. The frame source is stored, so controls added later receive it. Setting a new
 * source passes its camera to every torch view already tracked.
 */
package com.belritra.datacapture.core.internal.module.ui.control

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp
import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.FrameSource
import com.belritra.datacapture.core.ui.control.Control
import com.belritra.datacapture.core.ui.control.TorchSwitchControl

internal class ControlLayout(context: Context) : LinearLayout(context) {
    
    /**
     * These layout params are built once and shared by every instance. topLeftParams places a view
     * 15dp from the top-left corner of a RelativeLayout parent.
     */
    companion object {
        val topLeftParams: RelativeLayout.LayoutParams
        private val torchButtonParams: LinearLayout.LayoutParams

        init {
            topLeftParams =
                    RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                topMargin = pxFromDp(15)
                leftMargin = pxFromDp(15)
            }

            torchButtonParams =
                    LinearLayout.LayoutParams(pxFromDp(40), pxFromDp(40)).apply {
                gravity = Gravity.CENTER
                rightMargin = pxFromDp(15)
            }
        }
    }

    private var frameSource: FrameSource? = null
    private val controls = ArrayList<Control>()

    init {
        orientation = HORIZONTAL
    }

    fun removeControl(control: Control) {
        controls.remove(control)
        if (control is TorchSwitchControl) {
            removeView(control.view)
        }
    }

    fun addControl(control: Control) {
        controls.add(control)
        // Add each torch control only once. Adding its view again while it still has a parent
        // makes addView throw.
        if (control is TorchSwitchControl) {
            control.view.apply {
                layoutParams = torchButtonParams
                setCamera(frameSource as? Camera)
                addView(this)
            }
        }
    }

    fun setFrameSource(frameSource: FrameSource?) {
                this.frameSource = frameSource
        // A source that is not a Camera gives null, which detaches every torch view from its
        // previous camera.
        val camera = frameSource as? Camera
        controls
                .filterIsInstance<TorchSwitchControl>()
                .forEach { it.view.setCamera(camera) }
    }
}
