/*
 * Shows a week calendar as a ViewPager of week pages next to a left column of hour labels whose
 * vertical scroll is kept in step with the pages. onCreate turns the start date argument into a
 * seconds timestamp, and onCreateView inflates the layout and calls setupFragment. setupFragment
 * builds 151 page start timestamps centred on that date, gives them to WeekPagerAdapter and
 * selects the middle page. Page selection updates currentWeekTimeStamp and notifies
 * calendarListener. Hour-column scrolling is stored in weekScrollY and passed to the adapter for
 * the current page, while pages call back through the WeekFragmentListener methods to scroll,
 * resize rows or change page.
 */
package com.galderel.android.widgets.timeRecordingCalendar.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.galderel.android.widgets.timeRecordingCalendar.adapters.WeekPagerAdapter
import com.galderel.android.widgets.timeRecordingCalendar.helpers.CalendarSelectedTimeListener
import com.galderel.android.widgets.timeRecordingCalendar.helpers.Formatter
import com.galderel.android.widgets.timeRecordingCalendar.interfaces.WeekFragmentListener
import com.galderel.android.widgets.timeRecordingCalendar.models.Event
import com.galderel.android.widgets.timeRecordingCalendar.views.CalendarScrollView
import com.galderel.coresuitemobile.databinding.FragmentWeekHolderBinding
import com.galderel.coresuitemobile.databinding.WeeklyViewHourBinding
import com.galderel.extensions.ViewExtensions
import com.sap.fsm.R
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

/**
 * calendarVisibleDayCount is both the number of days per page and the step in days between
 * consecutive page start timestamps.
 */
internal class WeekFragmentsHolder(
    private val calendarVisibleDayCount: Int = 7,
    private val eventList: ArrayList<Event>? = null,
    private val calendarListener: CalendarSelectedTimeListener? = null
) : CalendarFragment(), WeekFragmentListener {

    private lateinit var binding: FragmentWeekHolderBinding
    private lateinit var weekHourHolder: ViewGroup
    private lateinit var viewPager: ViewPager
    private lateinit var weeklyAdapter: WeekPagerAdapter
    /**
     * Index of the middle page, 151 / 2 = 75, which is selected on setup.
     */
    private var defaultWeeklyPage = 0
    /**
     * Both timestamps are seconds since the epoch and stay 0 when no start date argument is given.
     */
    private var thisWeekTimeStamp: Long = 0
    /**
     * Last vertical offset of the hour column, reapplied after relayouts and returned to pages
     * through getCurrentScrollY.
     */
    private var weekScrollY = 0
    /**
     * Null until the first updateHoursTopMargin call, which fixes the divider height for all later
     * calls.
     */
    private var weekHoursDividerHeight: Int? = null
    private var currentWeekTimeStamp: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString("week_start_date_time")?.let {
            // Milliseconds are truncated to whole seconds, e.g. 1700000000123 ms becomes
            // 1700000000 s.
            val calculatedTimestamp = TimeUnit.MILLISECONDS.toSeconds(
                DateTime.parse(it)?.millis ?: DateTime().millis
            )

            thisWeekTimeStamp = calculatedTimestamp
            currentWeekTimeStamp = calculatedTimestamp
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWeekHolderBinding.inflate(inflater, container, false)
        binding.weekViewHolder.background = ColorDrawable(Color.WHITE)
        weekHourHolder = binding.weekViewHoursHolder
        val rowHeight = resources.getDimension(R.dimen.weekly_view_row_height).toInt()
        //extra padding for the padding of the last item
        weekHourHolder.setPadding(0, 0, 0, rowHeight)
        viewPager = binding.weekViewViewPager
        setupFragment(eventList)
        return binding.root
    }

    /**
     * Initial setup for the Fragment
     *
     * @param eventList Events, which shall be displayed
     */
    private fun setupFragment(eventList: ArrayList<Event>?) {
        // The timestamps must exist before the adapter is built, because the adapter and the page
        // listener both index into the same list.
        val weekTimeStamps: List<Long> = getWeekTimestamps(currentWeekTimeStamp)
        weeklyAdapter = WeekPagerAdapter(
            childFragmentManager,
            weekTimeStamps,
            calendarVisibleDayCount,
            eventList,
            this,
            calendarListener
        )
        addHours()
        // With 151 weeks this is 75, leaving 75 pages before and 75 after the start week.
        defaultWeeklyPage = weekTimeStamps.size / 2
        viewPager!!.adapter = weeklyAdapter
        // The listener is registered before the middle page is selected, so that selection can
        // reach it.
        viewPager!!.addOnPageChangeListener(OnPageChangeListener(weekTimeStamps))
        viewPager!!.currentItem = defaultWeeklyPage
        binding!!.weekViewHoursScrollview.setOnScrollviewListener(CalendarScrollViewListener())
    }

    /**
     * Create hour items in the left states view
     */
    private fun addHours() {
        val rowHeight = resources.getDimension(R.dimen.weekly_view_row_height).toInt()
        weekHourHolder.removeAllViews()
        val startTime = DateTime().withTime(0, 0, 0, 0)
        // Labels cover 01:00 to 23:00 only, so there are 23 labels and midnight has none. Each
        // label is one row tall, and the bottom padding adds the last row.
        for (i in 1..23) {
            val time = startTime.withHourOfDay(i)
            val hours = Formatter.getHours(time)
            val weeklyViewHour = WeeklyViewHourBinding.inflate(layoutInflater, weekHourHolder, false)
            val weeklyViewHourTv = weeklyViewHour.weeklyViewHourTv
            weeklyViewHourTv.text = hours
            weeklyViewHourTv.height = rowHeight
            weekHourHolder.addView(weeklyViewHourTv)
        }
    }

    /**
     * Calculate the timestamps of the weeks for the ViewPager from `startWeekTimeStamp`
     */
    private fun getWeekTimestamps(startWeekTimeStamp: Long): List<Long> {
        // 151 pages are created up front, so swiping is limited to that range.
        val weekCount = 151
        val timeStamps: MutableList<Long> = ArrayList(weekCount)
        // The first page starts half the range earlier: with 7 days per page, 7 * 75 = 525 days
        // before the start timestamp.
        var startDateTime = Formatter.getDateTimeFromTimeStamp(startWeekTimeStamp).minusDays(
            calendarVisibleDayCount * (weekCount / 2)
        )
        for (i in 0 until weekCount) {
            // Timestamps are stored in seconds, matching the format read back in onPageSelected.
            timeStamps.add(TimeUnit.MILLISECONDS.toSeconds(startDateTime.millis))
            startDateTime = startDateTime.plusDays(calendarVisibleDayCount)
        }
        return timeStamps
    }

    override fun scrollTo(positionY: Int) {
        binding!!.weekViewHoursScrollview.scrollY = positionY
        // The offset is saved so that updateHoursTopMargin can restore it after a layout pass.
        weekScrollY = positionY
    }

    //Update the tags to match the timeline. Each tag has to point on the y axis of the beginning of an hour.
    override fun updateHoursTopMargin(margin: Int) {
        if (weekHoursDividerHeight == null) {
            // Only the first margin is kept, so later calls with different values do not change
            // the divider.
            weekHoursDividerHeight = margin
        }
        val layoutParams = binding.weekViewHoursDivider.layoutParams
        layoutParams?.height = weekHoursDividerHeight!!
        binding.weekViewHoursScrollview.requestLayout()
        // Requesting layout can reset the scroll position, so the saved offset is reapplied once
        // the next global layout finishes.
        ViewExtensions.doOneOnGlobalLayout(binding.weekViewHoursScrollview) {
            binding.weekViewHoursScrollview.scrollY = weekScrollY
        }
    }

    override fun getCurrentScrollY(): Int {
        return weekScrollY
    }

    override fun updateRowHeight(rowHeight: Int) {
        val childCount = weekHourHolder.childCount
        // Only TextView children get the new height, and these are the labels added by addHours.
        for (i in 0..childCount) {
            (weekHourHolder.getChildAt(i) as? TextView)?.also { weeklyViewHour ->
                weeklyViewHour.layoutParams.height = rowHeight
            }
        }
        // The bottom padding is kept equal to one row of the new height.
        weekHourHolder.setPadding(0, 0, 0, rowHeight)
    }

    override fun goLeft() {
        // ViewPager limits the new index to the adapter's range of 0 to 150.
        viewPager!!.currentItem = viewPager!!.currentItem - 1
    }

    override fun goRight() {
        viewPager!!.currentItem = viewPager!!.currentItem + 1
    }

    override fun goToDateTime(dateTime: DateTime) {
    }


    /**
     * Listen for page change events.
     */
    private inner class OnPageChangeListener(val weekTimeStamps: List<Long>) : ViewPager.OnPageChangeListener {

        /**
         * This method will be invoked when a new page becomes selected.
         *
         * @param position Position index of the new selected page.
         */
        override fun onPageSelected(position: Int) {
            // The position indexes the same list passed to the adapter. The seconds are multiplied
            // by 1000 to get the milliseconds that DateTime expects.
            currentWeekTimeStamp = weekTimeStamps[position]
            val dateTime = DateTime(currentWeekTimeStamp * 1000)
            calendarListener?.startDateUpdated(dateTime)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            //no action here
        }

        override fun onPageScrollStateChanged(state: Int) {
            //no action here
        }
    }

    /**
     * Listener for changes inside of the [CalendarScrollView]
     */
    private inner class CalendarScrollViewListener : CalendarScrollView.ScrollViewListener {
        /**
         * Inform the current fragment that the view has been scrolled and also this [WeekFragmentListener]
         */
        override fun onScrollChanged(
            scrollView: CalendarScrollView,
            x: Int,
            y: Int,
            oldx: Int,
            oldy: Int
        ) {
            // The new offset is stored and also sent to the page currently shown, so that its
            // content follows the hour column.
            weekScrollY = y
            val currentItem = viewPager!!.currentItem
            weeklyAdapter!!.updateScrollY(currentItem, y)
        }
    }

    override fun getFullFragmentHeight(): Int {
        // The height available for the pages is the whole holder minus the day-count divider.
        return binding!!.weekViewHolder.height - binding!!.weekViewDaysCountDivider.height
    }
}
