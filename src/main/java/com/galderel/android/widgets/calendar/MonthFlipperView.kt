/*
 * The month pages of the calendar: three MonthView pages in an AnimationFlipper, kept on the shown
 * month and its two neighbors. Every change of month, range or selection goes through showMonths.
 * It redraws all three pages with the current selection and range, then asks the listener on a
 * background dispatcher which days of the shown page hold values. The selected day is kept at
 * midnight and reported on explicit selection, on taps and, when enabled, on flips. The coroutine
 * scope follows window attachment, so lookups stop when the view leaves the window and resume when
 * it returns.
 */
package com.galderel.android.widgets.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.annotation.WorkerThread
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.modules.OnViewPageInterceptListener
import com.galderel.coresuitemobile.databinding.CalendarMonthGridBinding
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.Date

/**
 * Month pages of the calendar widget, flipped by swiping or with [showNextMonth] and
 * [showPreviousMonth]. Tapping a day selects it; the days holding values get a dot.
 */
class MonthFlipperView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AnimationFlipper<MonthView>(context, attrs) {

    interface OnCalendarListener {
        /**
         * Of the given days, the ones holding values. Called off the main thread.
         */
        @WorkerThread
        fun getDatesWithValues(dateList: List<@JvmSuppressWildcards Date>): List<Date>

        /**
         * A day was selected: [needFetchData] when its values should be loaded, [isEventSource]
         * when the user picked it.
         */
        fun onDateSelected(date: Date, needFetchData: Boolean, isEventSource: Boolean)
    }

    /**
     * Whether flipping to another month also selects the same day in that month.
     */
    var changeSelectedDateOnMonthChange = true
    /**
     * Receives the shown month's first day after a flip or after a tap on a day of a neighbor
     * month.
     */
    var onMonthChangedListener: ((Calendar) -> Unit)? = null

    private var listener: OnCalendarListener? = null
    private var onViewPageInterceptListener: OnViewPageInterceptListener? = null
    /**
     * Always kept at the start of a day, and set to today until a date is given.
     */
    private var selectedDate: Calendar = startOfDay(Calendar.getInstance())
    /**
     * A bound of zero or less means no limit on that side, both here and in the grid.
     */
    private var minDate = 0L
    private var maxDate = 0L
    /**
     * Replaced on reattach once cancelled, since a cancelled scope runs no new work.
     */
    private var uiScope = ScopeProvider.newScope()

    init {
        val inflater = LayoutInflater.from(context)
        // Three separately inflated pages fill the previous, shown and next slots, and each
        // binding's root is a MonthView.
        setUpContainers(
            CalendarMonthGridBinding.inflate(inflater, this, false).root,
            CalendarMonthGridBinding.inflate(inflater, this, false).root,
            CalendarMonthGridBinding.inflate(inflater, this, false).root
        )
        // Sets the default flip direction to forwards with 250 ms slides.
        setAnimationDirection(1, 250L)
    }

    fun getSelectedDate(): Date = selectedDate.time

    /**
     * The month shown, as its first day.
     */
    fun getShownMonth(): Calendar = getShowingView()?.month ?: CalendarUtility.calFirstDayOfMonth(selectedDate)

    fun setDateRange(minDate: Long, maxDate: Long) {
        this.minDate = minDate
        this.maxDate = maxDate
        // Redraws all pages so that cell enabling follows the new range at once.
        showMonths(getShownMonth())
    }

    /**
     * Shows the month of the date, selects the date and tells the listener.
     */
    fun setSelectedDate(date: Calendar, listener: OnCalendarListener?) {
        this.listener = listener
        // Normalized to midnight so that day comparisons and the reported Date carry no time of
        // day.
        selectedDate = startOfDay(date)
        showMonths(selectedDate)
        // Reported as needing data but not as a user pick.
        listener?.onDateSelected(selectedDate.time, true, false)
    }

    fun setOnViewPageInterceptListener(listener: OnViewPageInterceptListener?) {
        onViewPageInterceptListener = listener
    }

    fun showNextMonth() = flipForward()

    fun showPreviousMonth() = flipBackward()

    /**
     * Asks the listener again which days of the shown month hold values.
     */
    fun updateDates() {
        // Only the shown page is queried, and neighbors get their dots once a flip shows them.
        getShowingView()?.let(::loadDaysWithValues)
    }

    override fun canFlip(direction: Int): Boolean {
        // The target month lies one step away in the flip's direction.
        val target = if (direction == 1) CalendarUtility.getNextMonthCalendar(getShownMonth())
        else CalendarUtility.getPreMonthCalendar(getShownMonth())
        // The flip is allowed when the target's last day is not before minDate and its page day is
        // not after maxDate.
        return (minDate <= 0 || CalendarUtility.calLastDayOfMonth(target).timeInMillis >= minDate) &&
                (maxDate <= 0 || target.timeInMillis <= maxDate)
    }

    /**
     * Nothing needs preparing here, because all updates happen once the slide ends.
     */
    override fun onAnimationStart(direction: Int) {
    }

    override fun onAnimationEnd(showing: MonthView, next: MonthView, direction: Int) {
        val month = showing.month
        if (changeSelectedDateOnMonthChange) {
            // Keeps the day number but caps it at the new month's length, so day 31 flipped into a
            // 30-day month becomes 30.
            val day = selectedDate.get(Calendar.DAY_OF_MONTH).coerceAtMost(month.getActualMaximum(Calendar.DAY_OF_MONTH))
            selectedDate = (month.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, day) }
            // Reported as needing data but not as a user pick, since the flip only carried the
            // selection along.
            listener?.onDateSelected(selectedDate.time, true, false)
        }
        // After the rotation the two neighbors hold stale months. Redrawing all three places them
        // around the new month and moves the selection mark.
        showMonths(month)
        onMonthChangedListener?.invoke(month)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // While a finger is on the month, an enclosing pager must not take the swipe.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> onViewPageInterceptListener?.requestDisallowInterceptTouchEvent(true)
            // CANCEL releases the lock too, so an enclosing pager is not left blocked when the
            // gesture is taken away.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onViewPageInterceptListener?.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The scope is replaced only once it is no longer active, as after a detach cancelled it.
        // The dots are then loaded again, since a lookup may have been cut off.
        if (!uiScope.isActive) {
            uiScope = ScopeProvider.newScope()
            updateDates()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops pending lookups, so no result marks cells after the view has left the window.
        ScopeProvider.cancel(uiScope)
    }

    private fun showMonths(month: Calendar) {
        // One handler is shared by all three pages.
        val dayClick = CalendarGridView.OnDayClickListener { day -> onDayClicked(day) }
        getShowingView()?.let {
            it.showMonth(month, selectedDate, minDate, maxDate, dayClick)
            loadDaysWithValues(it)
        }
        // Neighbors are drawn ahead so that a flip slides in a ready month, but their value dots
        // are not looked up here.
        getNextView()?.showMonth(CalendarUtility.getNextMonthCalendar(month), selectedDate, minDate, maxDate, dayClick)
        getPreviousView()?.showMonth(CalendarUtility.getPreMonthCalendar(month), selectedDate, minDate, maxDate, dayClick)
    }

    private fun onDayClicked(day: Calendar) {
        selectedDate = startOfDay(day)
        val shownMonth = getShownMonth()
        // A tap on a leading or trailing cell of a neighbor month jumps the pages to that month
        // without a slide.
        if (day.get(Calendar.MONTH) != shownMonth.get(Calendar.MONTH)) {
            showMonths(selectedDate)
            onMonthChangedListener?.invoke(getShownMonth())
        } else {
            // In the same month, redrawing moves the selection mark to the tapped cell.
            showMonths(shownMonth)
        }
        // isEventSource is true here because the user picked the day.
        listener?.onDateSelected(selectedDate.time, true, true)
    }

    private fun loadDaysWithValues(monthView: MonthView) {
        // Without a listener no lookup runs, so the dots stay hidden.
        val calendarListener = listener ?: return
        val shownDays = monthView.grid.getShownDays()
        if (shownDays.isEmpty()) return
        uiScope.launch {
            // The listener's lookup runs on the default dispatcher, and its result comes back into
            // uiScope for marking.
            val datesWithValues = withContext(DispatcherProvider.default) {
                calendarListener.getDatesWithValues(shownDays.map { it.time })
            }
            // Each Date becomes a Calendar in the default zone so that isSameDay can match it to a
            // cell.
            monthView.grid.markDaysWithValues(datesWithValues.map { date -> Calendar.getInstance().apply { time = date } })
        }
    }

    /**
     * Returns a copy set to midnight, leaving the given calendar as it was.
     */
    private fun startOfDay(calendar: Calendar): Calendar = (calendar.clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
}
