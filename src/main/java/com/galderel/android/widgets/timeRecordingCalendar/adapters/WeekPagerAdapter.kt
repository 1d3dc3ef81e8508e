/*
 * Creates one week fragment per start timestamp for a view pager and gives each fragment only the
 * events in its range. Fragments are recorded by position so that updateScrollY can reach the
 * pages next to the current one.
 */
package com.galderel.android.widgets.timeRecordingCalendar.adapters

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.galderel.android.widgets.timeRecordingCalendar.fragments.WeekFragment
import com.galderel.android.widgets.timeRecordingCalendar.fragments.newInstance
import com.galderel.android.widgets.timeRecordingCalendar.helpers.CalendarSelectedTimeListener
import com.galderel.android.widgets.timeRecordingCalendar.helpers.filterByRange
import com.galderel.android.widgets.timeRecordingCalendar.interfaces.WeekFragmentListener
import com.galderel.android.widgets.timeRecordingCalendar.models.Event

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the current page's fragment is resumed and the
 * other pages stay at most started.
 */
class WeekPagerAdapter(private val fragmentManager: FragmentManager,
                       private val weekTimestamps: List<Long>,
                       private val calendarVisibleDayCount: Int,
                       private val eventList: ArrayList<Event>?,
                       private val weekFragmentListener: WeekFragmentListener,
                       private val calendarListener: CalendarSelectedTimeListener?) : FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments: SparseArray<WeekFragment> = SparseArray()

    override fun getCount() = weekTimestamps.size

    override fun getItem(pos: Int): Fragment {
        val item = weekTimestamps[pos]
        // Each page gets only the events that filterByRange keeps for its start timestamp and
        // visible day count.
        val filteredEventList = item.filterByRange(eventList, calendarVisibleDayCount)
        val fragment = newInstance(calendarListener, weekFragmentListener, item, calendarVisibleDayCount, filteredEventList)
        fragments.put(pos, fragment)
        return fragment
    }

    /**
     * Copies a vertical scroll offset to the pages on either side of pos, leaving pos itself
     * untouched; positions with no stored fragment return null from the SparseArray and are
     * skipped.
     */
    fun updateScrollY(pos: Int, y: Int) {
        fragments[pos - 1]?.updateScrollY(y)
        fragments[pos + 1]?.updateScrollY(y)
    }

}
