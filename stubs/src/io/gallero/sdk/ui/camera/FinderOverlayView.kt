// Stand-in for the Gallero SDK's finder overlay view (io.gallero.sdk.ui.camera), which is not in
// this tree. It keeps the finder options it is given and hosts the placeholder views; it draws no
// finder frame of its own.
package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import io.gallero.sdk.AspectRatio

open class FinderOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var requiredAspectRatios: List<AspectRatio> = emptyList()
        private set
    var autoSnapProgressEnabled = false
        private set
    var finderMinPadding = 0
        private set
    var overlayColor = 0
        private set
    var strokeColor = 0
        private set
    var strokeWidth = 0
        private set
    var autoSnappingProgressStrokeColor = 0
        private set
    var autoSnappingProgressStrokeWidth = 0
        private set

    var topPlaceholder: View? = null
        set(value) = replaceChild(field, value).also { field = value }
    var bottomPlaceholder: View? = null
        set(value) = replaceChild(field, value).also { field = value }
    var finderPlaceholder: View? = null
        set(value) = replaceChild(field, value).also { field = value }

    private val safeAreaInsets = IntArray(4)
    private val finderInsets = IntArray(4)

    fun setRequiredAspectRatios(requiredAspectRatios: List<AspectRatio>) {
        this.requiredAspectRatios = requiredAspectRatios.toList()
    }

    fun setAutoSnapProgressEnabled(enabled: Boolean) {
        autoSnapProgressEnabled = enabled
    }

    fun setFinderMinPadding(padding: Int) {
        finderMinPadding = padding
    }

    fun setOverlayColor(color: Int) {
        overlayColor = color
    }

    fun setStrokeColor(color: Int) {
        strokeColor = color
    }

    fun setStrokeWidth(width: Int) {
        strokeWidth = width
    }

    fun setAutoSnappingProgressStrokeColor(color: Int) {
        autoSnappingProgressStrokeColor = color
    }

    fun setAutoSnappingProgressStrokeWidth(width: Int) {
        autoSnappingProgressStrokeWidth = width
    }

    /**
     * A null side keeps its previous inset.
     */
    fun setSafeAreaInset(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        applyInsets(safeAreaInsets, left, top, right, bottom)
    }

    fun setFinderInset(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        applyInsets(finderInsets, left, top, right, bottom)
    }

    private fun applyInsets(target: IntArray, vararg sides: Int?) {
        sides.forEachIndexed { index, side -> if (side != null) target[index] = side }
        requestLayout()
    }

    private fun replaceChild(old: View?, new: View?) {
        if (old != null) removeView(old)
        if (new != null) addView(new)
    }
}
