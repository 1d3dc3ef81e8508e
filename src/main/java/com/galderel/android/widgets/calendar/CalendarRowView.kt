/*
 * A horizontal row that gives every cell an equal share of the width. It serves both for week rows
 * of day cells and for the weekday header.
 */
package com.galderel.android.widgets.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.text.DateFormatSymbols
import java.util.Calendar

/**
 * One row of seven equally wide cells: a week of day cells, or the header naming the weekdays.
 */
class CalendarRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    fun addCell(cell: View) {
        // Zero width with weight 1 splits the row's width evenly among all cells.
        addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    /**
     * Fills the row with the short weekday names, starting at the first day of the week.
     */
    fun showWeekdayNames(firstDayOfWeek: Int = Calendar.getInstance().firstDayOfWeek) {
        removeAllViews()
        // shortWeekdays is indexed by the Calendar day constants SUNDAY to SATURDAY, which run
        // from 1 to 7.
        val names = DateFormatSymbols.getInstance().shortWeekdays
        for (offset in 0 until 7) {
            // This wraps the day constant into 1..7. For example, with Monday (2) first, offset 6
            // gives (2 - 1 + 6) % 7 + 1 = 1, which is Sunday.
            val day = (firstDayOfWeek - 1 + offset) % 7 + 1
            addCell(TextView(context).apply {
                text = names[day]
                gravity = Gravity.CENTER
            })
        }
    }
}
