/*
 * Builds a month grid of 42 day cells, starting at the start of the week that holds the first of
 * the month, and remembers each cell together with its day. showMonth rebuilds everything: each
 * cell's text, its checked, selected and enabled states, and its click handler. markDaysWithValues
 * later walks the remembered cells to show or hide dots, so it acts on whatever showMonth last
 * built.
 */
package com.galderel.android.widgets.calendar

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.galderel.android.widgets.CircleDrawable
import com.galderel.android.widgets.text.CalendarCellViewTextView
import com.sap.fsm.R
import java.util.Calendar

/**
 * Six weeks always hold any month, whatever its length and starting weekday.
 */
private const val WEEKS_SHOWN = 6

/**
 * The six weeks around a month as rows of day cells. A cell shows the day number, is checked for
 * days of the month, selected for the selected day, disabled outside the allowed range and has a
 * dot when the day holds values.
 */
class CalendarGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface OnDayClickListener {
        fun onDayClick(day: Calendar)
    }

    /**
     * Holds the 42 cells in grid order, row by row.
     */
    private val cells = ArrayList<Pair<View, Calendar>>(WEEKS_SHOWN * 7)

    init {
        orientation = VERTICAL
    }

    fun showMonth(
        month: Calendar,
        selectedDay: Calendar?,
        minDate: Long,
        maxDate: Long,
        listener: OnDayClickListener
    ) {
        removeAllViews()
        cells.clear()
        val inflater = LayoutInflater.from(context)
        // day is a fresh copy, so advancing it below leaves the given month untouched.
        val day = CalendarUtility.getFirstDateOfWeek(CalendarUtility.calFirstDayOfMonth(month))
        repeat(WEEKS_SHOWN) {
            val row = CalendarRowView(context)
            repeat(7) {
                // Each cell keeps its own copy because day keeps moving. Otherwise every click
                // handler and list entry would see the final day.
                val cellDay = day.clone() as Calendar
                val cell = inflater.inflate(R.layout.calendar_cell_view, row, false)
                val text = cell.findViewById<CalendarCellViewTextView>(R.id.mCellText)
                text.text = cellDay.get(Calendar.DAY_OF_MONTH).toString()
                // Only the month field is compared, so leading and trailing days of neighbor
                // months stay unchecked.
                text.isChecked = cellDay.get(Calendar.MONTH) == month.get(Calendar.MONTH)
                text.isSelected = selectedDay != null && CalendarUtility.isSameDay(cellDay, selectedDay)
                // A bound of zero or less means no limit. minDate is rounded down to its day
                // start, so a minDate of 15:00 still enables that day. The cell's day start must
                // not pass maxDate, so a maxDate of 15:00 also enables its day.
                val inRange = (minDate <= 0 || cellDay.timeInMillis >= startOfDay(minDate)) &&
                        (maxDate <= 0 || startOfDay(cellDay.timeInMillis) <= maxDate)
                text.isEnabled = inRange
                // Dots start hidden, and markDaysWithValues shows them.
                cell.findViewById<ImageView>(R.id.mCellDot).visibility = View.INVISIBLE
                // Out-of-range cells get no click handler, so tapping them does nothing.
                if (inRange) cell.setOnClickListener { listener.onDayClick(cellDay) }
                row.addCell(cell)
                cells.add(cell to cellDay)
                day.add(Calendar.DAY_OF_MONTH, 1)
            }
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * The days shown, from the first cell to the last.
     */
    fun getShownDays(): List<Calendar> = cells.map { it.second }

    /**
     * Puts a dot on the cells of the days holding values.
     */
    fun markDaysWithValues(days: Collection<Calendar>) {
        val dotColor = ContextCompat.getColor(context, R.color.text_placeholder_gray)
        for ((cell, cellDay) in cells) {
            // Days are matched by calendar day, so the times of day in the given collection do not
            // matter.
            val hasValues = days.any { CalendarUtility.isSameDay(it, cellDay) }
            cell.findViewById<ImageView>(R.id.mCellDot).apply {
                // The dot drawable is made once per cell and then kept, so later calls only toggle
                // its visibility.
                if (hasValues && drawable == null) setImageDrawable(CircleDrawable(Paint.Style.FILL, dotColor, dotColor, 0f).apply {
                    // This converts 6 dp to pixels, for example 18 px at density 3.
                    val size = (6 * resources.displayMetrics.density).toInt()
                    setBounds(0, 0, size, size)
                })
                minimumWidth = (6 * resources.displayMetrics.density).toInt()
                minimumHeight = minimumWidth
                // INVISIBLE rather than GONE keeps the reserved space, so the cells stay aligned
                // whether or not a dot shows.
                visibility = if (hasValues) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    /**
     * Returns midnight of the given instant in the default time zone.
     */
    private fun startOfDay(millis: Long): Long = Calendar.getInstance().apply {
        timeInMillis = millis
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
