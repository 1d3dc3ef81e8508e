// Stand-in for the Belritra data capture SDK's preview view (com.belritra.datacapture.core.ui),
// which is not in this tree. It shows no camera preview; it keeps its overlays and tells its
// listeners its size and the display rotation whenever its size changes.
package com.belritra.datacapture.core.ui

import android.content.Context
import android.view.WindowManager
import android.widget.FrameLayout
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.ui.overlay.DataCaptureOverlay

class DataCaptureView private constructor(
    context: Context,
    val dataCaptureContext: DataCaptureContext?
) : FrameLayout(context) {

    private val listeners = LinkedHashSet<DataCaptureViewListener>()
    private val overlays = ArrayList<DataCaptureOverlay>()

    fun addListener(listener: DataCaptureViewListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: DataCaptureViewListener) {
        listeners.remove(listener)
    }

    fun addOverlay(overlay: DataCaptureOverlay) {
        if (overlay !in overlays) overlays.add(overlay)
    }

    fun removeOverlay(overlay: DataCaptureOverlay) {
        overlays.remove(overlay)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        @Suppress("DEPRECATION")
        val rotation = (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
            ?.defaultDisplay?.rotation ?: 0
        listeners.toList().forEach { it.onSizeChanged(w, h, rotation) }
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context, dataCaptureContext: DataCaptureContext?): DataCaptureView =
            DataCaptureView(context, dataCaptureContext)
    }
}

interface DataCaptureViewListener {
    /**
     * [screenOrientation] is the display rotation, one of Surface.ROTATION_*.
     */
    fun onSizeChanged(width: Int, height: Int, screenOrientation: Int)
}
