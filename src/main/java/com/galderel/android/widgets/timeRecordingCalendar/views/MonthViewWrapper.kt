package com.galderel.android.widgets.timeRecordingCalendar.views

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import com.galderel.android.widgets.timeRecordingCalendar.models.DayMonthly
import com.galderel.coresuitemobile.databinding.MonthViewBinding

/**
 * Holds the [MonthView] of a month page and turns taps on it into taps on days.
 */
class MonthViewWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val monthView: MonthView = MonthViewBinding.inflate(LayoutInflater.from(context), this, true).monthView
    private var dayClickCallback: ((DayMonthly) -> Unit)? = null
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(event: MotionEvent): Boolean = true

        override fun onSingleTapUp(event: MotionEvent): Boolean {
            val day = monthView.getDayAt(event.x - monthView.left, event.y - monthView.top) ?: return false
            dayClickCallback?.invoke(day)
            return true
        }
    })

    fun updateDays(days: ArrayList<DayMonthly>, callback: (DayMonthly) -> Unit) {
        dayClickCallback = callback
        monthView.updateDays(days)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
}
