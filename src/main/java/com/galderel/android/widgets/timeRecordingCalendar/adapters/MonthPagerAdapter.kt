/*
 * Supplies one month fragment per month code to a view pager, in the order of the given list.
 * FragmentStatePagerAdapter calls getItem whenever a page must be created, and each fragment
 * receives its month code along with the shared event list and listeners.
 */
package com.galderel.android.widgets.timeRecordingCalendar.adapters

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.galderel.android.widgets.timeRecordingCalendar.fragments.MonthFragment
import com.galderel.android.widgets.timeRecordingCalendar.fragments.newInstance
import com.galderel.android.widgets.timeRecordingCalendar.helpers.CalendarSelectedTimeListener
import com.galderel.android.widgets.timeRecordingCalendar.interfaces.NavigationListener
import com.galderel.android.widgets.timeRecordingCalendar.models.Event

class MonthPagerAdapter(fragmentManager: FragmentManager,
                        private val monthCodes: List<String>,
                        private val eventList: ArrayList<Event>?,
                        private val navigationListener: NavigationListener,
                        private val calendarListener: CalendarSelectedTimeListener?) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * Records each created fragment by page position; an entry is overwritten when that page is
     * recreated and is never removed here.
     */
    private val fragments: SparseArray<MonthFragment> = SparseArray()

    override fun getCount() = monthCodes.size

    override fun getItem(pos: Int): Fragment {
        val monthCode = monthCodes[pos]
        val fragment = newInstance(monthCode, eventList, navigationListener, calendarListener)
        fragments.put(pos, fragment)
        return fragment
    }

}
