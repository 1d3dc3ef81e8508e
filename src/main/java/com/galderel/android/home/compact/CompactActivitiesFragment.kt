/*
 * Shows a home-screen list of activities grouped by day, with a sticky date header, a date picker,
 * a filter button and a create button. Two top-level helpers build the SQL filter and sort text
 * that the list query and the calendar query use. A filter change goes through updateFilterEntity
 * into setFilterAndSort, and getListLoadingData passes the current query and filter to
 * getExternalFactory. That factory is kept in dataFactory so it can be cancelled on logout or
 * destroy. A date picked in the calendar is saved to shared preferences and read back by
 * getCustomCurrentTime, and a scroll listener keeps the header in step with the visible day.
 */
package com.galderel.android.home.compact

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.paging.DataSource
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.async.lists.paginated.DTOListFactoryData
import com.galderel.android.async.lists.search.SearchLoadingData
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOActivityWithDay
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.menuactions.UserActionBlockedOnSyncProcessor
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.getDateFormatter
import com.galderel.android.home.BaseHomeActivitiesFragment
import com.galderel.android.home.UpdateCustomTitleEvent
import com.galderel.android.modules.act.ActivityDetailContainer
import com.galderel.android.modules.act.ActivityFilterContainer
import com.galderel.android.modules.filter.BaseFilterEntity
import com.galderel.android.modules.filter.FilterUtils
import com.galderel.android.modules.filter.entity.ActivityFilterEntity
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.RefreshManager
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.galderel.android.widgets.ScrollFabButton
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sap.fsm.R
import java.text.DateFormat
import java.util.Date
import android.text.TextUtils
import com.galderel.android.entities.util.getBaseFilter

/**
 * Request code passed to startActivityForResult when opening the create-activity screen.
 */
private const val CREATE_ACTIVITY_CODE = 1
/**
 * Holds the same text that getCustomCurrentTime and onDateSelected write out literally, so a new
 * key must be changed in all three places.
 */
private const val LAST_SELECTED_DATE_KEY = "CompactActivitiesFragment_last_selected_date"
/**
 * Returned unchanged by getPrefetchDistanceMultiplier.
 */
private const val PREFETCH_DISTANCE_MULTIPLIER = 1

// Restricts the base filter to the given day range; a zero bound leaves it unrestricted
internal fun getCompactActivitiesQueryFilter(
    minDay: Long,
    maxDay: Long
): String {
    // Example: with minDay 100 and maxDay 200, the base filter gets " AND day BETWEEN 100 AND 200
    // " appended. If either bound is 0, the base filter is returned as is.
    val builder = StringBuilder(getBaseFilter())
    if (minDay != 0L && maxDay != 0L) {
        builder.append(
            String.format(
                " AND %1\$s BETWEEN %2\$s AND %3\$s  ",
                "day",
                minDay.toString(),
                maxDay.toString()
            )
        )
    }
    return builder.toString()
}

/**
 * With no filter the result is "day asc". Otherwise it is "day" followed by the sort type's enum
 * name, plus ", " and sortResultStmt when that text is not empty, so the day always leads the
 * order.
 */
internal fun getCompactActivitiesSortString(filter: BaseFilterEntity?): String {
    val orderString: String
    if (filter == null) {
        orderString = String.format(
            "%1\$s asc",
            "day"
        )
    } else {
        val sortValue = filter.sortType
        val sortResultStmt: String = filter.sortResultStmt
        orderString = String.format(
            "%1\$s %2\$s",
            "day",
            sortValue.name
        )
        if (!TextUtils.isEmpty(sortResultStmt)) {
            return "$orderString, $sortResultStmt"
        }
    }
    return orderString
}


/**
 * Works as the adapter listener for activity taps and as a NotificationCenter subscriber, so that
 * a logout can cancel paging.
 */
class CompactActivitiesFragment : BaseHomeActivitiesFragment<DTOActivityWithDay, CompactListLoadingData>(),
    ActivityWithDayAdapterListener, NotificationCenter.Notifiable {

    /**
     * Shared by the sticky header, the adapter and the closest-day toast, so all of them show
     * dates in one format.
     */
    private val headerFormat: DateFormat = getDateFormatter()
    /**
     * Holds the factory most recently made by getExternalFactory, so the load it runs can be
     * cancelled later.
     */
    private var dataFactory: DTOListFactoryData<DTOActivityWithDay, CompactListLoadingData>? = null
    private var activitiesAdapter: CompactActivitiesAdapter? = null
    private var createActivityButton: FloatingActionButton? = null
    private var filterButton: ScrollFabButton? = null
    private var stickyDateHeader: TextView? = null
    /**
     * Time zone seen at creation or at the last resume. onResume compares against it to decide on
     * a reload.
     */
    private var timeZoneId: String? = null
    /**
     * Set in onCreate before any view exists, because onCreateView reads it to hide or show the
     * create button.
     */
    private var isCompactFabAllowed = false
    /**
     * Listeners from registerScrollListeners, kept so scrollToPosition can put them back after
     * clearing them.
     */
    private var scrollListeners: Collection<RecyclerView.OnScrollListener>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Captured before super.onCreate so that a later onResume has a value to compare against.
        timeZoneId = TimeUtil.getDefaultTimeZoneId()
        // Subscribes to logout so that notificationPosted can cancel an in-flight load.
        NotificationCenter.subscribe(this, NotificationCenter.Notification.UserLoggedOut)
        super.onCreate(savedInstanceState)
        isCompactFabAllowed = CompactCreateFabBehaviour.isButtonAllowed()
        setupEmptyView(R.string.Assignment_Nothing_Today)
        setListClickEnabled(false)
    }

    /**
     * Returns -1 when no date has been picked yet.
     */
    override fun getCustomCurrentTime(): Long =
        SharedPrefHandler.getDefault().getLong("CompactActivitiesFragment_last_selected_date", -1L)

    override fun onCurrentDayChanged(newDateInMillis: Long) {
        super.onCurrentDayChanged(newDateInMillis)
        // Non-positive times leave the header blank instead of formatting them.
        stickyDateHeader?.text = if (newDateInMillis > 0) headerFormat.format(newDateInMillis) else ""
    }

    /**
     * Left empty on purpose: a day without data needs no action here.
     */
    override fun onDayChangedNoData() {}

    override fun onClick(v: View) {
        when (v.id) {
            R.id.filterActivityFAB -> {
                val payload = Bundle().apply { putString("Event name suffix", "Home") }
                NotificationCenter.post(NotificationCenter.Notification.OnFilterTapped, payload)
                showFilter(
                    ActivityFilterEntity::class.java,
                    ActivityFilterContainer::class.java,
                    Language.trans(R.string.Activities_Title_L)
                )
            }
            R.id.createActivityFAB -> {
                // Creation goes ahead only when this call returns true.
                if (UserActionBlockedOnSyncProcessor.showMessageOnBackgroundSync(null, fragmentActivity)) {
                    createActivity()
                }
            }
            R.id.dateLabel -> showDatePicker()
            else -> super.onClick(v)
        }
    }

    /**
     * After the base update, a picker-driven change brings back the filter button. It also brings
     * back the create button, but only if that button is allowed.
     */
    override fun updateCurrentDay(newDayInMilliseconds: Long, shouldExpectData: Boolean, isChangeFromPicker: Boolean) {
        super.updateCurrentDay(newDayInMilliseconds, shouldExpectData, isChangeFromPicker)
        if (isChangeFromPicker){
            //Show filterButton and createActivityButton when the date is changed from datePicker
            if (createActivityButton != null && isCompactFabAllowed) {
                createActivityButton?.show()
            }
            filterButton?.show()
        }
    }

    override fun onHeaderPositionResolved() {
        // Returns without scrolling when there is no adapter or no matching position for the
        // current day.
        val firstPosition = activitiesAdapter?.findClosestDayAdapterPosition(currentDayInMilli)?.first ?: return
        setFirstPositionToDisplay(firstPosition)
    }

    /**
     * Cancels first and then drops the reference, so a later call does nothing.
     */
    private fun cancelOngoingRequest() {
        dataFactory?.cancel()
        dataFactory = null
    }

    /**
     * Expects loadingData to be a CompactListLoadingData; any other type makes the cast throw. The
     * new factory is stored before it is returned.
     */
    override fun getExternalFactory(searchLoadingData: SearchLoadingData?, loadingData: ListLoadingData): DataSource.Factory<Int, Persistent> =
        DTOListFactoryData(
            uiScope,
            searchLoadingData,
            DTOActivityWithDay::class.java,
            loadingData as CompactListLoadingData,
            adapter
        ).also {
            dataFactory = it
        } as DataSource.Factory<Int, Persistent>

    /**
     * Opens the activity detail screen in create mode, with a DTOActivity binding and a translated
     * title packed into a UserInfo extra.
     */
    private fun createActivity() {
        val intent = Intent(context, ActivityDetailContainer::class.java)
        val userInfo = UserInfo().apply {
            putInfo("general_target_activity_action_type",
                UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_CREATE
            )
            putInfo("general_dto_bind_args",
                arrayOf(
                    ReflectArgs(
                        DTOActivity::class.java
                    )
                )
            )
            putInfo("general_target_activity_titile",
                Language.trans(R.string.CreateActivity_Title_L)
            )
        }
        intent.putExtra("general_user_info_key", userInfo as Parcelable)
        startActivityForResult(intent, CREATE_ACTIVITY_CODE)
    }

    /**
     * The adapter is also kept as activitiesAdapter, which the header, scroll and empty checks all
     * use.
     */
    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOActivityWithDay, out BaseRecyclerListViewHolder<DTOActivityWithDay>, CompactListLoadingData> =
        CompactActivitiesAdapter(this, this, headerFormat, isPaginatingData, uiScope).also {
            activitiesAdapter = it
        } as BaseRecyclerViewWithEmptyStateAdapter<DTOActivityWithDay, out BaseRecyclerListViewHolder<DTOActivityWithDay>, CompactListLoadingData>

    override fun onPrepareSearchStmt(search: String?) {
        // Search runs on the base filter with no day range, because both bounds are 0.
        setBaseFilterStatement(getCompactActivitiesQueryFilter(0, 0))
        super.onPrepareSearchStmt(search)
    }

    /**
     * Inflates the compact layout and builds the base paging view inside listArea. It then wires
     * the three clickable views to onClick.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val compactList = inflater.inflate(R.layout.activities_compact_list_fragment, container, false)
        val listArea = compactList.findViewById<ViewGroup>(R.id.listArea)
        val activityAppBarLayout = compactList.findViewById<AppBarLayout>(R.id.appBarLayout)
        val pagingList = super.onCreateView(inflater, listArea, savedInstanceState)!!
        // Adds the paging view only when it has no parent yet, because adding a view that already
        // has one throws.
        if (pagingList.parent == null) {
            listArea.addView(pagingList)
        }

        createActivityButton = compactList.findViewById<FloatingActionButton>(R.id.createActivityFAB)
            .apply {
                visibility = if (!isCompactFabAllowed) View.GONE else View.VISIBLE
                setOnClickListener(this@CompactActivitiesFragment)
                createActivityButton = this
            }

        filterButton = compactList.findViewById<ScrollFabButton>(R.id.filterActivityFAB)
            .apply {
                setOnClickListener(this@CompactActivitiesFragment)
                filterButton = this
            }

        // Runs after filterButton is assigned; before that, updateFilterButton would do nothing.
        updateFilterButton(filterEntity)

        stickyDateHeader = compactList.findViewById<TextView>(R.id.dateLabel)
            .apply {
                setOnClickListener(this@CompactActivitiesFragment)
                stickyDateHeader = this
            }

        setHeaderView(activityAppBarLayout, listArea)
        return compactList
    }

    /**
     * Drops view references so they do not outlive the view; the fragment itself may live on.
     */
    override fun onDestroyView() {
        stickyDateHeader = null
        createActivityButton = null
        filterButton = null
        super.onDestroyView()
    }

    /**
     * Unsubscribes and cancels the pending load before the base teardown.
     */
    override fun onDestroy() {
        NotificationCenter.unsubscribe(this)
        cancelOngoingRequest()
        super.onDestroy()
    }

    /**
     * Example result: "select * from T where (F AND Q) order by S". Here F is the day-range filter
     * with deleted rows excluded, Q is the filter's result statement (added only when non-empty),
     * and S comes from getCompactActivitiesSortString.
     */
    private fun getActivitiesCalendarQuery(from: Long, until: Long): String {
        val tableName = DBUtilities.getReguarTableName(DTOActivityWithDay::class.java)
        val filter = FilterUtils.addExcludeDeletedDtosFilter(getCompactActivitiesQueryFilter(from, until))

        return String.format(
            "select * from %1\$s where (%2\$s) order by %3\$s",
            tableName, filter.let {
                filterEntity?.filterResultStmt.takeIf { query -> JavaUtils.isNotNullNorEmptyString(query) }
                    ?.let { query -> "$filter AND $query" }?:filter
            }, getCompactActivitiesSortString(filterEntity)
        )
    }

    /**
     * Uses the first and last dates as the query range, so the list must not be empty.
     */
    override fun getDatesWithItems(newMonthDates: List<Date>): List<Date> {
        return DTOActivityUtils.getDatesWithActivities(DTOActivityWithDay::class.java,
            newMonthDates, getActivitiesCalendarQuery(newMonthDates[0].time, newMonthDates[newMonthDates.size -1].time))
    }

    /**
     * Clears the shown list and the pending first position before the base class reloads.
     */
    override fun onRefreshContent() {
        activitiesAdapter?.submitList(null)
        setFirstPositionToDisplay(null)
        super.onRefreshContent()
    }

    /**
     * Reports empty when no adapter exists yet.
     */
    override fun isAdapterEmpty() = activitiesAdapter?.isAdapterEmpty() ?: true

    /**
     * Branding colour is on only for a filter that is non-null and not empty.
     */
    private fun updateFilterButton(filterEntity: BaseFilterEntity?) {
        filterButton?.updateBrandingColor((filterEntity != null && !filterEntity.isEmpty))
    }

    /**
     * Returns false only when a non-null current filter equals the new one. Otherwise it stores
     * the filter, applies its filter and sort text if it is non-null, and refreshes the button. A
     * null filter still counts as an update.
     */
    override fun updateFilterEntity(paramFilterEntity: BaseFilterEntity?): Boolean {
        val isFilterEntityUpdated = if (this.filterEntity != null && this.filterEntity == paramFilterEntity) {
            false
        } else {
            setFilterEntity(paramFilterEntity)
            paramFilterEntity?.apply {
                setFilterAndSort(
                    filterResultStmt,
                    getCompactActivitiesSortString(paramFilterEntity),
                    joinResultStmt
                )
            }
            updateFilterButton(paramFilterEntity)
            true
        }
        return isFilterEntityUpdated
    }

    /**
     * The default filter sorts ascending by start date, and that column is fixed.
     */
    override fun createDefaultFilterEntity(): BaseFilterEntity? =
        ActivityFilterEntity.newInstance(DTOActivityWithDay::class.java).apply {
            sortByType = ActivityFilterEntity.SortColumnType.Startdate.name
            sortType = BaseFilterEntity.SortType.ASC
            setFixedSortColumns(arrayOf(ActivityFilterEntity.SortColumnType.Startdate))
        }

    override fun getListLoadingData():CompactListLoadingData =
        CompactListLoadingData(currentFilterQuery, filterEntity)

    override fun onActivityClicked(dto: DTOActivityWithDay) {
        showItemDetails(dto)
    }

    override fun isFilterEnabled() = true

    /**
     * Holds at most one listener. It is added only when the layout manager is a
     * LinearLayoutManager and the adapter exists.
     */
    override fun registerScrollListeners(): List<RecyclerView.OnScrollListener> {
        val listeners = ArrayList<RecyclerView.OnScrollListener>(1)
        (recyclerView?.layoutManager as? LinearLayoutManager)?.also { layoutManager ->
            activitiesAdapter?.also { adapter -> listeners.add(UpdateHeaderOnScrollListener(adapter, layoutManager, this)) }
        }

        return listeners.also { scrollListeners = it }
    }

    override fun isPlaceholderEnabled() = true

    override fun getPrefetchDistanceMultiplier() = PREFETCH_DISTANCE_MULTIPLIER

    override fun onCreateRecyclerLayoutManager(): RecyclerView.LayoutManager =
        CompactActivitiesLayoutManager(requireContext())

    /**
     * Scrolls first, then saves the date so getCustomCurrentTime can restore it later.
     */
    override fun onDateSelected(date: Date, hasData: Boolean) {
        val reqDateInMiliseconds = date.time
        scrollToClosestDay(reqDateInMiliseconds)
        SharedPrefHandler.getDefault().saveLong("CompactActivitiesFragment_last_selected_date", reqDateInMiliseconds)
    }

    /**
     * Expects the adapter to return a non-null position for the target; the date paired with it
     * may be null.
     */
    private fun scrollToClosestDay(targetToScroll: Long) {
        activitiesAdapter?.let { adapter ->
            val closestView = adapter.findClosestDayAdapterPosition(targetToScroll)
            (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(closestView.first!!, 0)

            // tell the user when the closest day with activities is not the selected one
            closestView.second?.takeUnless {
                // The toast appears only when the closest day exists and is a different calendar
                // day from the target. The message is filled with the picked date and that closest
                // date.
                TimeUtil.isSameDay(it, targetToScroll)
            }?.also {
                val date = TimeUtil.getDate(targetToScroll)
                val newDate = headerFormat.format(closestView.second)
                val fromClosestMessage = Language.trans(R.string.no_activities_for_selected_date_showing_from_closest)
                fromClosestMessage?.also { message ->
                    Toast.makeText(context, String.format(message, date, newDate), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Acts only when isScrollAfterFetch is set. The jump is put off until the next layout
     * completes, and the scroll listeners are cleared during it and then restored from
     * scrollListeners. The callback removes itself, so it fires once.
     */
    override fun scrollToPosition(position: Int?) {
        if (isScrollAfterFetch) {
            position?.also {
                (recyclerView?.layoutManager as? CompactActivitiesLayoutManager)?.also { layoutManager ->
                    layoutManager.onLayoutCompleted = { manager ->
                        recyclerView.clearOnScrollListeners()
                        manager.scrollToPositionWithOffset(position, 0)
                        manager.onLayoutCompleted = null
                        setScrollListeners(scrollListeners)
                    }

                    // Forces a layout pass so that the deferred callback runs.
                    layoutManager.requestLayout()
                }
            }
        }
    }

    /**
     * Needs a refresh when either activities or service calls are flagged; clearRefreshManager
     * clears both flags.
     */
    override fun checkIfNeedRefresh(): Boolean =
        RefreshManager.getInstance().checkIfNeedRefresh(DTOActivity::class.java) ||
                RefreshManager.getInstance().checkIfNeedRefresh(DTOServiceCall::class.java)

    override fun clearRefreshManager() {
        RefreshManager.getInstance().remove(DTOActivity::class.java)
        RefreshManager.getInstance().remove(DTOServiceCall::class.java)
    }

    /**
     * A change in the default time zone since the last check reloads the content. The title event
     * is posted on every resume.
     */
    override fun onResume() {
        super.onResume()
        val defaultTimeZoneId = TimeUtil.getDefaultTimeZoneId()
        if (defaultTimeZoneId != timeZoneId) {
            timeZoneId = defaultTimeZoneId
            onRefreshContent()
        }
        EventBusUtils.post(UpdateCustomTitleEvent(this))
    }


    /**
     * Only a logout notification has an effect here: it cancels the pending load.
     */
    override fun notificationPosted(notification: NotificationCenter.Notification?, data: Bundle) {
        if (notification == NotificationCenter.Notification.UserLoggedOut) {
            cancelOngoingRequest()
        }
    }

    override fun getDTOClass() = DTOActivityWithDay::class.java

    /**
     * List rows are DTOActivityWithDay, but their details open as DTOActivity.
     */
    override fun getItemDetailsClass(item: DTOActivityWithDay) = DTOActivity::class.java

}
