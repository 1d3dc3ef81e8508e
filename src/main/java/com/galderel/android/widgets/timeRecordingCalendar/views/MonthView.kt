package com.galderel.android.widgets.timeRecordingCalendar.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.galderel.android.widgets.timeRecordingCalendar.models.DayMonthly
import com.sap.fsm.R

private const val DAYS_IN_WEEK = 7
private const val MAX_EVENTS_PER_DAY = 3

/**
 * The grid of a month page: seven columns of days, each with its number and a bar per event (at
 * most three, then "+n"). Days of other months are greyed out, today's number is bold.
 */
class MonthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val gridPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.text_placeholder_gray)
        strokeWidth = density
    }
    private val dayNumberPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 14 * density }
    private val eventPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val eventTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 10 * density
        color = Color.WHITE
    }
    private val eventRect = RectF()
    private var days: List<DayMonthly> = emptyList()

    fun updateDays(days: List<DayMonthly>) {
        this.days = days
        requestLayout()
        invalidate()
    }

    /**
     * The day drawn at the point, or null outside the grid.
     */
    fun getDayAt(x: Float, y: Float): DayMonthly? {
        if (days.isEmpty() || width == 0 || height == 0) return null
        val column = (x / (width.toFloat() / DAYS_IN_WEEK)).toInt().coerceIn(0, DAYS_IN_WEEK - 1)
        val row = (y / (height.toFloat() / rowCount())).toInt().coerceIn(0, rowCount() - 1)
        return days.getOrNull(row * DAYS_IN_WEEK + column)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Without a fixed height each row is a little higher than a column is wide.
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(heightMeasureSpec)
        } else {
            (width / DAYS_IN_WEEK * 1.3f * rowCount()).toInt()
        }
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val columnWidth = width.toFloat() / DAYS_IN_WEEK
        val rowHeight = height.toFloat() / rowCount()
        for (row in 1 until rowCount()) canvas.drawLine(0f, row * rowHeight, width.toFloat(), row * rowHeight, gridPaint)
        for (column in 1 until DAYS_IN_WEEK) canvas.drawLine(column * columnWidth, 0f, column * columnWidth, height.toFloat(), gridPaint)

        val padding = 4 * density
        days.forEachIndexed { index, day ->
            val left = (index % DAYS_IN_WEEK) * columnWidth
            val top = (index / DAYS_IN_WEEK) * rowHeight
            dayNumberPaint.color = if (day.isThisMonth) Color.BLACK else Color.GRAY
            dayNumberPaint.typeface = if (day.isToday) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            canvas.drawText(day.dayNumber.toString(), left + padding, top + padding - dayNumberPaint.ascent(), dayNumberPaint)

            var eventTop = top + padding * 2 + dayNumberPaint.textSize
            val eventHeight = eventTextPaint.textSize + padding
            day.dayEvents.take(MAX_EVENTS_PER_DAY).forEach { event ->
                if (eventTop + eventHeight > top + rowHeight) return@forEach
                eventPaint.color = event.backgroundColor
                eventRect.set(left + padding / 2, eventTop, left + columnWidth - padding / 2, eventTop + eventHeight - padding / 2)
                canvas.drawRoundRect(eventRect, padding / 2, padding / 2, eventPaint)
                event.title?.let { title ->
                    val shown = eventTextPaint.breakText(title, true, eventRect.width() - padding, null)
                    canvas.drawText(title, 0, shown, eventRect.left + padding / 2, eventRect.bottom - padding / 2 - eventTextPaint.descent(), eventTextPaint)
                }
                eventTop += eventHeight
            }
            val hiddenEvents = day.dayEvents.size - MAX_EVENTS_PER_DAY
            if (hiddenEvents > 0 && eventTop + eventHeight <= top + rowHeight) {
                dayNumberPaint.color = Color.GRAY
                canvas.drawText("+$hiddenEvents", left + padding, eventTop - dayNumberPaint.ascent(), dayNumberPaint)
            }
        }
    }

    private fun rowCount(): Int = ((days.size + DAYS_IN_WEEK - 1) / DAYS_IN_WEEK).coerceAtLeast(1)
}
