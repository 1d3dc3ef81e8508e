/*
 * Logbook module: a ViewPager2 of 10000 week pages, opened on page 5000, which is the current
 * week. Each page is a LogbookListFragment given its week start, its base day and whether it is
 * the current week. While started, the activity listens on the event bus. LogbookChangeWeek moves
 * the pager by the event's week difference, and LogbookFilterChange stores the external-events
 * choice that week pages read through ILogbookFilterProvider.
 */
package com.galderel.android.modules.logbook

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galderel.android.BaseFragmentActivity
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.UserInfo
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.coresuitemobile.databinding.LogbookContainerBinding
import com.sap.fsm.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Page of the current week; page p shows the week (p - BASE_WEEK_POSITION) weeks away from it.
 */
private const val BASE_WEEK_POSITION = 5000
/**
 * With the base at 5000, the pages reach 5000 weeks back and 4999 weeks ahead.
 */
private const val WEEK_PAGE_COUNT = 10000

/**
 * The LOGBOOK module: the logbook of one week per page, swiping between weeks. The week pages ask
 * it for the external-events choice, and move it to another week with a sticky
 * [LogbookChangeWeek].
 */
class LogbookModuleContainer : BaseFragmentActivity(), ILogbookFilterProvider {

    private lateinit var binding: LogbookContainerBinding
    private var weekPagerAdapter: WeekPagerAdapter? = null

    /**
     * Null until the first LogbookFilterChange arrives; only onFilterChange sets it.
     */
    override var isShowOnlyExternalEvents: Boolean? = null
        private set

    override fun setContentView() {
        binding = LogbookContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initializeData(savedInstanceState: Bundle?) {
        // the week pages load their own data
    }

    override fun initializeViews() {
        supportActionBar?.title = Language.trans(R.string.logbook_title)
        // The adapter is made only once, so a repeated initializeViews keeps the current page
        // instead of going back to the current week.
        if (weekPagerAdapter == null) {
            val adapter = WeekPagerAdapter(this, TimeUtil.getFirstDayOfWeek(TimeUtil.getCurrentTime()))
            weekPagerAdapter = adapter
            binding.viewPager.adapter = adapter
            // Passing false jumps to the page without a scroll animation.
            binding.viewPager.setCurrentItem(BASE_WEEK_POSITION, false)
        }
    }

    override fun onStart() {
        super.onStart()
        // Events are handled only between onStart and onStop.
        EventBusUtils.registerEventBus(this)
    }

    override fun onStop() {
        EventBusUtils.unregisterEventBus(this)
        super.onStop()
    }

    /**
     * The page of the week the user went to scrolls to the event's day when it resumes, and
     * removes the sticky event then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeWeek(event: LogbookChangeWeek) {
        // For example, on page 5000 with a difference of -1 the pager goes to 4999; coerceIn keeps
        // the result within 0 to 9999.
        val target = (binding.viewPager.currentItem + event.differenceFromCurrent)
            .coerceIn(0, WEEK_PAGE_COUNT - 1)
        binding.viewPager.setCurrentItem(target, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFilterChange(event: LogbookFilterChange) {
        isShowOnlyExternalEvents = event.isShowOnlyExternalEvents
    }

    private class WeekPagerAdapter(
        activity: LogbookModuleContainer,
        private val currentWeekStart: Long
    ) : FragmentStateAdapter(activity) {

        override fun getItemCount(): Int = WEEK_PAGE_COUNT

        override fun createFragment(position: Int): Fragment {
            // For example, position 5002 gives offset 2, a week start 14 days after the current
            // week's start, and isCurrentWeek false.
            val weekOffset = position - BASE_WEEK_POSITION
            val weekStart = TimeUtil.trimTime(TimeUtil.addDays(currentWeekStart, 7 * weekOffset))
            val isCurrentWeek = weekOffset == 0
            // The current week opens on today, any other week on its first day.
            val baseDay = if (isCurrentWeek) TimeUtil.trimTime(TimeUtil.getCurrentTime()) else weekStart

            val userInfo = UserInfo()
            userInfo.putInfo("key_first_week_day", weekStart)
            userInfo.putInfo("logbook_key_base_day", baseDay)
            userInfo.putInfo("logbook_key_is_current_week_fragment", isCurrentWeek)

            return LogbookListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("general_user_info_key", userInfo)
                    // Every week page opens in show mode.
                    putInt("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW)
                }
            }
        }
    }
}
