/*
 * Recenters the pager whenever either end position is selected. It shifts the adapter's
 * currentDate so the visible day stays the same, then jumps back to 5000 without animation. For
 * example, landing on 9999 shows currentDate plus 4999 days, and updateCurrentDate(4999) moves
 * that day to position 5000.
 */
package com.galderel.android.home.viewpager

import androidx.viewpager2.widget.ViewPager2
import java.lang.ref.WeakReference
import utilities.Trace

/**
 * Take care properly as the initial page change call also triggers this one.
 */
class ViewPagerPageChangeCallback(
        private val viewpager: ViewPager2,
        private val pagerAdapter: WeakReference<HomeActivityPagerAdapter>
) : ViewPager2.OnPageChangeCallback() {
    
    private val TAG = ViewPagerPageChangeCallback::class.java.simpleName
    
    /**
     * Cleared only by the first selection of position 0, which then recenters without shifting the
     * date.
     */
    private var isInitialCall = true
    
    override fun onPageSelected(position: Int) {
        Trace.i(TAG, "User landed on page $position")
        when (position) {
            /* User swiped to previous day */
            0 -> {
                if (!isInitialCall) {
                    // Position 0 shows currentDate minus 5000 days, so shifting by -5000 places
                    // that day at position 5000.
                    pagerAdapter.get()?.updateCurrentDate(-5000)
                } else isInitialCall = false
                
                viewpager.post { viewpager.setCurrentItem(5000, false) }
            }
            
            /* User swiped to next day */
            9999 -> {
                pagerAdapter.get()?.updateCurrentDate(4999)
                viewpager.post { viewpager.setCurrentItem(5000, false) }
            }
        }
        super.onPageSelected(position)
    }
}
