/*
 * Week header for a logbook page. init writes the week's date range into the bound header view and
 * wires the arrows and the calendar icon. The arrows post a sticky LogbookChangeWeek with the
 * target week's start and the signed number of weeks. The calendar opens as a child dialog of the
 * listener fragment, on the best known day. The owner must call init first, keep
 * setCurrentDateInList up to date, and call onDismiss when the dialog closes, or the calendar
 * never opens again.
 */
package com.galderel.android.modules.logbook

import android.view.View
import androidx.fragment.app.Fragment
import com.galderel.android.home.timeline.CalendarDialogFragment
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.coresuitemobile.databinding.LogbookListHeaderBinding

private const val CALENDAR_DIALOG_TAG = "logbook_calendar_dialog"

/**
 * Header of a logbook week page: the week's date range, arrows to the previous and next week
 * (handed to the logbook container as a sticky [LogbookChangeWeek]), and a calendar that opens on
 * the day shown at the top of the list.
 */
class LogbookListHeader {

    private var currentWeek: Long = 0L
    private var currentDay: Long = 0L
    private var currentDateInList: Long? = null
    private var firstDateInListCallback: (() -> Long?)? = null
    /**
     * Keeps a second tap from opening a second calendar; only onDismiss resets it.
     */
    private var isCalendarShown = false

    fun init(
        headerView: View,
        currentWeek: Long,
        currentDay: Long,
        listener: CalendarDialogFragment.CalendarDialogListener,
        firstDateInListCallback: () -> Long?
    ) {
        this.currentWeek = currentWeek
        this.currentDay = currentDay
        this.firstDateInListCallback = firstDateInListCallback

        val binding = LogbookListHeaderBinding.bind(headerView)
        binding.LogbookWeekTextView.text =
            TimeUtil.formatDateRange(currentWeek, TimeUtil.getLastDateOfWeek(currentWeek))

        binding.arrowLeft.setOnClickListener { changeWeek(-1) }
        binding.arrowRight.setOnClickListener { changeWeek(1) }
        binding.calendarLogbookIcon.setOnClickListener { showCalendar(listener) }
    }

    /**
     * The day at the top of the list; null means the day the page was opened on.
     */
    fun setCurrentDateInList(date: Long?) {
        currentDateInList = date
    }

    /**
     * The calendar was closed.
     */
    fun onDismiss() {
        isCalendarShown = false
    }

    private fun changeWeek(weeks: Int) {
        // For example, weeks = -1 moves the week start back 7 days; trimTime then drops the time
        // of day.
        val newWeek = TimeUtil.addDays(currentWeek, 7 * weeks)
        EventBusUtils.postSticky(LogbookChangeWeek(TimeUtil.trimTime(newWeek), weeks))
    }

    private fun showCalendar(listener: CalendarDialogFragment.CalendarDialogListener) {
        // The calendar is a child of the list fragment, which gets its answers.
        val fragment = listener as? Fragment ?: return
        if (!isCalendarShown && fragment.isAdded) {
            isCalendarShown = true
            // Day order: the date the list reported, then the callback's first date, then the
            // page's own day.
            val selectedDay = currentDateInList ?: firstDateInListCallback?.invoke() ?: currentDay
            CalendarDialogFragment.getInstance(selectedDay)
                .show(fragment.childFragmentManager, CALENDAR_DIALOG_TAG)
        }
    }
}
