/*
 * A single month page that remembers which month it shows and hands the drawing to the
 * CalendarGridView in its inflated layout.
 */
package com.galderel.android.widgets.calendar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.sap.fsm.R
import java.util.Calendar

/**
 * One month page of the calendar widget; its [CalendarGridView] holds the day cells.
 */
class MonthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * The first day of the month shown.
     */
    var month: Calendar = CalendarUtility.calFirstDayOfMonth(Calendar.getInstance())
        /**
         * Changed only by showMonth, and always to a first day of month.
         */
        private set

    init {
        orientation = VERTICAL
    }

    /**
     * Looked up among this page's views on every access.
     */
    val grid: CalendarGridView
        get() = findViewById(R.id.calendar_grid)

    fun showMonth(month: Calendar, selectedDay: Calendar?, minDate: Long, maxDate: Long, listener: CalendarGridView.OnDayClickListener) {
        // Normalized so that the grid and getShownMonth always see day 1.
        this.month = CalendarUtility.calFirstDayOfMonth(month)
        grid.showMonth(this.month, selectedDay, minDate, maxDate, listener)
    }
}
