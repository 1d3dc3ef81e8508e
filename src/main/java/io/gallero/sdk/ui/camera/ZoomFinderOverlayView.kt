/*
 * Draws a finder overlay whose frame size follows a zoom level, and keeps sibling UiZoomDelegate
 * views in step with that level. Setting zoomLevel clamps it and posts calculateFinderViewSize.
 * That method turns calculateInsets into overlay paddings, pushes the level to every registered
 * delegate, then resizes, repaints and invalidates. Delegates are gathered from the parent's
 * children on attach and dropped on detach.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.core.graphics.Insets

import kotlin.math.roundToInt

class ZoomFinderOverlayView(context: Context, attr: AttributeSet?) : FinderOverlayView(context, attr) {

    private val zoomDelegates: MutableSet<UiZoomDelegate> = mutableSetOf()

    var zoomModeEnabled = false

    var zoomLevel: Float = 1.0f
        set(value) {
            // Clamped to 1..100, so 0.5 becomes 1 and 250 becomes 100.
            field = value.coerceIn(1f, 100f)

            // The recalculation is posted, not run inline, so it happens later on the UI thread.
            // Several quick sets each queue a pass, and each pass reads the latest field value.
            post {
                calculateFinderViewSize()
            }
        }

    companion object {
        private const val DEFAULT_HEIGHT = 100
        private const val DEFAULT_ASPECT_RATIO = 6.0
    }

    fun addCameraZoomDelegate(delegate: UiZoomDelegate) {
        this.zoomDelegates.add(delegate)
        delegate.setUiZoomLevel(zoomLevel)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The cast throws if parent is not a ViewGroup.
        val parent = parent as ViewGroup
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child is UiZoomDelegate) {
                addCameraZoomDelegate(child)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.zoomDelegates.clear()
    }

    fun removeCameraZoomDelegate(delegate: UiZoomDelegate) {
        this.zoomDelegates.remove(delegate)
    }

    private fun applyZoomToDelegates(newZoomLevel: Float) {
        zoomDelegates.forEach { delegate ->
            delegate.setUiZoomLevel(newZoomLevel)
        }
    }

    override fun calculateFinderViewSize() {
        val insets = calculateInsets()

        setOverlayTopPadding(insets.top)
        setOverlayBottomPadding(insets.bottom)
        setOverlayLeftPadding(insets.left)
        setOverlayRightPadding(insets.right)

        applyZoomToDelegates(zoomLevel)

        resizeContentViews()
        initPaintAndRect()
        invalidate()
    }

    override fun calculateInsets(): Insets {
        val (width, height) = calculatePreviewFrameSize()

        val heightMargin = (measuredHeight - height) / 2
        val widthMargin = (measuredWidth - width) / 2

        val sumWidthInsets = sumInsets.left + sumInsets.right
        val sumHeightInsets = sumInsets.top + sumInsets.bottom

        val contentWidth = width - sumWidthInsets
        val contentHeight = height - sumHeightInsets

        val minHeight = minOf(
            fixedFinderHeightInPx?.takeIf { it > 0 } ?: DEFAULT_HEIGHT,
            height.takeIf { it > 0 } ?: DEFAULT_HEIGHT
        )

        // This is compared with an Int below, so it is an integer ratio: a 600 px finder width
        // over a minHeight of 100 gives 6.
        val fullToPartRatio = fixedFinderWidthInPx / minHeight
        val usedAspectRatio: Double = requiredAspectRatiosInternal?.getOrNull(0)?.let {
            (it.width / it.height).toDouble()
        } ?: DEFAULT_ASPECT_RATIO

        var (leftGap, topGap, rightGap, bottomGap) = intArrayOf(0, 0, 0, 0)

        // When that ratio equals the truncated aspect ratio (6 against the default 6.0), all four
        // gaps stay 0. Otherwise the finder is sized from minHeight and zoomLevel.
        if (fullToPartRatio != usedAspectRatio.toInt()) {
            // Example: minHeight 100, zoomLevel 2 and ratio 6.0 give 200 by 1200. If the preview
            // is narrower than 1200, the width falls back to contentWidth and the height to
            // contentWidth / 6, rounded.
            var neededHeight = (minHeight * zoomLevel).toInt()
            var neededWidth = (neededHeight * usedAspectRatio).toInt()

            if (width < neededWidth) {
                neededWidth = contentWidth
                neededHeight = (contentWidth / usedAspectRatio).roundToInt()
            }

            // Each gap is the finder inset, plus half the spare content space, plus the larger of
            // the safe area and the centring margin. Only the width is capped above, so a high
            // zoom can make the middle term negative.
            topGap = finderInsets.top + (((contentHeight - neededHeight) / 2) + (maxOf(safeAreaInsets.top, heightMargin)))
            bottomGap = finderInsets.bottom + (((contentHeight - neededHeight) / 2) + (maxOf(safeAreaInsets.bottom, heightMargin)))
            leftGap = finderInsets.left + (((contentWidth - neededWidth) / 2) + (maxOf(safeAreaInsets.left, widthMargin)))
            rightGap = finderInsets.right + (((contentWidth - neededWidth) / 2) + (maxOf(safeAreaInsets.right, widthMargin)))
        }

        return Insets.of(leftGap, topGap, rightGap, bottomGap)
    }
}
