/*
 * Shows the logbook as a list of events grouped under day-marker rows, with a header for the
 * visible date and a sum header of completed activities, completed checklists and work time. On
 * the first page the adapter runs one SQL query, walks the cursor, keeps rows allowed by the
 * external-only filter, inserts a DayOfWeek marker whenever the weekday changes and tallies counts
 * that are pushed to the sum header on the main dispatcher. A click resolves the related object on
 * a background dispatcher and starts its detail screen with request code 10; the result clears and
 * reloads the list while keeping the scroll position. Picking a calendar date either scrolls
 * within the current week or posts a sticky LogbookChangeWeek event, which onResume reads into
 * initialDate and then removes. EventBus registration lasts from onCreateView to onDestroyView.
 */
package com.galderel.android.modules.logbook

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.WorkerThread
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.GalderelException
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.async.lists.ListLoadingResponse
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.components.translation.values.TranslateValueExpressionUpdater
import com.galderel.android.components.translation.values.TranslateValueMetaDataProvider
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.DtoObjectType
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOChecklistTemplate
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOExpense
import com.galderel.android.entities.dto.DTOLogbook
import com.galderel.android.entities.dto.DTOMaterial
import com.galderel.android.entities.dto.DTOMileage
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.entities.dto.DTOPurchaseOrder
import com.galderel.android.entities.dto.DTOSalesOrder
import com.galderel.android.entities.dto.DTOSalesQuotation
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTeam
import com.galderel.android.entities.dto.DTOTimeEffort
import com.galderel.android.entities.dto.DTOWorkTime
import com.galderel.android.entities.util.possibleLogbookInternalObjectTypes
import com.galderel.android.entities.util.calculateEffortsTime
import com.galderel.android.entities.util.getDaysList
import com.galderel.android.home.timeline.CalendarDialogFragment
import com.galderel.android.modules.filter.entity.LogbookFilterEntity
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.modules.list.BaseModuleRecycleListFragmentWithFabButtons
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.bff.context.BffLogbookReadSyncContext
import com.galderel.android.sync.bff.context.BffServiceDataWriteSyncContext
import com.galderel.android.sync.bff.sync.BffSync
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.utilities.dialogs.DialogTool
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import com.galderel.android.widgets.logbook.LogbookSumHeaderView
import com.galderel.extensions.addPrefixWithDot
import com.galderel.extensions.isNotNullNorEmpty
import com.sap.fsm.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.sqlcipher.Cursor
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import utilities.Trace
import java.util.Date
import kotlin.math.max
import kotlin.math.min

class LogbookListFragment : BaseModuleRecycleListFragmentWithFabButtons<DTOLogbook, ListLoadingData>(),
    CalendarDialogFragment.CalendarDialogListener {

    /**
     * Tag for Trace logging when a clicked element's type is not openable.
     */
    val TAG = LogbookListFragment::class.java.simpleName

    /**
     * Owns the click and sum-header coroutines; it is cancelled in onDestroy so jobs that finish
     * late don't touch a destroyed fragment.
     */
    private val logbookUIScope = ScopeProvider.newScope()

    private @Volatile var initialDate: Long? = null

    /**
     * Null when the filter entity is not a LogbookFilterEntity; loading shows internal events only
     * on an explicit false, so null behaves like true there.
     */
    private val isShowOnlyExternalEventsFromFilter: Boolean?
        get() = (this.filterEntity as? LogbookFilterEntity)?.isShowOnlyExternalEvents

    /**
     * The UI of the list will have to change between LOGBOOK elements, and WEEK days elements.
     * That's why we juggle with ViewType here.
     */
    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOLogbook, out BaseRecyclerListViewHolder<DTOLogbook>, ListLoadingData> {
        // One adapter serves both day markers and logbook rows, told apart by
        // getNormalItemViewType.
        return LogbookAdapter()
    }

    /**
     * The ordinals of these values are the RecyclerView view-type ints.
     */
    enum class ViewType {
        LOGBOOK,
        WEEK_DAY
    }

    private val listHeader: LogbookListHeader = LogbookListHeader()
    /**
     * Assigned in onCreateView; loading checks isInitialized before writing counts because the
     * query can finish before any view exists.
     */
    private lateinit var listSumHeader: LogbookSumHeaderView

    /**
     * Logbook can hold any type of element that exists which creates events that can be added to logbook.
     */
    private val possibleLogbookObjectTypes: Set<Class<out DTOSyncObject>> = setOf(
        DTOActivity::class.java,
        DTOServiceCall::class.java,
        DTOChecklistInstance::class.java,
        DTOEquipment::class.java,
        DTOTimeEffort::class.java,
        DTOWorkTime::class.java,
        DTOMileage::class.java,
        DTOSalesOrder::class.java,
        DTOExpense::class.java,
        DTOMaterial::class.java,
        DTOTeam::class.java,
        DTOSalesQuotation::class.java,
        DTOPurchaseOrder::class.java,
        DTOPersonReservation::class.java
    )
    /**
     * Gives the date of the first visible row: a DayOfWeek marker yields its trimmed day, a
     * logbook row its createDateTime. The result is null when the layout manager is not linear or
     * the adapter is empty.
     */
    private val firstDateInListCallback: () -> Long? = {
        var currentDateInList: Long? = null
        (recyclerView?.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
            if (!adapter.isEmpty()) {
                // The visible position is passed on unchecked; the looked-up item is handled as
                // nullable.
                val visiblePosition = layoutManager.findFirstVisibleItemPosition()
                val dtoLogbook = adapter.getItemAtPosition(visiblePosition)
                currentDateInList = if (dtoLogbook is DayOfWeek) dtoLogbook.day else dtoLogbook?.createDateTime
            }
        }
        currentDateInList
    }

    /**
     * Produces three aliased columns that loadListFromDatabase reads back by alias. When the
     * current language is in the supported set, templateName takes the translated expression and
     * falls back to the raw template name through ifnull; otherwise the raw name is used. The
     * parts are joined with ", ".
     */
    override fun getFetchForeignColumns(): String {
        return listOf(
            "$activitySubjectColumnName as activitySubject",
            "$serviceCallSubjectColumnName as serviceCallSubject",
            "${
                if (TranslateValueMetaDataProvider.isCurrentLanguageInSupportedSet())
                    "ifnull(${
                        TranslateValueExpressionUpdater.getTranslatedColumnExpressionNoAlias("name")
                    },${"name".addPrefixWithDot(DBUtilities.getReguarTableName(DTOChecklistTemplate::class.java))})"
                else "name".addPrefixWithDot(DBUtilities.getReguarTableName(DTOChecklistTemplate::class.java))
            } as templateName"
        ).joinToString()
    }


    /**
     * Selecting table.* limits plain columns to the logbook table, so joined tables add only the
     * aliased foreign columns.
     */
    override fun getFetchColumns(): String {
        return listOf(DBUtilities.getReguarTableName(DTOLogbook::class.java) + ".*").joinToString()
    }

    /**
     * Search is off for this list, so the search query is never user-driven.
     */
    override fun isSearchEnabled(): Boolean {
        return false
    }

    /**
     * Synthetic logbook row that carries only the start of a day, so markers and events share one
     * list type; callers tell them apart with `is DayOfWeek`.
     */
    class DayOfWeek(val day: Long) : DTOLogbook()

    /**
     * Adapter that will show a set of Dayofweek and Logbook.
     *
     * `isShowOnlyExternalEvents` will show only logbook that are external.
     */
    inner class LogbookAdapter() : BaseModuleRecycleListFragment<DTOLogbook, ListLoadingData>.ListAdapter() {
        override fun onCreateNormalViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseRecyclerListViewHolder<DTOLogbook>{
            // Markers get the week-day holder; everything else gets the item holder, which also
            // receives this adapter.
            return if (viewType == ViewType.WEEK_DAY.ordinal) {
                LogbookProviderListWeekDayViewHolder(parent)
            } else {
                LogbookProviderListDtoItemViewHolder(parent, this)
            }
        }

        override fun loadListFromDatabase(
            loadData: ListLoadingData?,
            maxSize: Int,
            offset: Int,
            searchQuery: String?
        ): ListLoadingResponse<DTOLogbook> {
            val sortedList = ArrayList<DTOLogbook>()

            // Rows are produced only for offset 0; isPaginatingData is false, so the first call is
            // expected to load the whole list and any other offset returns an empty list.
            if (offset == 0) {
                var completedActivities = 0
                var completedChecklist = 0
                val relatedWorkTime = mutableListOf<String>()
                val sql = getResultQuery(loadData, maxSize, offset, searchQuery)
                // `use` closes the cursor. A null repository or cursor leaves the list empty and
                // the sum header untouched.
                RepositoryProvider.getSqlRepository()?.queryObjs(sql, null)?.use { cursor ->
                    // order arrived in proper order
                    // but needs to be grouped by Days
                    var gotDay = -1
                    while (cursor.moveToNext()) {
                        var subject = getValueFromCursor(cursor, "serviceCallSubject")
                        val activitySubject = getValueFromCursor(cursor, "activitySubject")
                        val templateName = getValueFromCursor(cursor, "templateName")
                        val logbookElement = DTOLogbook()
                        DBUtilities.setValuesOfObj(logbookElement, cursor)

                        // A row is shown if it is external, or if the filter explicitly allows
                        // internal events and its object type is an allowed internal type.
                        // shouldShowInternalEvent returns false for external rows, so the second
                        // clause covers those.
                        if ((isShowOnlyExternalEventsFromFilter == false && shouldShowInternalEvent(logbookElement)) ||
                            logbookElement.external
                        ) {
                            // Subject priority is activity subject, then service call subject,
                            // then template name. Example: activity null, service call "Pump" →
                            // "Pump"; both null → templateName.
                            subject =
                                if (activitySubject == null) if (subject == null) templateName else subject else activitySubject
                            logbookElement.objectName = subject
                            val day = TimeUtil.getDayOfWeek(logbookElement.createDateTime)
                            // Relying on the query's ordering, a marker is added each time the
                            // weekday of createDateTime differs from the previous shown row's
                            // weekday.
                            if (gotDay == -1 || gotDay != day) {
                                gotDay = day
                                // The marker stores the trimmed day start so it compares equal to
                                // initialDate and calendar selections, which are trimmed the same
                                // way.
                                val initialDayOfTheWeek = TimeUtil.trimTime(logbookElement.createDateTime)
                                sortedList.add(DayOfWeek(initialDayOfTheWeek))
                                initialDate?.let { date ->
                                    if (initialDayOfTheWeek == date) {
                                        // The new marker's index becomes the initial scroll target
                                        // when its day matches the requested date.
                                        setFirstPositionToDisplay(sortedList.lastIndex)
                                    }
                                }
                            }

                            sortedList.add(logbookElement)
                        }
                        // The tallies sit outside the visibility check, so hidden rows count as
                        // well. Example: a closed internal activity that the external-only filter
                        // hides still raises completedActivities.
                        if (logbookElement.action == "Closed" && logbookElement.objectType == DtoObjectType.ACTIVITY.name) {
                            completedActivities++
                        } else if (logbookElement.action == "Closed" && logbookElement.objectType == DtoObjectType.CHECKLISTINSTANCE.name) {
                            completedChecklist++
                        } else if (logbookElement.objectType in setOf(
                                DtoObjectType.WORKTIME.name,
                                DtoObjectType.TIMEEFFORT.name
                            )
                        ) {
                            // Work time and time effort ids are collected and summed later in one
                            // calculateEffortsTime call.
                            relatedWorkTime.add(logbookElement.id)
                        }
                    }
                    // The effort total is computed on the loading thread; only the assignment to
                    // views is dispatched to the main dispatcher.
                    val workTime = calculateEffortsTime(relatedWorkTime)
                    logbookUIScope.launch(DispatcherProvider.main) {
                        if (::listSumHeader.isInitialized) {
                            listSumHeader.apply {
                                numberOfCompletedActivities = completedActivities.toString()
                                numberOfCompletedCheckList = completedChecklist.toString()
                                this.workTime = workTime
                            }
                        }
                    }
                }
            }
            return ListLoadingResponse(sortedList)
        }

        /**
         * Matches objectType against DtoObjectType names ignoring case. External rows, null types
         * and unknown types give false; a match is shown only if it is in
         * possibleLogbookInternalObjectTypes.
         */
        private fun shouldShowInternalEvent(logbookElement: DTOLogbook): Boolean {
            return if (logbookElement.external) false else DtoObjectType.values().firstOrNull {
                it.name.equals(logbookElement.objectType, ignoreCase = true)
            }?.let { possibleLogbookInternalObjectTypes.contains(it) } ?: false
        }

        /**
         * getColumnIndex returns -1 for an absent alias, which becomes null here rather than an
         * exception.
         */
        private fun getValueFromCursor(cursor: Cursor, columnName: String): String? {
            val index = cursor.getColumnIndex(columnName)
            return if (index >= 0) cursor.getString(index) else null
        }

        override fun getNormalItemViewType(position: Int): Int {
            // Day markers map to WEEK_DAY and every other item maps to LOGBOOK.
            return (if (getItem(position) is DayOfWeek) ViewType.WEEK_DAY else ViewType.LOGBOOK).ordinal
        }

        /**
         * Will try to find the position of a particular day marker inside the currently fetched events on the list.
         *
         * For each logbook we add to the list, we add 1 day of the week (only if its not already added).
         * The day position is stored in the class val `day` of [DayOfWeek]
         *
         * @param dateTime the Time we try to find the day marker
         * @return position inside the current list of the [DayOfWeek] or null if the marker isn't here
         */
        fun findItemPositionOfDayBasedOnTime(dateTime: Long): Int? {
            // Linear scan of the loaded list. dateTime must be a trimmed day start to equal a
            // marker's day; the result is null when nothing is loaded or no marker matches.
            currentList?.let { currentList ->
                for ((index, logBookElement) in currentList.withIndex()) {
                    if (logBookElement is DayOfWeek && logBookElement.day == dateTime) {
                        return index
                    }
                }
            }
            return null
        }
    }

    private val serviceCallSubjectColumnName: String
    private val activitySubjectColumnName: String
    private val templateIdColumnName: String

    init {
        val activityTableName = DBUtilities.getReguarTableName(DTOActivity::class.java)
        val checklistTemplateTableName = DBUtilities.getReguarTableName(DTOChecklistTemplate::class.java)
        val serviceCallTableName = DBUtilities.getReguarTableName(DTOServiceCall::class.java)
        // table-qualified names of the columns taken from the related tables
        activitySubjectColumnName = "$activityTableName.subject"
        serviceCallSubjectColumnName = "$serviceCallTableName.subject"
        templateIdColumnName = "$checklistTemplateTableName.id"
    }

    override fun onDestroy() {
        // Cancelling before super stops pending click and header jobs while the fragment is still
        // intact.
        ScopeProvider.cancel(logbookUIScope)
        super.onDestroy()
    }

    override fun onItemClicked(item: DTOLogbook?, position: Int) {
        // Null items are ignored.
        item?.let { onItemClicked(it) }
    }

    /**
     * will execute the following code when user clicks an item in the list.
     * check if the element can be opened -> `possibleLogbookObjectTypes`
     * if so, will launch an intent to open the item in the corresponding format.
     */
    internal fun onItemClicked(logbook: DTOLogbook): Job = logbookUIScope.launch(DispatcherProvider.default) {
        // Fetching the logbook's object and its related object runs on the default dispatcher, off
        // the main thread.
        val logbookElement = logbook.fetchObject()?.getRelatedObject()

        // A missing, unavailable or deleted target shows a non-modal message on the main
        // dispatcher instead of opening anything.
        if (logbookElement == null || !logbookElement.getDTOAvailable() || logbookElement.isDeleted) {
            withContext(DispatcherProvider.main) {
                DialogTool.showNonModalMessage(
                    GalderelApplication.mContext,
                    Language.trans(R.string.logbook_object_not_found)
                )
            }
        } else {
            // The match uses the exact runtime class, so a subclass of a listed DTO is not opened
            // and is logged instead.
            if (possibleLogbookObjectTypes.contains(logbookElement.javaClass)) {
                val intent =
                    getDetailsActivityIntent(logbookElement, logbookElement.javaClass, logbookElement.realGuid)
                (intent.getSerializableExtra("general_user_info_key") as UserInfo).putInfo(
                    "single_item_detail_guid",
                    logbookElement.realGuid
                )
                // The activity starts on the main dispatcher with request code 10, which
                // onActivityResult watches for.
                withContext(DispatcherProvider.main) {
                    this@LogbookListFragment.activity?.startActivityFromFragment(
                        this@LogbookListFragment,
                        intent,
                        10
                    )
                }
            } else {
                Trace.e(TAG, "type ${logbookElement.javaClass} not supported in logbook")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On return from a detail screen, the first visible position is saved as the display
        // target and initialDate is cleared so loading does not replace it with a calendar day.
        // The list is then emptied and refetched.
        if (requestCode == 10) {
            (recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
                val currentPosition = layoutManager.findFirstVisibleItemPosition()
                initialDate = null
                setFirstPositionToDisplay(currentPosition)
            }
            // reset of list forces a scroll to previous position
            adapter.submitList(null)
            fetchObjectData()
        }
    }

    override fun processFilterFabClick() {
        // Posts the toggled value: when internal events are currently shown (false) it posts true;
        // when the flag is true or null it posts false. This fragment's own onFilterChange
        // receives the event.
        EventBusUtils.post(LogbookFilterChange(isShowOnlyExternalEventsFromFilter == false))
    }

    override fun createDefaultFilterEntity(): LogbookFilterEntity {
        // Each new default entity starts without the external-only flag, which onFilterChange then
        // sets.
        return LogbookFilterEntity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class inflates the layout; the setup below runs only if a view was produced.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.let {
            // using the passed bundle we can setup the UI on the top and also the possibility to scroll to the day the user selected on calendar

            val logbookHeaderView = view.findViewById<View>(R.id.logbookHeader)
            // The header gets the week start, base day, this fragment as calendar listener and the
            // callback that reports the first visible date.
            listHeader.init(logbookHeaderView, currentWeek, currentDay, this, firstDateInListCallback)

            listSumHeader = view.findViewById(R.id.logbookSumHeader)

            // Registration is paired with the unregister in onDestroyView, so events arrive only
            // while a view exists.
            EventBusUtils.registerEventBus(this)
            // The tag marks the view that belongs to the current week.
            if (isCurrentWeekFragment) {
                view.tag = "CURRENT_WEEK_FRAGMENT_VIEW"
            }
            initDateProvider()
        }
        (fragmentActivity as? ILogbookFilterProvider)?.isShowOnlyExternalEvents?.let {
            onFilterChange(LogbookFilterChange(it))
        }
        return view
    }

    // used as callback after we scroll in the list, to find out the new position from the list of logbook and position of
    // DayOfTheWeek header within it
    private fun initDateProvider() {
        // The header date refreshes only when scrolling comes to rest, not on every scroll step.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    listHeader.setCurrentDateInList(firstDateInListCallback.invoke())
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusUtils.unregisterEventBus(this)
    }

    override fun onResume() {
        super.onResume()

        // The sticky event is consumed once: initialDate is set, the list scrolls if the marker is
        // already loaded, and the event is removed so later resumes don't repeat it. If the list
        // is not yet loaded, initialDate steers the first position during loading.
        EventBusUtils.getStickyEvent(LogbookChangeWeek::class.java)?.let { event ->
            initialDate = event.date
            initialDate?.apply {
                scrollToDate(this)
            }
            EventBusUtils.removeStickyEvent(LogbookChangeWeek::class.java)
        }
    }

    /**
     *  Scrolls to the day marker of the given date, using an offset of 0
     *  so that the desired View goes to the top of the page.
     */
    private fun scrollToDate(date: Long) {
        (adapter as? LogbookAdapter)?.let { logbookAdapter ->
            logbookAdapter.findItemPositionOfDayBasedOnTime(date)?.let { position ->
                (recyclerView.layoutManager as? LinearLayoutManager)?.apply {
                    // An offset of 0 puts the marker at the top edge of the list.
                    scrollToPositionWithOffset(position, 0)
                }
                listHeader.setCurrentDateInList(null)
            }
        }
    }
    private val currentWeek: Long
        private get() {
            // The week start is read from the fragment's userInfo.
            return userInfo.getLong("key_first_week_day")
        }
    private val currentDay: Long
        private get() {
            // The base day comes from userInfo; the header and the calendar date window are built
            // around it.
            return userInfo.getLong("logbook_key_base_day")
        }
    private val isCurrentWeekFragment: Boolean
        private get() {
            // userInfo says whether this fragment shows the current week.
            return userInfo.getBoolean("logbook_key_is_current_week_fragment")
        }

    override fun setupListDivider(recyclerView: RecyclerView) {
        // Don't need to use any separator for this view
    }

    override fun onDismiss() {
        // Dismissing the calendar is forwarded to the header.
        listHeader.onDismiss()
    }

    override fun onDateSelected(date: Date?, hasData: Boolean) {
        // A null date is ignored. A date in another week posts a sticky LogbookChangeWeek with the
        // trimmed day and week difference; a date in the current week only scrolls to that day's
        // marker.
        date?.let { date ->
            val selectedTime = date.time
            val formattedSelectedTime = TimeUtil.trimTime(selectedTime)
            val newFirstWeekDay = TimeUtil.getFirstDayOfWeek(selectedTime)
            val differenceFromCurrent = TimeUtil.getDifferenceFromCurrentWeek(currentWeek, newFirstWeekDay)
            if (differenceFromCurrent != 0) {
                EventBusUtils.postSticky(LogbookChangeWeek(formattedSelectedTime, differenceFromCurrent))
            } else {
                scrollToDate(formattedSelectedTime)
            }
        }
    }

    @LayoutRes
    override fun getFragmentLayoutId(): Int = R.layout.logbook_list_fragment

    override fun getDTOClass(): Class<DTOLogbook> = DTOLogbook::class.java

    @WorkerThread
    override fun getDatesWithItems(newMonthDates: List<Date>?): MutableList<Date> {
        val datesWithItems = ArrayList<Date>()
        if (newMonthDates.isNotNullNorEmpty()) {
            val dateDisplayed = currentDay
            val minDate = TimeUtil.getMinMillionsOfDay(TimeUtil.addDays(dateDisplayed, -60))
            val start = max(minDate, newMonthDates!![0].time)
            val end = min(
                TimeUtil.getMaxMillionsOfDay(dateDisplayed),
                newMonthDates[newMonthDates.size - 1].time
            )
            val days = getDaysList(start, end)
            newMonthDates.forEach { d -> if (days.contains(d)) datesWithItems.add(d) }
        }
        return datesWithItems
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(GalderelException::class)
    fun onNewLogbookCreated(event: LogbookNewExternalLog) {
        // A new external log starts an asynchronous read and write BFF sync; this fragment reloads
        // on LogbookAfterSyncUpdate.
        BffSync.runReadAndUpdateAsync(BffLogbookReadSyncContext(), BffServiceDataWriteSyncContext())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewLogbookCreated(event: LogbookAfterSyncUpdate) {
        fetchObjectData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFilterChange(event: LogbookFilterChange) {
        // A fresh default entity is used each time, so only the external-only flag is carried into
        // the new filter.
        createDefaultFilterEntity().apply {
            isShowOnlyExternalEvents = event.isShowOnlyExternalEvents
            setFilterEntity(this, null)
        }
    }

    /**
     * The list scrolls after each fetch, which honours setFirstPositionToDisplay.
     */
    override fun isScrollAfterFetch(): Boolean = true

    /**
     * With pagination off, loadListFromDatabase does all its work on the offset-0 call.
     */
    override fun isPaginatingData(): Boolean = false

    override fun isListClickAllowed(): Boolean = true
}
