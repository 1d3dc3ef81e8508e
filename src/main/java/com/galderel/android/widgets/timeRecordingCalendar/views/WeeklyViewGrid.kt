package com.galderel.android.widgets.timeRecordingCalendar.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.sap.fsm.R

private const val HOURS_IN_DAY = 24

/**
 * Background grid of the week pages: a line at every hour and one between the day columns.
 */
class WeeklyViewGrid @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.text_placeholder_gray)
        strokeWidth = context.resources.getDimension(R.dimen.line_width)
    }
    private var daysCount = 7

    fun setDaysCount(daysCount: Int) {
        this.daysCount = daysCount.coerceAtLeast(1)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rowHeight = height.toFloat() / HOURS_IN_DAY
        for (hour in 1 until HOURS_IN_DAY) {
            val y = hour * rowHeight
            canvas.drawLine(0f, y, width.toFloat(), y, paint)
        }
        val columnWidth = width.toFloat() / daysCount
        for (day in 1 until daysCount) {
            val x = day * columnWidth
            canvas.drawLine(x, 0f, x, height.toFloat(), paint)
        }
    }
}
