/*
 * Shows a ViewPager of month pages built from a fixed list of first-of-month day codes around
 * today. onCreate may set the starting month from the week_start_date_time argument. onCreateView
 * then inflates the layout and calls setupFragment, which builds the code list, hands it to
 * MonthPagerAdapter and jumps to the matching page. Swiping updates currentDayCode and reports the
 * new month to calendarListener. goLeft, goRight and goToDateTime move the same pager, so they
 * rely on onCreateView having run first.
 */
package com.galderel.android.widgets.timeRecordingCalendar.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.drawable.toDrawable
import androidx.viewpager.widget.ViewPager

import com.galderel.android.widgets.timeRecordingCalendar.adapters.MonthPagerAdapter
import com.galderel.android.widgets.timeRecordingCalendar.helpers.CalendarSelectedTimeListener
import com.galderel.android.widgets.timeRecordingCalendar.helpers.Formatter
import com.galderel.android.widgets.timeRecordingCalendar.models.Event
import com.galderel.coresuitemobile.databinding.FragmentMonthsHolderBinding
import com.galderel.extensions.empty

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

// Number of month pages, centered on the current month
private const val MONTHS_COUNT = 251

internal class MonthFragmentsHolder constructor(
    private val eventList: ArrayList<Event>? = null,
    private val calendarListener: CalendarSelectedTimeListener? = null,
) : CalendarFragment() {

    /**
     * Day code of the month to open on. It is set from the argument in onCreate or by
     * goToDateTime, and it is overwritten on every page change.
     */
    private var currentDayCode: String = String.empty()
    private lateinit var viewPager: ViewPager
    private lateinit var binding: FragmentMonthsHolderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString("week_start_date_time")?.let { weekStartDateTimestamp ->
            val startDateTime = DateTime.parse(weekStartDateTimestamp)
            // Normalized to day 1 so that it can equal one of the first-of-month codes produced by
            // getMonths.
            currentDayCode = Formatter.getDayCodeFromDateTime(startDateTime.withDayOfMonth(1))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val fragmentBinding = FragmentMonthsHolderBinding.inflate(inflater, container, false)
        fragmentBinding.root.background = Color.WHITE.toDrawable()

        viewPager = fragmentBinding.fragmentMonthsViewpager

        binding = fragmentBinding

        setupFragment(eventList)

        return binding.root
    }

    private fun setupFragment(eventList: ArrayList<Event>?) {
        val codes = getMonths()
        val adapter = MonthPagerAdapter(childFragmentManager, codes, eventList, this, calendarListener)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(OnPageChangeListener(codes))

        // A match at index 0 and no match (-1) both fall back to the middle page, index 125 of
        // 251, which getMonths makes the current month.
        val currentPosition = codes.indexOfFirst { item -> currentDayCode == item }

        viewPager.currentItem = if (currentPosition > 0) currentPosition else codes.size / 2
    }

    private fun getMonths(): List<String> {
        val codes = ArrayList<String>(MONTHS_COUNT)
        val today = Formatter.getDateTimeFromCode(Formatter.getTodayCode()).withDayOfMonth(1)
        // The loop variable counts months from -125 to 125, giving 251 codes with offset 0, the
        // current month, at index 125.
        for (day in -(MONTHS_COUNT / 2)..(MONTHS_COUNT / 2)) {
            val dateTime = today.plusMonths(day)
            val dayCode = Formatter.getDayCodeFromDateTime(dateTime)
            codes.add(dayCode)
        }
        return codes

    }

    override fun goLeft() {
        // There is no bounds check here; ViewPager clamps the requested item to the adapter's page
        // range.
        viewPager.currentItem = (viewPager.currentItem - 1)
    }

    override fun goRight() {
        viewPager.currentItem = (viewPager.currentItem + 1)
    }

    override fun goToDateTime(dateTime: DateTime) {
        // Rebuilds the adapter so the pager reopens on this month; a month outside the 251-month
        // range lands on the middle page instead.
        currentDayCode = Formatter.getDayCodeFromDateTime(dateTime.withDayOfMonth(1))

        setupFragment(eventList)
    }

    private inner class OnPageChangeListener(val codes: List<String>) : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // not used
        }

        override fun onPageSelected(position: Int) {
            currentDayCode = codes[position]
            // The parse expects the selected code in this year-month-day layout, and the listener
            // is given the day after the first of that month.
            val dateFormat = DateTimeFormat.forPattern("YYYYMMdd")
            val mCurrent: DateTime = DateTime.parse(currentDayCode, dateFormat)
            val currentDateTime = mCurrent

            calendarListener?.startDateUpdated(currentDateTime.plusDays(1))
        }

        override fun onPageScrollStateChanged(state: Int) {
            // not used
        }
    }
}
