package com.galderel.android.widgets.timeRecordingCalendar.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * Vertical scroll view of the week pages that reports every scroll change, so the hour column and
 * the neighbouring pages can follow, and whose scrolling can be switched off while rows are scaled.
 */
class CalendarScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    interface ScrollViewListener {
        fun onScrollChanged(scrollView: CalendarScrollView, x: Int, y: Int, oldx: Int, oldy: Int)
    }

    private var scrollViewListener: ScrollViewListener? = null
    private var isScrollable = true

    fun setOnScrollviewListener(listener: ScrollViewListener?) {
        scrollViewListener = listener
    }

    fun setScrollable(scrollable: Boolean) {
        isScrollable = scrollable
    }

    override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        super.onScrollChanged(x, y, oldx, oldy)
        scrollViewListener?.onScrollChanged(this, x, y, oldx, oldy)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = isScrollable && super.onInterceptTouchEvent(event)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = isScrollable && super.onTouchEvent(event)
}
