/*
 * Shows time-recording records (person reservations, mileage, time efforts and work times) in a
 * calendar that switches between day, week and month views, and opens a record's details screen
 * when it is tapped. When the view is created, the fragment reads an optional filter, wires up the
 * tab radio group and arrow buttons, and starts a load. On a background coroutine, each DTO type
 * gets an SQL query for the requested date range, its rows become DTOs with per-type extra fields,
 * and TimeRecordingEventGenerator turns those into calendar events. The events either go into a
 * newly created child CalendarFragment on the main thread or are posted on the event bus to the
 * existing one. TimeRecordingCalendarContext holds the shared start date, end date and view type
 * that loads, the date label and the listener callbacks all read and write.
 */
package com.galderel.android.modules.timeRecording

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.galderel.android.BaseFragment
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.getTranslatedValue
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOMileage
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.entities.dto.DTOPersonReservationType
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTimeEffort
import com.galderel.android.entities.dto.DTOTimeTask
import com.galderel.android.entities.dto.DTOWorkTime
import com.galderel.android.entities.dto.DTOWorkTimeTask
import com.galderel.android.entities.util.DateRange
import com.galderel.android.modules.IModuleComponent
import com.galderel.android.modules.filter.BaseFilterEntity
import com.galderel.android.modules.filter.Filterable
import com.galderel.android.modules.filter.entity.TimeRecordingFilterEntity
import com.galderel.android.modules.reservation.PersonReservationDetailContainer
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.RefreshManager
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.timeRecordingCalendar.fragments.CalendarEventData
import com.galderel.android.widgets.timeRecordingCalendar.fragments.CalendarFragment
import com.galderel.android.widgets.timeRecordingCalendar.helpers.CalendarHolderHelper
import com.galderel.android.widgets.timeRecordingCalendar.helpers.CalendarSelectedTimeListener
import com.galderel.android.widgets.timeRecordingCalendar.helpers.CalendarType
import com.galderel.android.widgets.timeRecordingCalendar.models.Event
import com.galderel.extensions.empty
import com.galderel.extensions.toArrayList
import com.sap.fsm.R

import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.sqlcipher.Cursor

import org.joda.time.DateTime
import com.galderel.android.entities.util.getDateRangeForDay
import com.galderel.android.entities.util.getDateRangeForMonth
import com.galderel.android.entities.util.getDateRangeForWeek
import com.galderel.android.entities.util.getMileageStmtForCalendar
import com.galderel.android.entities.util.getPersonReservationStmtForCalendar
import com.galderel.android.entities.util.getRelatedObjectCode
import com.galderel.android.entities.util.getTimeEffortStmtForCalendar
import com.galderel.android.entities.util.getWorkTimeStmtForCalendar

/**
 * Acts as the child calendar's selection listener and as a Filterable, so a host screen can narrow
 * which DTO types are loaded and which rows match.
 */
class TimeRecordingCalendarFragment : BaseFragment(), IModuleComponent,
    CalendarSelectedTimeListener, Filterable {

    private var radioGroup: RadioGroup? = null
    private var showingDateRange: TextView? = null
    /**
     * While null, every type in allDtosTypes is loaded with no extra filter statement;
     * setFilterEntity replaces it.
     */
    private var filterEntity: TimeRecordingFilterEntity? = null

    /**
     * Converts DTOs to events, and is asked in eventClicked for the DTO class behind a clicked
     * event id.
     */
    private val eventProcessor = TimeRecordingEventGenerator()
    /**
     * Single source of the current start date, end date and calendar type; listeners write it, and
     * loads and the date label read it.
     */
    private val timeRecordingContext = TimeRecordingCalendarContext()

    /**
     * Children are cancelled in onDestroyView and the scope itself in onDestroy.
     */
    private val uiScope = ScopeProvider.newScope()

    /**
     * Looked up by tag on every access, so it is null until updateFragment has committed a child
     * or when fragmentManager is null; the arrow buttons then do nothing.
     */
    private val calendarFragment: CalendarFragment?
        get() = fragmentManager?.findFragmentByTag(CALENDAR_FRAGMENT_TAG) as? CalendarFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_new_calendar_base, container, false)
        // Read here, before onViewCreated starts the first load, so that load already applies the
        // filter.
        filterEntity = arguments?.getParcelable("filter_entity_key")
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        radioGroup = view.findViewById(R.id.calendar_tab_layout)
        showingDateRange = view.findViewById(R.id.date_frame_tv)

        addListeners(view)
        // Passing true makes the first load create the child calendar fragment.
        loadData(true)
        updateSelectedDateView()
    }

    private fun startLoadingData(
        startDate: Long,
        @CalendarType calendarType: Int,
        needRecreateFragment: Boolean
    ) {
        // Database queries run on the default dispatcher; only the fragment transaction switches
        // to the main dispatcher below.
        uiScope.launch(DispatcherProvider.default) {
            val eventList = ArrayList<Event>()

            // Reset runs before the per-type queries below feed process, and before
            // getTopViewUpdateEvent reads the generator's results.
            eventProcessor.resetData()
            // Per-type callbacks run after DBUtilities has copied the cursor's columns into a DTO,
            // to fill in objects the generic mapping leaves unset; types with no entry get a null
            // callback.
            val dtoPostProcessorsMap = mapOf<Class<out DTOSyncObject>, ((DTOSyncObject, Cursor) -> Unit)>(
                DTOPersonReservation::class.java to { dto, cursor ->
                    dto as DTOPersonReservation
                    val type = DTOPersonReservationType().also {
                        // getColumnIndex returns -1 when the query has no such column, and the
                        // color stays null; an integer column is stored as its decimal string, for
                        // example -65536 becomes "-65536".
                        it.color = (cursor.getColumnIndex("TYPE_COLOR").takeIf { colorIndex -> colorIndex >= 0 })?.let { colorIndex ->
                            when (cursor.getType(colorIndex)) {
                                Cursor.FIELD_TYPE_INTEGER -> cursor.getInt(colorIndex).toString()
                                Cursor.FIELD_TYPE_STRING -> cursor.getString(colorIndex)
                                else -> null
                            }
                        }
                        // String values are resolved through getTranslatedValue using the column
                        // name; other column types give a null name.
                        it.name = (cursor.getColumnIndex("TYPE_NAME").takeIf { nameIndex -> nameIndex >= 0 })?.let { nameIndex ->
                            when (cursor.getType(nameIndex)) {
                                Cursor.FIELD_TYPE_INTEGER -> cursor.getInt(nameIndex)
                                Cursor.FIELD_TYPE_STRING -> cursor.getTranslatedValue(nameIndex, "TYPE_NAME")
                                else -> null
                            } as TranslatableString?
                        }
                    }
                    dto.type = type
                },
                DTOMileage::class.java to { dto, cursor ->
                    dto as DTOMileage
                    // The mileage's fetched object and its related object, when present, are each
                    // resolved with getDTOAvailable.
                    dto.fetchObject()?.run {
                        relatedObject?.run {
                            this.getDTOAvailable()
                        }
                    }
                },
                DTOWorkTime::class.java to { dto, cursor ->
                    dto as DTOWorkTime
                    dto.task = DTOWorkTimeTask().also {
                        // name is a non-null property here, so it is set only when a value was read
                        (cursor.getColumnIndex("TYPE_NAME").takeIf { nameIndex -> nameIndex >= 0 })?.let { nameIndex ->
                            when (cursor.getType(nameIndex)) {
                                Cursor.FIELD_TYPE_INTEGER -> cursor.getInt(nameIndex)
                                Cursor.FIELD_TYPE_STRING -> cursor.getTranslatedValue(nameIndex, "TYPE_NAME")
                                else -> null
                            } as TranslatableString?
                        }?.let { name -> it.name = name }
                    }
                    // The person is resolved with getDTOAvailable only when it is present.
                    dto.person?.run {
                        this.getDTOAvailable()
                    }
                },
                DTOTimeEffort::class.java to { dto, cursor ->
                    dto as DTOTimeEffort
                    getRelatedObjectCode(dto)
                    // The creating person, when present, is resolved the same way as for work
                    // times.
                    dto.createPerson?.run {
                        this.getDTOAvailable()
                    }

                    (cursor.getColumnIndex("TYPE_NAME").takeIf { it >= 0 })?.let { taskNameIndex ->
                        val taskName = when (cursor.getType(taskNameIndex)) {
                            Cursor.FIELD_TYPE_INTEGER -> cursor.getInt(taskNameIndex)
                            Cursor.FIELD_TYPE_STRING -> cursor.getTranslatedValue(taskNameIndex, "TYPE_NAME")
                            else -> null
                        } as TranslatableString?

                        if (taskName != null) {
                            dto.task = DTOTimeTask().also { it.name = taskName }
                        }
                    }
                }
            )

            // A filter's type list replaces the default list; types for which getQueryForDto has
            // no statement return a null query and are skipped.
            for (dtoType in (filterEntity?.types ?: allDtosTypes)) {
                getQuery(startDate, calendarType, dtoType)?.let { query ->
                    eventList.addAll(getEventList(query, dtoType, dtoPostProcessorsMap[dtoType]))
                }
            }

            // The top view event uses the context's start and end dates, while the
            // CalendarEventData below uses the range computed from the startDate argument.
            EventBusUtils.post(
                eventProcessor.getTopViewUpdateEvent(
                    timeRecordingContext.startDate,
                    timeRecordingContext.endDate
                )
            )
            // Immutable snapshot handed to the bus or the new fragment.
            val list = eventList.toList()
            // Without recreation, the existing child receives events through the bus together with
            // the requested range and type; for type 2 this is the week range around startDate.
            if (!needRecreateFragment) {
                val range = getRequestedDateRange(startDate, calendarType)
                EventBusUtils.post(CalendarEventData(range.startDate, range.endDate, calendarType, list))
            }
            // Fragment transactions must run on the main thread, so the switch wraps only
            // updateFragment.
            withContext(DispatcherProvider.main) {
                if (needRecreateFragment) {
                    updateFragment(startDate, list, calendarType)
                }
            }
        }
    }

    /**
     * Recreating the fragment only when the calendar type changes or the calendar screen is loaded.
     */
    private fun updateFragment(startDate: Long, events: List<Event>, @CalendarType calendarType: Int) {
        // The helper picks the fragment for the calendar type and receives the events directly, so
        // they are not posted on the bus in this case.
        val calendarFragment = CalendarHolderHelper.getCalendarFragmentHolder(calendarType, events.toArrayList(), this)
        calendarFragment.arguments = Bundle().also {
            it.putString(
                "week_start_date_time",
                // start date shifted by the time zone offset
                DateTime(startDate.plus(TimeUtil.getTimeZoneOffsetInMills(startDate))).toString()
            )
        }
        // Replacing with CALENDAR_FRAGMENT_TAG is what lets the calendarFragment getter find the
        // child later; with no fragment manager nothing is shown.
        fragmentManager?.beginTransaction()?.replace(
            R.id.calendar_layout,
            calendarFragment,
            CALENDAR_FRAGMENT_TAG
        )?.commit()
    }

    private fun getQuery(
        startDate: Long,
        @CalendarType calendarType: Int,
        objectType: Class<out DTOSyncObject>
    ): String? {
        // The per-type filter statement is null when no filter is set.
        val stmt = filterEntity?.getFilterResultStmtByType(objectType)
        val dateRange = getRequestedDateRange(startDate, calendarType)

        return getQueryForDto(dateRange, objectType, stmt)
    }

    // calendar types: 1 = day, 2 = week, 3 = month
    private fun getRequestedDateRange(
        startDate: Long,
        @CalendarType calendarType: Int
    ) = when (calendarType) {
        // Any other value falls back to a single day.
        2 -> getDateRangeForWeek(startDate)
        1 -> getDateRangeForDay(startDate)
        3 -> getDateRangeForMonth(startDate)
        else -> getDateRangeForDay(startDate)
    }

    /**
     * Each row becomes a fresh instance made with the class's no-argument constructor through
     * reflection, so every DTO class listed must have one.
     */
    private fun <T: DTOSyncObject> getEventList(query: String, objectType: Class<T>, postProcessor: ((DTOSyncObject, Cursor) -> Unit)?): List<Event> {
        val eventList = ArrayList<Event>()

        // use closes the cursor even if a row throws; with no SQL repository or a null cursor, the
        // list stays empty.
        RepositoryProvider.getSqlRepository()?.queryObjs(query)?.use { cursor ->
            while (cursor.moveToNext()) {
                val dtoObject = objectType.newInstance()
                DBUtilities.setValuesOfObj(dtoObject, cursor)
                postProcessor?.invoke(dtoObject, cursor)
                // When the fragment is detached, context is null, so rows are still read but yield
                // no events.
                context?.let { nonNullContext ->
                    eventProcessor.process(dtoObject, nonNullContext)?.run {
                        eventList.add(this)
                    }
                }
            }
        }

        return eventList
    }

    private fun getQueryForDto(
        dateRange: DateRange,
        objectType: Class<out DTOSyncObject>,
        filter: String?
    ): String? {
        // Matches on exact class equality, so a subclass or any other type gets no statement and
        // is skipped.
        return when (objectType) {
            DTOPersonReservation::class.java -> getPersonReservationStmtForCalendar(
                dateRange,
                filter
            )
            DTOMileage::class.java -> getMileageStmtForCalendar(dateRange, filter)
            DTOTimeEffort::class.java -> getTimeEffortStmtForCalendar(
                dateRange,
                filter
            )
            DTOWorkTime::class.java -> getWorkTimeStmtForCalendar(
                dateRange,
                filter
            )
            else -> null
        }
    }

    /**
     * Adding the listeners to UI views.
     */
    private fun addListeners(rootView: View) {
        // Order matters: the context gets the new type first, so the reload, the label and the
        // activity callback all see the new range.
        radioGroup?.setOnCheckedChangeListener { _, checkedId ->
            val calendarType = when (checkedId) {
                R.id.day -> 1
                R.id.week -> 2
                R.id.month -> 3
                else -> 1
            }

            timeRecordingContext.setNewCalendarType(calendarType)
            loadData(true)
            updateSelectedDateView()
            updateStartDayForNewlyCreatedDtoObject()
        }

        val rightIb: ImageButton? = rootView.findViewById(R.id.date_right_ib)
        // Paging is delegated to the child calendar; when there is no child, a tap does nothing.
        rightIb?.setOnClickListener { calendarFragment?.goRight() }

        val leftIb: ImageButton? = rootView.findViewById(R.id.date_left_ib)
        leftIb?.setOnClickListener { calendarFragment?.goLeft() }
    }

    /**
     * Loading data from db and updating UI. Called when we select different day/week/month or when selecting
     * the new day in month view.
     */
    private fun loadData(needUpdateFragment: Boolean = false) {
        // With the default false, the existing child is kept and fed through the event bus.
        startLoadingData(timeRecordingContext.startDate, timeRecordingContext.type, needUpdateFragment)
    }

    override fun getSearchDTOType(): String {
        // Search is disabled for this screen (see isSearchEnabled), and the search DTO type is
        // empty.
        return String.empty()
    }

    /**
     * Updating the text which shows currently selected date from the calendar.
     */
    private fun updateSelectedDateView() {
        val startDate = timeRecordingContext.startDate
        // The week label shows the start date without a year and the end date with one, for
        // example "03 March - 09 March 2025 ", including the trailing space.
        showingDateRange?.text = when (timeRecordingContext.type) {
            1 -> {
                TimeUtil.format("EEEE, dd MMMM yyyy", startDate)
            }

            2 -> {
                val startDateFormatted = TimeUtil.format("dd MMMM", startDate)
                val endDateFormatted = TimeUtil.format("dd MMMM yyyy", timeRecordingContext.endDate)
                "$startDateFormatted - $endDateFormatted "
            }

            3 -> TimeUtil.format("MMMM yyyy", startDate)

            else -> TimeUtil.format("EEEE, dd MMMM yyyy", startDate)
        }
    }

    /**
     * Tells the activity which day newly created objects should start on; null unless the day view is shown.
     */
    private fun updateStartDayForNewlyCreatedDtoObject() {
        (activity as? TimeRecordingDayChangeCallback)?.onNewDate((timeRecordingContext.startDate).takeIf { timeRecordingContext.type == 1 })
    }

    override fun startDateUpdated(startTime: DateTime) {
        // Both sides are reduced to the start of their day, so a report that falls on the day
        // already shown changes nothing and triggers no reload.
        val updatedDate = TimeUtil.trimTimeInformation(startTime.millis)
        if (updatedDate != TimeUtil.getMinMillionsOfDay(timeRecordingContext.startDate)) {
            timeRecordingContext.startDate = updatedDate
            updateStartDayForNewlyCreatedDtoObject()
            updateSelectedDateView()
            // Reloads without recreating the child, so the bus delivers the new range to the
            // current calendar.
            loadData()
        }
    }

    override fun dayClicked(startTime: Long) {
        // The context is set to the clicked day and type 1 before the day button is checked, so
        // the radio listener reloads, recreates the fragment and relabels for that day.
        timeRecordingContext.setDefaultStartDateForCalendarType(
            TimeUtil.getMinMillionsOfDay(
                startTime
            ), 1
        )
        radioGroup?.findViewById<RadioButton>(R.id.day)?.isChecked = true
    }

    override fun eventClicked(id: String) {
        // An id the generator does not know gives a null type and nothing opens; the new instance
        // carries only the id, which the details screen uses to bind the record.
        eventProcessor.getEventType(id)?.newInstance()?.run {
            this.id = id
            startActivityForResult(getDetailsScreenIntent(this), RC_DETAILS_SCREEN)
        }
    }

    private fun <T: DTOSyncObject> getDetailsScreenIntent(dto: T) = run {
        // Person reservations always open PersonReservationDetailContainer; every other DTO names
        // its own container.
        val intent = when(dto) {
            is DTOPersonReservation -> Intent(activity, PersonReservationDetailContainer::class.java)
            else ->  Intent(activity, dto.pickDetailContainer())
        }

        val detailsScreenData = UserInfo().also { userInfo ->
            userInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW)
            // The details screen binds the record through this id argument together with the DTO's
            // class.
            val bindArgs = arrayOf(ReflectArgs("id", dto.javaClass, dto.id))
            userInfo.putInfo("general_target_activity_titile", dto.pickModuleTitle())
            userInfo.putInfo("general_dto_bind_args", bindArgs)
            // The screen opens in show mode and not for editing.
            userInfo.putInfo("general_target_activity_is_editing", false)
        }
        intent.putExtra("general_user_info_key", detailsScreenData as Parcelable)
        intent
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Any result from the details screen triggers a reload, whatever resultCode it
            // carries.
            requestCode == RC_DETAILS_SCREEN -> {
                loadData()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Each start sends the activity the day for new objects again, which is null unless the
        // day view is active.
        updateStartDayForNewlyCreatedDtoObject()
        val dtoWithUpdatedData = arrayListOf<Class<*>>()
        // Each known type is checked with RefreshManager; one reload covers however many types are
        // flagged.
        for (dtoClass in allDtosTypes) {
            if (RefreshManager.getInstance().checkIfNeedRefresh(dtoClass)) {
                dtoWithUpdatedData.add(dtoClass)
            }
        }
        if (dtoWithUpdatedData.isNotEmpty()) {
            loadData()
        }
    }

    override fun onDestroyView() {
        // Cancelling only the children stops running loads once the view is gone while keeping the
        // scope usable if the view is created again.
        uiScope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The scope is cancelled for good only when the fragment itself is destroyed.
        ScopeProvider.cancel(uiScope)
        super.onDestroy()
    }

    override fun setFilterEntity(
        newFilterEntity: BaseFilterEntity?,
        currentSearchText: String?
    ): Boolean {
        // A null current filter always reloads, even when the new one is also null; a filter of
        // another class is stored as null, so every default type is loaded. Returns true only when
        // a reload was started.
        return if (this.filterEntity == null || this.filterEntity != newFilterEntity) {
            this.filterEntity = newFilterEntity as? TimeRecordingFilterEntity
            loadData()
            true
        } else
            false
    }

    /**
     * These search and fetch hooks are empty because this screen has nothing to search or
     * prefetch.
     */
    override fun fetchObjectData() {}

    override fun isSearchEnabled(): Boolean {
        return false
    }

    override fun onBarcodeSearch(barcodeValue: String?) {}

    override fun onPrepareSearchStmt(filter: String?) {}

    override fun onSearch(query: String?) {}

    override fun onSearch(query: String?, forceQuery: Boolean) {}

    companion object {
        private const val CALENDAR_FRAGMENT_TAG = "CALENDAR_FRAGMENT_TAG"
        /**
         * Request code for the details screen, matched in onActivityResult.
         */
        private const val RC_DETAILS_SCREEN = 2152
    }
}
