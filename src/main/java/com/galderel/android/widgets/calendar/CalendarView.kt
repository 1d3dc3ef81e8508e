/*
 * A month calendar widget that wraps a MonthFlipperView and forwards its settings and selection
 * calls to it. It wires the previous and next buttons to the flipper and fills the weekday header
 * once. It keeps the title in step with the shown month through the flipper's month-change
 * callback and after each explicit date selection. The info button stays hidden until a listener
 * is set.
 */
package com.galderel.android.widgets.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.galderel.android.modules.OnViewPageInterceptListener
import com.galderel.coresuitemobile.databinding.CalendarWidgetBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Month calendar with a title, buttons to the previous and next month, a weekday header and the
 * month pages, plus an optional info button.
 */
class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface OnInfoClickListener {
        fun onInfoBtnClick(infoBtnView: View)
    }

    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * view.
     */
    private val binding = CalendarWidgetBinding.inflate(LayoutInflater.from(context), this, true)
    private val flipper: MonthFlipperView = binding.flipperContainer

    init {
        orientation = VERTICAL
        binding.mTmpTitle.visibility = View.GONE
        binding.mTmpTitleLayout.visibility = View.GONE
        binding.mTmpInfoBtn.visibility = View.GONE
        binding.mInfoBtn.visibility = View.GONE
        binding.weekHeaderRow.showWeekdayNames()
        binding.mPreviousMonth.setOnClickListener { flipper.showPreviousMonth() }
        binding.mNextMonth.setOnClickListener { flipper.showNextMonth() }
        // Flips, and taps on a day of a neighbor month, report the new month here, which keeps the
        // title current.
        flipper.onMonthChangedListener = { updateTitle(it) }
        // Titles whatever month the flipper shows before any date is set.
        updateTitle(flipper.getShownMonth())
    }

    fun setChangeSelectedDateOnMonthChange(changeSelectedDate: Boolean) {
        flipper.changeSelectedDateOnMonthChange = changeSelectedDate
    }

    fun setDateRange(minDate: Long, maxDate: Long) {
        flipper.setDateRange(minDate, maxDate)
    }

    fun setSelectedDate(date: Calendar, listener: MonthFlipperView.OnCalendarListener?) {
        flipper.setSelectedDate(date, listener)
        // The flipper's setSelectedDate does not call the month-change callback, so the title is
        // refreshed here.
        updateTitle(flipper.getShownMonth())
    }

    fun getSelectDate(): Date = flipper.getSelectedDate()

    fun setonViewPageInterceptorListener(listener: OnViewPageInterceptListener?) {
        flipper.setOnViewPageInterceptListener(listener)
    }

    /**
     * Marks again the days holding values, e.g. after data changed.
     */
    fun updateDates() {
        flipper.updateDates()
    }

    fun setOnInfoBtnClickListener(listener: OnInfoClickListener?) {
        // A null listener hides the button and also clears its click handler.
        binding.mInfoBtn.visibility = if (listener != null) View.VISIBLE else View.GONE
        binding.mInfoBtn.setOnClickListener(listener?.let { infoListener -> OnClickListener { infoListener.onInfoBtnClick(it) } })
    }

    private fun updateTitle(month: Calendar) {
        // LLLL is the standalone full month name, followed by the four-digit year in the default
        // locale.
        binding.title.text = SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(month.time)
    }
}
