/*
 * Shows one month as a 42-day grid and marks each day with the events that touch it. onCreateView
 * reads the day code and event list from the arguments and registers on the event bus.
 * onViewCreated then turns the code into targetDate and builds the grid twice: once without events
 * so it paints at once, then again with events attached. Both passes go through
 * updateMonthlyCalendar, which skips repeated or downgraded updates by hash and hands the days to
 * the view on the UI thread. Bus messages replace the event list and trigger another marked
 * rebuild.
 */
package com.galderel.android.widgets.timeRecordingCalendar.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.timeRecordingCalendar.helpers.CalendarSelectedTimeListener
import com.galderel.android.widgets.timeRecordingCalendar.helpers.Formatter
import com.galderel.android.widgets.timeRecordingCalendar.helpers.getTimeZoneOrDefault
import com.galderel.android.widgets.timeRecordingCalendar.interfaces.MonthlyCalendar
import com.galderel.android.widgets.timeRecordingCalendar.interfaces.NavigationListener
import com.galderel.android.widgets.timeRecordingCalendar.models.DayMonthly
import com.galderel.android.widgets.timeRecordingCalendar.models.Event
import com.galderel.coresuitemobile.databinding.FragmentMonthBinding
import com.galderel.extensions.isInRange
import com.galderel.extensions.toArrayList
import com.galderel.extensions.withTimeInMs

import java.util.Calendar

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime

class MonthFragment(private val calendarListener: CalendarSelectedTimeListener? = null) : Fragment(), MonthlyCalendar {

    /**
     * Assigned by newInstance after the fragment is constructed.
     */
    var listener: NavigationListener? = null
    /**
     * Set in onViewCreated; an event delivered before then must be ignored, which onReceiveNewData
     * checks with isInitialized.
     */
    lateinit var targetDate: DateTime
    private lateinit var dayCode: String
    /**
     * Stays null when the arguments carry no list; markDaysWithEvents then attaches nothing.
     */
    private var eventList: ArrayList<Event>? = null
    private lateinit var binding: FragmentMonthBinding
    /**
     * Zero means no grid has been pushed to the view yet.
     */
    private var lastHash = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMonthBinding.inflate(inflater, container, false)
        // Throws if the fragment was built without a day_code argument, so it must be created
        // through newInstance.
        dayCode = arguments?.getString("day_code")!!
        eventList = arguments?.getParcelableArrayList("event_list")

        // Paired with the unregister in onDestroyView, so bus delivery is limited to the view's
        // lifetime.
        EventBusUtils.registerEventBus(this)
        return binding.root
    }

    override fun onDestroyView() {
        EventBusUtils.unregisterEventBus(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        targetDate = Formatter.getDateTimeFromCode(dayCode)
        getDays(false)
        refreshEvents()
    }

    override fun updateMonthlyCalendar(month: String, days: java.util.ArrayList<DayMonthly>, showEvents: Boolean) {
        // Int plus Long gives a Long, so a month hash of 5 and a days hash of 7 yield 12 without
        // Int overflow.
        val monthlyCalendarHash = month.hashCode() + days.hashCode().toLong()
        // Once a grid is shown, an update without events is dropped, so the plain first pass
        // cannot overwrite an event-marked grid; identical content is also skipped.
        if ((lastHash != 0L && !showEvents) || lastHash == monthlyCalendarHash) {
            return
        }

        lastHash = monthlyCalendarHash
        // If the fragment has no activity, nothing is drawn, but lastHash is already stored, so
        // the same data is not pushed again.
        activity?.runOnUiThread {
            updateDays(days)
        }
    }

    private fun updateDays(days: ArrayList<DayMonthly>) {
        // A tapped cell's day code is converted back to epoch millis for calendarListener.
        binding.monthViewWrapper.updateDays(days) { day ->
            calendarListener?.dayClicked(Formatter.getDateTimeFromCode(day.dayCode).millis)
        }
    }

    private fun getDays(markDaysWithEvents: Boolean) {
        // Six rows of seven days are enough for any month plus the spill-over days of its
        // neighbours.
        val newDays = ArrayList<DayMonthly>(42)
        val dateTimestamp = targetDate.millis
        val today = Calendar.getInstance().withTimeInMs(dateTimestamp)
        val currentDay = Calendar.getInstance().withTimeInMs(TimeUtil.getFirstDayOfWeek(dateTimestamp))
        // Holds the current time and is used only to flag today's cell.
        val indiaCalendar = Calendar.getInstance()
        val currentMonth = today.get(Calendar.MONTH)

        for (currentDayOffset in 0 until 42) {
            // Only the month is compared, so spill-over days from adjacent months are flagged
            // false.
            val isThisMonth = currentDay.get(Calendar.MONTH) == currentMonth
            val isToday = TimeUtil.isSameDate(indiaCalendar, currentDay)
            val dayCode =
                    TimeUtil.format("yyyyMMdd", currentDay.getTimeInMillis())
            val dayOfMonth = currentDay.get(Calendar.DAY_OF_MONTH)
            val weekOfYear = currentDay.get(Calendar.WEEK_OF_YEAR)
            val dayEvents = arrayListOf<Event>()
            // The event list starts empty and is filled later by markDaysWithEvents.
            newDays.add(DayMonthly(dayOfMonth, isThisMonth, isToday, dayCode, weekOfYear, dayEvents, currentDayOffset))
            // Calendar.add rolls over month and year ends, so the 42 days stay contiguous.
            currentDay.add(Calendar.DATE, 1)
        }
        if (markDaysWithEvents) {
            markDaysWithEvents(newDays)
        } else {
            updateMonthlyCalendar(getMonthName(), newDays, false)
        }
    }

    private fun markDaysWithEvents(days: ArrayList<DayMonthly>) {
        val events = HashMap<String, ArrayList<Event>>()
        eventList?.forEach { event ->

            val timeZone = getTimeZoneOrDefault(event.timeZoneId)
            // Both ends are shifted into the event's own zone, so day codes follow the event's
            // local days.
            var startCal = DateTime(event.startDate).withZone(timeZone)
            val endCal = DateTime(event.endDate).withZone(timeZone)

            val endCode = Formatter.getDayCodeFromDateTime(endCal)
            var currentCode = Formatter.getDayCodeFromDateTime(startCal)
            // The start day is added first; the loop then adds every following day up to the end
            // day, so an event from day 1 to day 3 appears under three codes.
            events[currentCode] = (events[currentCode] ?: arrayListOf()).apply { add(event) }

            while (Formatter.getDayCodeFromDateTime(startCal) != endCode) {
                startCal = startCal.plusDays(1)
                currentCode = Formatter.getDayCodeFromDateTime(startCal)
                events[currentCode] = (events[currentCode] ?: arrayListOf()).apply { add(event) }
            }
        }

        val eventDays = arrayListOf<DayMonthly>()
        // Only grid days that have a matching key get their event list replaced; the rest keep the
        // empty list.
        days.forEach { day ->
            if (events.keys.contains(day.dayCode))
                eventDays.add(day)
        }

        eventDays.forEach { day ->
            day.dayEvents = events[day.dayCode]!!
        }

        // Passing true lets this update past the guard in updateMonthlyCalendar.
        updateMonthlyCalendar(getMonthName(), days, true)
    }

    private fun getMonthName(): String {
        val monthNames = Formatter.getMonthName(requireContext(), targetDate.monthOfYear)
        val yearName = targetDate.toString("YYYY")
        val thisYear = DateTime().toString("YYYY")
        // The year is added only when it differs from the current year.
        return if (yearName == thisYear) monthNames else "$monthNames $yearName"
    }

    private fun refreshEvents() {
        getDays(true)
    }

    /**
     * Delivered on the main thread, so refreshEvents can touch the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNewData(data: CalendarEventData) {

        if (this::targetDate.isInitialized) {

            // 3 is the monthly calendar type
            if (data.calendarType == 3 && targetDate.millis.isInRange(data.startDate, data.endDate)) {
                // Replaces the whole list instead of merging it with the events already shown.
                eventList = data.events.toArrayList()
                refreshEvents()
            }
        }
    }
}
