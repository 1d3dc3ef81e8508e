/*
 * Builds the row descriptors for a work-time screen from the bound DTOWorkTime, in create, edit
 * and detail modes. Each row is a computed property that builds a new descriptor on every read and
 * returns null to hide the row. Whether a row shows depends on shouldDisplayRunningScreen,
 * showTimeRows, the current mode and the record's own fields. The group builders and
 * getBaseRowDescriptors put these rows together, so the row getters need onBindDTOCompleted to
 * have set dtoWorkTime first. The three setters change the flags and booking permission that every
 * later row read uses.
 */
package com.galderel.android.descriptor.workTime

import androidx.annotation.VisibleForTesting
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.IDescriptor.ActionModeType
import com.galderel.android.descriptor.IDescriptor.ActionModeType.MODE_PICK
import com.galderel.android.descriptor.IDescriptor.ActionModeType.MODE_SHOW
import com.galderel.android.descriptor.NormalRowDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.WorkTimeRowDescriptor
import com.galderel.android.descriptor.base.DateTimeDescriptor
import com.galderel.android.descriptor.base.DurationDescriptor
import com.galderel.android.descriptor.emme.CanBookComponent
import com.galderel.android.descriptor.emme.ICanBookComponent
import com.galderel.android.descriptor.utils.TimeRunnableDescriptionUtils
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.dto.DTOWorkTime
import com.galderel.android.entities.dto.DTOWorkTimeTask
import com.galderel.android.entities.userinfo.UserInfoUtils
import com.galderel.android.entities.util.DTOPersonUtils
import com.galderel.android.entities.util.DTOTimeRunnableUtils
import com.galderel.android.entities.util.translations.updateDtoWithTranslations
import com.galderel.android.modules.filter.FilterUtils
import com.galderel.android.modules.people.PersonDetailContainer
import com.galderel.android.modules.people.PersonListFragment
import com.galderel.android.modules.people.PersonModuleContainer
import com.galderel.android.modules.workTimeTask.WorkTimeTaskListFragment
import com.galderel.android.modules.workTimeTask.WorkTimeTaskModuleContainer
import com.galderel.android.picker.workTime.WorkTimeUtils
import com.galderel.android.ui.screenconfig.DescriptorListContainer
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.utilities.TimeUtil
import com.sap.fsm.R
import java.util.concurrent.TimeUnit

class WorkTimeDescriptor : ScreenConfigurableDescriptor<DTOWorkTime>() {

    /**
     * Set only by onBindDTOCompleted here; since it is lateinit, reading any row before binding
     * throws UninitializedPropertyAccessException.
     */
    @VisibleForTesting
    lateinit var dtoWorkTime: DTOWorkTime
    /**
     * Sets each time row's isEditable through canBook(isCreateOrEdit); it starts as
     * CanBookComponent(true) and is replaced rather than changed by setTimeBookingChangeable.
     */
    private var canBookComponent: ICanBookComponent = CanBookComponent(true)
    /**
     * When true, the working-time, start, end, break, recurrence and repeat-until rows all return
     * null, and timeDescriptor shows the read-only clock row instead.
     */
    private var shouldDisplayRunningScreen = false
    /**
     * When false, the same time rows are hidden, and the creation group also drops the responsible
     * row.
     */
    private var showTimeRows = true

    override val syncObject: DTOWorkTime get() {
        return dtoWorkTime
    }

    /**
     * The value comes from fetchWorkTime in milliseconds; editing is allowed only when canBook
     * agrees for the current create or edit state.
     */
    private val workingTimeDescriptor: BaseRowDescriptor?
        get() = if (shouldDisplayRunningScreen || !showTimeRows) null
        else DurationDescriptor().apply {
            setIconResId(R.drawable.ic_worktime)
            setLabel(R.string.CSTimeRecDetailView_DurationWorkingTime_L)
            setDurationInMs(dtoWorkTime.fetchWorkTime())
            setId(R.id.effortWorkingTime)
            isEditable = canBookComponent.canBook(isCreateOrEdit)
        }

    /**
     * The row's value is passed as a date UserInfo built from startDateTime rather than as a label
     * string.
     */
    private val startDateDescriptor: BaseRowDescriptor?
        get() = if (shouldDisplayRunningScreen || !showTimeRows) null
        else DateTimeDescriptor().apply {
            setLabel(Language.trans(R.string.CreateActivity_StartDate_L))
            setUserInfo(UserInfoUtils.getDateUserInfo(dtoWorkTime.startDateTime))
            setId(R.id.effortStartDate)
            isEditable = canBookComponent.canBook(isCreateOrEdit)
        }

    private val endDateDescriptor: BaseRowDescriptor?
        get() = if (shouldDisplayRunningScreen || !showTimeRows) null
        else DateTimeDescriptor().apply {
            setLabel(Language.trans(R.string.ActivityDetails_EndDateTime_L))
            setUserInfo(UserInfoUtils.getDateUserInfo(dtoWorkTime.endDateTime))
            setId(R.id.effortEndDate)
            isEditable = canBookComponent.canBook(isCreateOrEdit)
        }

    /**
     * The break is stored in minutes but the duration row takes milliseconds, so 30 minutes
     * becomes 1,800,000 ms.
     */
    private val breakDescriptor: BaseRowDescriptor?
        get() = if (shouldDisplayRunningScreen || !showTimeRows) null else {
            DurationDescriptor().apply {
                setIconResId(R.drawable.ic_emptyscreen)
                setLabel(R.string.CSTimeRecDetailView_DurationBreak_L)
                setDurationInMs(TimeUnit.MINUTES.toMillis(dtoWorkTime.breakInMinutes.toLong()))
                setId(R.id.effortBreak)
                isEditable = canBookComponent.canBook(isCreateOrEdit)
            }
        }

    /**
     * Shown only in create or edit mode, so passing true to canBook matches isCreateOrEdit, which
     * is already true once this branch is reached.
     */
    private val recurrenceDescriptor: BaseRowDescriptor?
        get() = if (shouldDisplayRunningScreen || !showTimeRows || !isCreateOrEdit) null
            else TimeRunnableDescriptionUtils.getRecurrenceDescriptor(
                /*timeRunnable*/ dtoWorkTime,
                /*canBook*/ canBookComponent.canBook(true),
                /*fieldId*/ R.id.workTimeRecurrence,
                /*canOnlyBeChanged*/ false,
                /*labelId*/ R.string.work_time_recurrence
            )

    /**
     * Has all the recurrence row's conditions and also needs recurrence to be enabled on the
     * record, so turning the switch off hides the until date.
     */
    private val repeatUntilDescriptor: BaseRowDescriptor?
        get() = if (shouldDisplayRunningScreen || !showTimeRows || !dtoWorkTime.isRecurrenceEnabled || !isCreateOrEdit) null
                else TimeRunnableDescriptionUtils.getRepeatUntilDescriptor(
                    /*timeRunnable*/ dtoWorkTime,
                    /*fieldId*/ R.id.workTimeUntilDate,
                )

    /**
     * In detail mode this is read-only text of the task code and name. In other modes it is a pick
     * row that opens the work-time task list, sorted by fetchSortStmts and with deleted tasks
     * filtered out.
     */
    private val typeDescriptor: BaseRowDescriptor?
        get() {
            val label = Language.trans(R.string.ActivityDetails_Type_L)
            val desc: BaseRowDescriptor = if (isDetailType) {
                // A null or empty description hides the row in detail mode instead of showing a
                // blank value.
                val effortType = dtoWorkTime.fetchTaskCodeAndNameDescription() ?: return null
                if (effortType.isEmpty()) {
                    return null
                }
                NormalRowDescriptor(label, dtoWorkTime.fetchTaskCodeAndNameDescription())
            } else {
                val task = dtoWorkTime.task
                // The task name is shown once a task is set or the work time can be saved; before
                // that the pick row starts without a value.
                val desc = if (task != null || dtoWorkTime.canBeSaved()) dtoWorkTime.fetchTaskNameDescription() else null
                // Marks the pick row as confirmed only when a task is already set; the second flag
                // comes from the UI permission check on work-time presence.
                val confirm = task != null
                val rowDescriptor = NormalRowDescriptor(label, desc)
                val reflectArgs = arrayOf<ReflectArgs>(ReflectArgs(DTOWorkTimeTask::class.java))
                val confirmUserInfo = UserInfo.getActivityUserInfo(WorkTimeTaskModuleContainer::class.java, label, 0, reflectArgs)
                confirmUserInfo.addModuleListFragmentUserInfo(WorkTimeTaskListFragment::class.java, null, reflectArgs, DTOWorkTimeTask.fetchSortStmts(), FilterUtils.addExcludeDeletedDtosFilter(null))
                rowDescriptor.mUserInfo = confirmUserInfo
                rowDescriptor.configBaseParams(true, DTOWorkTime.hasUIPermissionBlockWorkTimePresence(), confirm, MODE_PICK)
                rowDescriptor
            }
            // Both branches return under the same workTimeType id, so screen config finds the row
            // by one id in every mode.
            desc.id = R.id.workTimeType
            return desc
        }

    /**
     * Detail mode uses the full name and other modes the last name. A null or empty name falls
     * back to userName, so a last name of "" shows the user name. A null person gives null.
     */
    private fun getResponsibleDisplayName(dtoPerson: DTOPerson?): String? {
        if (dtoPerson != null) {
            val name: String?
            name = if (isDetailType)
                dtoPerson.fullName
            else
                dtoPerson.lastName

            return name?.takeIf { it.isNotEmpty() } ?: dtoPerson.userName
        }
        return null
    }

    private val responsibleDescriptor: BaseRowDescriptor?
        get() {
            val mode: ActionModeType
            val dtoPerson = dtoWorkTime.person
            // In detail mode the row is hidden when endDateTime is 0, no person is set, or the
            // person DTO is not available. In create and edit the row stays, with null text and a
            // null guid when no person is set.
            if (isDetailType && (dtoWorkTime.endDateTime == 0L || dtoPerson == null || !dtoPerson.getDTOAvailable())) {
                return null
            }

            mode = if (isEditType || isCreateType) MODE_PICK else MODE_SHOW
            val displayText = getResponsibleDisplayName(dtoPerson)
            val realGuid = dtoPerson?.realGuid()
            val label = Language.trans(R.string.Person_Type_EMPLOYEE)
            val rowDescriptor = NormalRowDescriptor(label, displayText)
            // Carries the current person's realGuid so the opened screen can point at that person,
            // or null when none is set.
            val reflectArgs = arrayOf<ReflectArgs>(ReflectArgs(DTOPerson::class.java, realGuid))

            // Picking opens the person module limited to ERP users by predicateForRelatedUser;
            // showing opens that person's detail screen, titled with the display name.
            if (mode == MODE_PICK) {
                val userInfo = UserInfo.getActivityUserInfo(PersonModuleContainer::class.java, Language.trans(R.string.Person_ERP_Users_L), reflectArgs)
                userInfo.addModuleListFragmentUserInfo(
                    PersonListFragment::class.java,
                    Language.trans(R.string.General_All_L), reflectArgs,
                    DTOPersonUtils.fetchSortStmt(),
                    DTOPersonUtils.predicateForRelatedUser(
                        DTOPerson.DTOPersonType.ERPUSER.name,
                        0
                    )
                )
                rowDescriptor.mUserInfo = userInfo
            } else {
                rowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(
                    PersonDetailContainer::class.java,
                    displayText, reflectArgs
                )
            }
            rowDescriptor.configBaseParams(true, false, false, mode)
            rowDescriptor.id = R.id.workTimeResponsible

            return rowDescriptor
        }

    /**
     * Read-only summary row of start, end, work time, break and total duration. It is built only
     * in detail mode or on the running screen and is null otherwise.
     */
    private val timeDescriptor: BaseRowDescriptor?
        get() {
            return if (isDetailType || shouldDisplayRunningScreen) {
                val startTime = TimeUtil.toLocalDateTimeString(dtoWorkTime.startDateTime)
                // The end time is formatted from both start and end instant, not from the end
                // alone.
                val endTime = WorkTimeUtils.getFormattedEndTime(dtoWorkTime.startDateTime, dtoWorkTime.endDateTime)
                val effortTime = TimeUtil.toHHMMSSFromMillis(dtoWorkTime.fetchWorkTime())
                val effortBreak = DTOTimeRunnableUtils.getBreakDescription(dtoWorkTime)
                val duration = TimeUtil.toHHMMSSFromMillis(dtoWorkTime.fetchDurationTime())

                return WorkTimeRowDescriptor(
                    startTime, endTime,
                    dtoWorkTime.fetchTaskCodeAndNameDescription(), effortTime,
                    effortBreak, duration
                ).apply {
                    // The clock for editing appears only on the running screen, not in plain
                    // detail mode.
                    isShowClockForEditing = shouldDisplayRunningScreen
                    id = R.id.mWorkTimeOrEffortClockTime
                    setMode(MODE_SHOW)
                    isShowBreakTime = isBreakTimeAvailable
                }
            } else null
        }

    /**
     * Read from the company settings on every access, so a change in settings shows at the next
     * build.
     */
    val isBreakTimeAvailable: Boolean
        get() = GalderelApplication.getCompanySettings().isBreakAvailableInEfforts

    /**
     * The cast throws ClassCastException for any other Persistent type. Task translations are
     * applied before fetchObject runs on the record.
     */
    override fun <T : Persistent> onBindDTOCompleted(t: T) {
        dtoWorkTime = t as DTOWorkTime
        val task = dtoWorkTime.task
        if (task != null) {
            updateDtoWithTranslations(task)
        }
        dtoWorkTime.fetchObject()
    }

    override fun getDefaultCreationDescriptor(
        invalidationNewActionMode: ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor?> {
        // Holds a single group with all rows; null entries stand for hidden rows.
        val groupArray: ArrayList<BaseGroupDescriptor?> = ArrayList(1)
        return groupArray.apply {
            add(IDescriptor.CreateGroupViewDescriptor(
                typeDescriptor,
                if (showTimeRows) responsibleDescriptor else null,
                workingTimeDescriptor,
                startDateDescriptor,
                endDateDescriptor,
                breakDescriptor,
                recurrenceDescriptor,
                repeatUntilDescriptor,
                timeDescriptor,
                getNotesDescriptor(dtoWorkTime.remarks, 64_000, false, R.id.mWorkTimeNotes)
            ))
        }
    }


    override fun getDefaultDetailDescriptor(
        invalidationNewActionMode: ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor?> {
        // Two groups: the rows group and then the attachments for this record.
        return ArrayList<BaseGroupDescriptor?>(2).apply {
            add(
                IDescriptor.CreateGroupViewDescriptor(
                    typeDescriptor,
                    responsibleDescriptor,
                    workingTimeDescriptor,
                    startDateDescriptor,
                    endDateDescriptor,
                    breakDescriptor,
                    recurrenceDescriptor,
                    repeatUntilDescriptor,
                    getNotesDescriptor(dtoWorkTime.remarks, 64_000, false, R.id.mWorkTimeNotes)
                ))
            add(getAllDetailAttachmentDescriptor(dtoWorkTime))
        }
    }

    /**
     * Maps screen-config row names to single rows. A hidden row yields newInstance(null), while
     * unknown names go to the superclass.
     */
    override fun getBaseRowDescriptors(name: String): DescriptorListContainer {
        val descriptorContainer = when (name) {
            "workTime.repeat" -> repeatUntilDescriptor?.let { listOf(it) }
            "workTime.workingTime" -> workingTimeDescriptor?.let { listOf(it) }
            "workTime.repeatSwitch" -> recurrenceDescriptor?.let { listOf(it) }
            "workTime.breakTime" -> breakDescriptor?.let { listOf(it) }
            "workTime.responsible" -> responsibleDescriptor?.let { listOf(it) }
            "workTime.task" -> typeDescriptor?.let { listOf(it) }
            "workTime.duration" -> {
                // The duration summary is served here only on the running screen; otherwise the
                // superclass resolves "workTime.duration".
                if (shouldDisplayRunningScreen) {
                    timeDescriptor?.let { listOf(it) }
                } else return super.getBaseRowDescriptors(name)
            }
            "workTime.end" -> endDateDescriptor?.let { listOf(it) }
            "workTime.notes" -> getNotesDescriptor(dtoWorkTime.remarks, 64_000, false, R.id.mWorkTimeNotes)?.let { listOf(it) }
            "workTime.start" -> startDateDescriptor?.let { listOf(it) }
            else -> return super.getBaseRowDescriptors(name)
        }
        return DescriptorListContainer.newInstance(descriptorContainer)
    }

    /**
     * Tells the user-defined-field metadata lookup that these rows belong to work time.
     */
    override fun getUDFMetaObjectType(): DTOUdfMeta.UdfMetaObjectType? = DTOUdfMeta.UdfMetaObjectType.WORKTIME

    /**
     * Affects only descriptors built after the call, because each row getter reads the flag at
     * build time.
     */
    fun setShowTimeRows(showTimeRows: Boolean) {
        this.showTimeRows = showTimeRows
    }

    fun setShouldDisplayRunningScreen(shouldDisplayRunningScreen: Boolean) {
        this.shouldDisplayRunningScreen = shouldDisplayRunningScreen
    }

    fun setTimeBookingChangeable(isTimeBookingChangeable: Boolean) {
        // Later-built time rows become editable only when this component's canBook allows it.
        this.canBookComponent = CanBookComponent(isTimeBookingChangeable)
    }
}
