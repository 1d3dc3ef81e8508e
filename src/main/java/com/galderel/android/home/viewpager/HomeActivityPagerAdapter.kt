/*
 * Maps 10000 pager positions to consecutive days around a stored current date, with position 5000
 * showing that date, and creates one timeline fragment per day. Each item id is the day's trimmed
 * timestamp, so changing currentDate and calling notifyDataSetChanged gives every position a new
 * day, and FragmentStateAdapter then drops fragments whose ids fall outside the window. Event-bus
 * handlers, registered only while the adapter is attached to a RecyclerView, let fragments pick a
 * new date or step one page. The pager and fragment manager are held weakly, and the code that
 * uses them does nothing once either is gone.
 */
package com.galderel.android.home.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.galderel.android.home.HomeActivity
import com.galderel.android.home.timeline.TimelineAssignmentsFragment
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.isNegative
import org.greenrobot.eventbus.Subscribe
import org.joda.time.DateTime
import java.lang.ref.WeakReference
import kotlin.math.abs
import utilities.Trace

private const val PAGE_ZERO: Int = 0
/**
 * Position p shows currentDate plus (p - 5000) days, so position 0 is 5000 days before currentDate
 * and position 9999 is 4999 days after it.
 */
private const val BASE_POSITION: Int = 5000
private const val MAX_PAGE_COUNT: Int = 10000
private const val MAX_PAGE_POSITION: Int = 9999

/**
 * FragmentStateAdapter tags its fragments "f" followed by the item id, so this prefix rebuilds
 * that tag for lookup.
 */
private const val FRAGMENT_TAG_PREFIX: String = "f"

const val VIEWPAGER_TIMELINE_OFFSCREEN_LIMIT: Int = 1

class HomeActivityPagerAdapter(
        activity: HomeActivity,
        viewPager: ViewPager2
) : FragmentStateAdapter(activity) {
    private val TAG = HomeActivityPagerAdapter::class.java.simpleName
    
    private var currentDate: Long = TimeUtil.trimTime(TimeUtil.getCurrentTime())
    private val viewPagerReference: WeakReference<ViewPager2> = WeakReference(viewPager)
    private val fragmentManagerReference: WeakReference<FragmentManager> = WeakReference(activity.supportFragmentManager)
    
    override fun createFragment(position: Int): Fragment {
        return TimelineAssignmentsFragment.newInstance(getDateToUseForFragment(position))
    }
    
    /**
     * Rebuilds the tag from the current item's id and returns null when either reference is
     * cleared, no fragment has that tag, or the fragment found is of another type.
     */
    fun getCurrentlyShowingFragment(): TimelineAssignmentsFragment? {
        val fragmentManager = fragmentManagerReference.get()
        val viewPager = viewPagerReference.get()
        if (fragmentManager != null && viewPager != null) {
            val tag = createFragmentTag(viewPager)
            val fragment = fragmentManager.findFragmentByTag(tag)
            if (fragment is TimelineAssignmentsFragment) {
                return fragment
            }
        }
        return null
    }
    
    private fun createFragmentTag(viewPager: ViewPager2): String {
        return FRAGMENT_TAG_PREFIX + getItemId(viewPager.currentItem)
    }
    
    // region lifecycle that receives events from the fragments
    
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Pairing registration with attach and unregistration with detach limits event delivery to
        // the time the adapter is attached.
        EventBusUtils.registerEventBus(this)
    }
    
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        EventBusUtils.unregisterEventBus(this)
    }
    
    // endregion
    
    // region pager helper methods
    
    private fun getCurrentDatePlusDays(baseDate: Long, numberOfDays: Int = 1): Long {
        return TimeUtil.trimTime(DateTime(baseDate).plusDays(numberOfDays).millis)
    }
    
    private fun getCurrentDateMinusDays(baseDate: Long, numberOfDays: Int = 1): Long {
        return TimeUtil.trimTime(DateTime(baseDate).minusDays(numberOfDays).millis)
    }
    
    // endregion
    
    // region pager engine related methods
    
    fun updateCurrentDate(numberOfDays: Int) {
        // The sign picks the direction and the magnitude the day count, so -5000 moves currentDate
        // back 5000 days. notifyDataSetChanged is needed because every position now maps to a
        // different day.
        val days = abs(numberOfDays)
        currentDate = if (numberOfDays.isNegative()) {
            getCurrentDateMinusDays(baseDate = currentDate, numberOfDays = days)
        } else {
            getCurrentDatePlusDays(baseDate = currentDate, numberOfDays = days)
        }
        notifyDataSetChanged()
    }
    
    // endregion
    
    // region events coming from the fragment
    
    /**
     * Takes over the newly selected date and moves the pager back to its base position.
     */
    @Subscribe
    fun onDateChanged(event: OnTimelineDateChangedEvent) {
        currentDate = TimeUtil.trimTime(event.newDate)
        notifyDataSetChanged()
        val viewPager = viewPagerReference.get()
        // Posting defers the jump until the current call has returned, and jumping to 5000 without
        // animation makes the new date the visible page.
        viewPager?.post { viewPager.setCurrentItem(/*item = */BASE_POSITION, /*smoothScroll = */false) }
    }
    
    @Subscribe
    fun onSwipeToNextDay(event: OnTimelineSwipeToNextDay) {
        Trace.i(TAG, "#onSwipeToNextDay")
        val viewPager = viewPagerReference.get()
        if (viewPager != null) {
            // Steps one day forward with no animation. The adapter keeps currentDate unchanged, so
            // only the position moves.
            viewPager.setCurrentItem(/*item = */viewPager.currentItem + 1, /*smoothScroll = */false)
        }
    }
    
    @Subscribe
    fun onSwipeToPreviousDay(event: OnTimelineSwipeToPreviousDay) {
        Trace.i(TAG, "#onSwipeToPreviousDay")
        val viewPager = viewPagerReference.get()
        if (viewPager != null) {
            viewPager.setCurrentItem(/*item = */viewPager.currentItem - 1, /*smoothScroll = */false)
        }
    }
    
// endregion
    
    // region fragment state adapter overrides
    
    override fun getItemId(position: Int): Long {
        // Using the day itself as the id means a day keeps its fragment when a recentering shift
        // moves it to another position.
        return getDateToUseForFragment(position)
    }
    
    override fun containsItem(itemId: Long): Boolean {
        // Accepts only days inside the current window. With currentDate D, valid ids run from D
        // minus 5000 days up to D plus 4999 days.
        val minDate = getDateToUseForFragment(PAGE_ZERO)
        val maxDate = getDateToUseForFragment(MAX_PAGE_POSITION)
        
        val validRange = minDate..maxDate
        return itemId in validRange
    }
    
    private fun getDateToUseForFragment(position: Int): Long {
        // Position 4999 gives -1, so the day before currentDate; negative counts go through
        // plusDays unchanged.
        return getCurrentDatePlusDays(currentDate, position - BASE_POSITION)
    }
    
    override fun getItemCount(): Int {
        return MAX_PAGE_COUNT
    }
    
// endregion
}
