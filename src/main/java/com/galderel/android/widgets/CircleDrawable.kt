/*
 * A drawable that paints a centred circle, sized from its bounds at each draw. Two paints are
 * built once from the constructor values: one for the fill and one for the ring. setAlpha and
 * setColorFilter change both paints alike and then redraw.
 */
package com.galderel.android.widgets

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * A circle filling the smaller side of its bounds, drawn with [style] in [fillColor], and with a
 * ring of [strokeWidth] pixels in [strokeColor] when the width is above zero.
 */
class CircleDrawable(
    private val style: Paint.Style,
    @ColorInt private val fillColor: Int,
    @ColorInt private val strokeColor: Int,
    private val strokeWidth: Float
) : Drawable() {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // The qualified this is needed: inside apply, a bare style would be the paint's own
        // property.
        this.style = this@CircleDrawable.style
        color = fillColor
    }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.style = Paint.Style.STROKE
        color = strokeColor
        // The ring's stroke width comes from the constructor; the fill paint keeps the default
        // width of 0.
        strokeWidth = this@CircleDrawable.strokeWidth
    }

    override fun draw(canvas: Canvas) {
        val centerX = bounds.exactCenterX()
        val centerY = bounds.exactCenterY()
        // The ring is drawn inside the bounds, so half its width is taken off the radius.
        val radius = minOf(bounds.width(), bounds.height()) / 2f - strokeWidth / 2f
        canvas.drawCircle(centerX, centerY, radius, fillPaint)
        // The ring reuses the fill's radius, so it lies over the edge of the fill; with a width of
        // 0 it is never drawn.
        if (strokeWidth > 0f) canvas.drawCircle(centerX, centerY, radius, strokePaint)
    }

    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        strokePaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
        strokePaint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Always reported as translucent, because the corners outside the circle are never painted.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
