/*
 * Builds the row descriptors for a multi-assignment checkout screen: a technician header, then up
 * to three expandable sections listing assignments as "ready for checkout", "already checked out"
 * and "not ready". Binding a service checkout or setting a filter raises a flag, and the next
 * creationDescriptor call reloads the checkout activity's related assignments, sorts each one into
 * a bucket and reconciles the checkout's persisted selectedAssignments list. Checkbox rows read
 * their checked state from that list, and the select-all rows carry the ids of their section.
 * onBindDTOCompleted must run before creationDescriptor, because the checkout and its activity are
 * lateinit.
 */
package com.galderel.android.descriptor.checkout.workflowDriven

import android.graphics.drawable.Drawable
import androidx.annotation.StringRes
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.TechnicianHeaderRowData
import com.galderel.android.descriptor.TechnicianHeaderRowDescriptor
import com.galderel.android.descriptor.checkout.workflowDriven.groupheader.CheckoutSectionHeaderDescriptor
import com.galderel.android.descriptor.checkout.workflowDriven.rowdescriptors.SelectAllDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.data.UdfValue
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOIcon
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.dto.extensions.loadDrawable
import com.galderel.android.entities.dtoData.DTOServiceAssignmentStatusDefinitionData
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.DTOServiceAssignmentStatusDefinitionUtils
import com.galderel.android.entities.util.DTOServiceAssignmentStatusUtils
import com.galderel.android.entities.util.DTOServiceCheckoutUtils
import com.galderel.android.entities.util.getAssignmentsForGroupCheckout
import com.galderel.android.entities.util.getIndicatorColorForCheckout
import com.galderel.android.entities.util.hasCheckoutAttachments
import com.galderel.android.modules.act.ActivityDetailContainer
import com.galderel.android.modules.act.ActivityTypeIconProvider
import com.galderel.android.modules.checkout.workflow_driven.filter.CheckoutFilterEntity
import com.galderel.android.modules.filter.GroupCheckoutFilterContainer
import com.galderel.android.modules.filter.getDefaultCheckoutFilterOptions
import com.galderel.android.modules.utils.getHeaderDateCalculator
import com.galderel.android.utilities.udf.UdfValueValidator
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.android.widgets.descriptor.group.ExpandableListGroupDescriptor
import com.galderel.extensions.orEmpty
import com.sap.fsm.R
import java.util.concurrent.CopyOnWriteArrayList

/**
 * removedAssignmentIds are stripped from the selection whenever updateSelectedAssignments
 * preselects assignments, so those ids stay unchecked even though they belong to a section.
 */
class MultipleServiceCheckoutDescriptor(val removedAssignmentIds: List<String>) : IDescriptor() {

    /**
     * DTOServiceCheckout object set in [onBindDTOCompleted]
     */
    private lateinit var dtoServiceCheckout: DTOServiceCheckout

    /**
     * DTOActivity which stands the starting hub for this feature, helps to determine the other assignments related to this
     * checkout
     */
    private lateinit var checkoutActivity: DTOActivity

    /**
     * List of assignments that will be grouped in "Ready For Checkout" section of the list.
     */
    private val readyForCheckout = CopyOnWriteArrayList<DTOActivity>()

    /**
     * List of assignments that will be grouped in "Already Checked Out" section of the list.
     */
    private val alreadyCheckedOut = CopyOnWriteArrayList<DTOActivity>()

    /**
     * List of assignments that will be grouped in "Not Ready For Checkout" section of the list.
     */
    private val notReadyForCheckout = CopyOnWriteArrayList<DTOActivity>()

    /**
     * Check if [loadAssignments] required to be called next time the descriptor creation is triggered
     * For example, after changing the filter this flag must be set to true
     */
    private var isLoadAssignmentsBeforeCreatingDescriptors = false

    /**
     * @see [loadAssignments]
     */
    var filterEntity: CheckoutFilterEntity? = null
        set(value) {
            field = value
            // Any assignment, including null, forces a reload on the next creationDescriptor call;
            // null sends loadAssignments back to the filters cached on disk.
            isLoadAssignmentsBeforeCreatingDescriptors = true
        }

    override fun <T : Persistent> onBindDTOCompleted(returnObj: T) {
        super.onBindDTOCompleted(returnObj)
        // The bound object must be a DTOServiceCheckout; any other Persistent fails this cast.
        // Binding also schedules an assignment reload.
        dtoServiceCheckout = returnObj as DTOServiceCheckout
        setupUdfValues(dtoServiceCheckout, udfMetaObjectType)
        isLoadAssignmentsBeforeCreatingDescriptors = true
    }

    override fun creationDescriptor(invalidationActionMode: IDescriptor.ActionModeType?, actionDescriptorViewId: Int): ArrayList<BaseGroupDescriptor?> {
        // Reloading first keeps the sections in line with the latest binding or filter. Empty
        // sections come back as null groups, so the returned list can hold nulls in those
        // positions.
        loadAssignmentsIfNeeded()
        return arrayListOf<BaseGroupDescriptor?>().apply {
            add(CreateGroupViewDescriptor(DetailGroupView.GroupStyleType.CUSTOM_STYLE, headerDescriptor))
            add(getGroupDescriptor(R.string.checkout_section_ready_for_checkout, readyForCheckoutDescriptors))
            add(getGroupDescriptor(R.string.checkout_section_already_checked_out, alreadyCheckedOutDescriptors))
            add(getGroupDescriptor(R.string.checkout_section_not_ready, notReadyForCheckoutDescriptors))
        }
    }

    /**
     * The checkout activity is shown first in this section even though loadAssignments keeps it
     * out of readyForCheckout, so the section is never empty. The select-all state reflects the
     * checkout activity and every ready assignment: with the activity checked and two ready
     * assignments of which one is unchecked, the flag ends false, showSelectAll is true and state
     * 1 ("select all") is shown.
     */
    private val readyForCheckoutDescriptors: List<BaseRowDescriptor?>
        get() = arrayListOf<BaseRowDescriptor>().apply {
            val checkoutActivityDescriptor = checkoutActivity.getCheckableDescriptor()
            var isAllReadyForCheckoutAssignmentsSelected = checkoutActivityDescriptor
                    .data
                    .apply {
                        isChecked = isSelectedAssignment(objectGuid)
                    }.isChecked

            val readyForCheckoutAssignmentDescriptors = arrayListOf<BaseRowDescriptor>()
            for (activity in readyForCheckout) {
                val checkbox = activity.getCheckableDescriptor()
                isAllReadyForCheckoutAssignmentsSelected = isAllReadyForCheckoutAssignmentsSelected && checkbox.data.isChecked
                readyForCheckoutAssignmentDescriptors.add(checkbox)
            }
            // The id list holds every ready assignment id with the checkout activity's id appended
            // last, so toggling select-all also covers the checkout activity.
            add(getSelectAllDescriptor(R.id.service_checkout_ready_for_checkout_select_all, !isAllReadyForCheckoutAssignmentsSelected,
                    arrayListOf(*readyForCheckout.map(DTOActivity::getId).toTypedArray()).also { it.add(checkoutActivity.id) }
            ))
            add(checkoutActivityDescriptor)
            // The separator only divides the checkout activity from other ready rows, so it is
            // left out when there are none.
            if (readyForCheckoutAssignmentDescriptors.isNotEmpty()) {
                add(ServiceCheckoutSeparatorRowDescriptor(R.id.serviceCheckoutLockedSeparator))
            }
            addAll(readyForCheckoutAssignmentDescriptors)
        }

    private fun DTOActivity.getCheckableDescriptor(): ServiceCheckoutCheckableAssignmentRowDescriptor {
        // Checked state comes from the persisted selection and is matched on the activity id.
        val assignmentCheckableData = ServiceCheckoutCheckableAssignmentData(
                indicatorColor = getAssignmentColorIndicator(this),
                activityType = ActivityTypeIconProvider.getTypeIcon(this),
                activityWorkflowStep = loadWorkflowStepIcon(this),
                activityDatesInterval = loadDateLabel(this),
                activitySubject = this.subject,
                responsibleName = loadResponsibleName(this),
                activityCode = getCodesLabel(this),
                objectGuid = id
        )
        assignmentCheckableData.isChecked = isSelectedAssignment(assignmentCheckableData.objectGuid)
        return ServiceCheckoutCheckableAssignmentRowDescriptor(R.id.checkoutAssignmentsGroup, assignmentCheckableData)
    }

    /**
     * Assignment code, followed by the related service call code when there is one.
     */
    private fun getCodesLabel(assignment: DTOActivity): String {
        val builder = StringBuilder()
        builder.append(assignment.code)
        // For example, code "A1" with related service call code "SC9" gives "A1 / SC9"; without a
        // related service call the label is just "A1".
        assignment.relatedServiceCall?.code?.let { code ->
            builder.append(" / $code")
        }
        return builder.toString()
    }

    private val alreadyCheckedOutDescriptors: List<BaseRowDescriptor?>
        get() {
            val alreadyCheckedOutDescriptors = arrayListOf<BaseRowDescriptor>()
            // The flag starts true and ANDs each row's checked state, so one unchecked row makes
            // the select-all row offer "select all". When the list is empty no select-all row is
            // added and the section is dropped by getGroupDescriptor.
            var isOptionAssignmentsAlreadyCheckedOutCheckedAtStart = true
            for (activity in alreadyCheckedOut) {
                val checkbox = activity.getCheckableDescriptor()
                alreadyCheckedOutDescriptors.add(checkbox)
                isOptionAssignmentsAlreadyCheckedOutCheckedAtStart = isOptionAssignmentsAlreadyCheckedOutCheckedAtStart && checkbox.data.isChecked
            }
            return arrayListOf<BaseRowDescriptor>().also { result ->
                if (alreadyCheckedOutDescriptors.isNotEmpty()) {
                    result.add(getSelectAllDescriptor(R.id.service_checkout_already_checked_out_select_all,
                            !isOptionAssignmentsAlreadyCheckedOutCheckedAtStart,
                            arrayListOf(*alreadyCheckedOut.map(DTOActivity::getId).toTypedArray())))
                }
                result.addAll(alreadyCheckedOutDescriptors)
            }
        }

    /**
     * showSelectAll true picks state 1, false picks state 2. A missing translation becomes an
     * empty label, and the LinkedHashMap keeps state 1 before state 2.
     */
    private fun getSelectAllDescriptor(viewId: Int, showSelectAll: Boolean, assignmentIds: ArrayList<String>): SelectAllDescriptor {
        val itemsMap: MutableMap<Int, String> = LinkedHashMap()
        // state 1 shows "select all", state 2 shows "deselect all"
        val state = if (showSelectAll) 1 else 2
        itemsMap[1] = Language.trans(R.string.select_all) ?: ""
        itemsMap[2] = Language.trans(R.string.deselect_all) ?: ""
        return SelectAllDescriptor(viewId, SelectAllDescriptor.State(state, itemsMap), assignmentIds)
    }

    /**
     * Not-ready rows have no checkbox and no select-all row; they only display the assignment.
     */
    private val notReadyForCheckoutDescriptors: List<ServiceCheckoutNonCheckableAssignmentRowDescriptor?>
        get() {
            val notReadyForCheckoutDescriptors = arrayListOf<ServiceCheckoutNonCheckableAssignmentRowDescriptor>()
            for (activity in notReadyForCheckout) {
                notReadyForCheckoutDescriptors.add(activity.getUncheckableDescriptor())
            }
            return notReadyForCheckoutDescriptors
        }

    private fun DTOActivity.getUncheckableDescriptor(): ServiceCheckoutNonCheckableAssignmentRowDescriptor {
        val data = ServiceCheckoutAssignmentData(
                indicatorColor = getAssignmentColorIndicator(this),
                activityType = ActivityTypeIconProvider.getTypeIcon(this),
                activityWorkflowStep = loadWorkflowStepIcon(this),
                activityDatesInterval = loadDateLabel(this),
                activitySubject = this.subject,
                responsibleName = loadResponsibleName(this),
                activityCode = getCodesLabel(this)
        )
        val assignmentId: String = this.id
        val assignmentSubject = this.subject
        // The row carries user info that targets ActivityDetailContainer with the assignment id,
        // and it is configured in show mode rather than as an editable row.
        return ServiceCheckoutNonCheckableAssignmentRowDescriptor(data).apply {
            setUserInfo(UserInfo.getActivityUserInfo(ActivityDetailContainer::class.java,
                    assignmentSubject,
                    arrayOf(ReflectArgs(DTOActivity::class.java, assignmentId))))
            configBaseParams(false, false, false, IDescriptor.ActionModeType.MODE_SHOW)
        }
    }

    private val headerDescriptor: TechnicianHeaderRowDescriptor
        get() {
            // The subtitle names the checkout activity's responsible person; when there is none,
            // the generic technician label is used instead, and a null translation becomes an
            // empty subtitle.
            val person = dtoServiceCheckout.checkoutActivity()?.loadResponsible()
            val resource = person?.fetchDetailDescribe() ?: Language.trans(R.string.ServiceCallCreation_Technician_L)
            val subTitle = Language.trans(R.string.youre_done, resource)
            val description = Language.trans(R.string.checkout_subheader_description)
            return TechnicianHeaderRowDescriptor(R.id.serviceCheckoutHeader, TechnicianHeaderRowData(subTitle ?: "", description, person))
        }

    private fun getGroupDescriptor(@StringRes headerResId: Int, rowDescriptors: Iterable<BaseRowDescriptor?>): ExpandableListGroupDescriptor? {
        // Null rows are dropped first, and a section with nothing left yields no group at all.
        // Otherwise the section header row comes first, and each row gets the same custom style as
        // the group.
        val descriptors = rowDescriptors.filterNotNull()
        return if (descriptors.isEmpty()) {
            null
        } else ExpandableListGroupDescriptor().apply {
            val styleType = DetailGroupView.GroupStyleType.CUSTOM_STYLE
            setRowDescriptors(arrayListOf<BaseRowDescriptor>().also { descs: MutableList<BaseRowDescriptor> ->
                descs.add(getSectionHeaderDescriptor(headerResId))
                descriptors.forEach { rowDescriptor: BaseRowDescriptor ->
                    rowDescriptor.groupStyleType = styleType
                    descs.add(rowDescriptor)
                }
            })
            style = styleType
            setMarginTop(0)
        }
    }

    private fun getSectionHeaderDescriptor(@StringRes labelResId: Int): CheckoutSectionHeaderDescriptor {
        val serviceCheckoutLabel = Language.trans(labelResId)
        // Marking the row as a header sets it apart from the assignment rows below it.
        return CheckoutSectionHeaderDescriptor(R.id.serviceCheckoutLabel, serviceCheckoutLabel ?: "").apply {
            isHeader = true
        }
    }

    /**
     * Keeps only the selected ids that match, by id, the checkout activity or an activity in the
     * ready or already-checked-out buckets, in their original order. For example, a selection of
     * [a, b, c] where only a and c survive the filter becomes [a, c]. A null or empty selection is
     * replaced by an empty list.
     */
    private fun updateSelectedAssignmentsAfterApplyingFilters() {
        arrayListOf<String>().apply {
            val selectedAssignments: List<String>? = dtoServiceCheckout.selectedAssignments
            if (selectedAssignments != null && selectedAssignments.isNotEmpty()) {
                val filteredAssignments = arrayListOf<DTOActivity>().apply {
                    add(checkoutActivity)
                    addAll(readyForCheckout)
                    addAll(alreadyCheckedOut)
                }
                selectedAssignments.forEach { selectedAssignment ->
                    if (filteredAssignments.firstOrNull { activity -> activity.id == selectedAssignment } != null) {
                        add(selectedAssignment)
                    }
                }
            }
        }.also { selectedAssignmentsAfterApplyingFilters ->
            dtoServiceCheckout.selectedAssignments = selectedAssignmentsAfterApplyingFilters
        }
    }

    private fun loadResponsibleName(dtoActivity: DTOActivity): String {
        val responsible = dtoActivity.loadResponsible()
        // A missing responsible person gives an empty name rather than null.
        return responsible?.fullName ?: ""
    }

    private fun loadDateLabel(dtoActivity: DTOActivity): String {
        val appContext = GalderelApplication.mContext
        // Without an application context no date can be formatted, so the label is empty.
        return appContext?.let {
            getHeaderDateCalculator(dtoActivity, false).getDateTimeString(it)
        } ?: ""
    }

    private fun loadWorkflowStepIcon(dtoActivity: DTOActivity): Drawable? {
        var statusAssignmentDefinition: DTOServiceAssignmentStatusDefinitionData? = null
        val appContext = GalderelApplication.mContext
        // The icon is looked up through the assignment's status and then that status's definition.
        // If either is missing, loadDrawable gets a null icon; without an application context the
        // result is null.
        return if (appContext != null) {
            var icon: DTOIcon? = null
            val assignmentStatus = DTOServiceAssignmentStatusUtils.fetchAssignmentStatusWithObjectId(dtoActivity.realGuid())
            if (assignmentStatus != null) {
                statusAssignmentDefinition = DTOServiceAssignmentStatusDefinitionUtils.getStatusAssignmentDefinitionFromStatus(assignmentStatus)
                if (statusAssignmentDefinition != null) {
                    icon = statusAssignmentDefinition.icon
                }
            }
            icon.loadDrawable(appContext)
        } else {
            null
        }
    }

    private fun getAssignmentColorIndicator(dtoActivity: DTOActivity): Int {
        // The colour is chosen relative to the checkout activity, so the same assignment can be
        // coloured differently under another checkout.
        return dtoActivity.getIndicatorColorForCheckout(checkoutActivity.id)
    }

    private fun loadAssignmentsIfNeeded() {
        if (isLoadAssignmentsBeforeCreatingDescriptors) {
            // The flag is cleared before loading, so each trigger causes a single reload.
            isLoadAssignmentsBeforeCreatingDescriptors = false
            loadAssignments()
        }
    }

    /**
     * Loads available assignments for checkout and sorts them into the "ready", "already checked out"
     * and "not ready" sections, using either the cached filters or the current [filterEntity].
     */
    private fun loadAssignments() {
        // The buckets are cleared so that a reload does not duplicate assignments.
        readyForCheckout.clear()
        alreadyCheckedOut.clear()
        notReadyForCheckout.clear()
        // The checkout must have an activity; a null here throws.
        checkoutActivity = dtoServiceCheckout.checkoutActivity()!!

        // The checkout activity itself is skipped because it is shown separately. The first
        // matching branch wins, so an assignment that is both locked and closed counts as ready,
        // and one that matches no branch is left out of every section.
        fun assignmentProcessor(assignment: DTOActivity) {
            if (assignment.id != checkoutActivity.id) {
                when {
                    assignment.isReadyForCheckout() -> readyForCheckout.add(assignment)
                    assignment.isAlreadyCheckedOut -> alreadyCheckedOut.add(assignment)
                    assignment.isNotReady -> notReadyForCheckout.add(assignment)
                }
            }
        }

        // A local copy of the mutable property allows the smart cast to a non-null value in the
        // else branch.
        val filterEntity = filterEntity
        if (filterEntity == null) {
            // With no explicit filter, the filters cached on disk are used, and the selection is
            // not pruned on this path.
            val currentFilters: ArrayList<String> = GroupCheckoutFilterContainer.readCurrentFilterCacheFromDisk()
            val filtered: Iterable<DTOActivity>? = checkoutActivity.fetchSameServiceCallAssignmentsFiltered(currentFilters, true, true, true)
            filtered?.forEach { assignmentProcessor(it) }
        } else {
            // An explicit filter uses the default filter options together with the entity's filter
            // and sort statements, and then prunes the selection to what is still visible.
            val filterOptions: List<String> = getDefaultCheckoutFilterOptions()
            val filter = filterEntity.getFilterResultStmt()
            val sortEntity = filterEntity.getSortResultStmt()
            val objectId = checkoutActivity.id
            val assignmentsForGroupCheckout: List<DTOActivity> = getAssignmentsForGroupCheckout(objectId, filterOptions, filter, sortEntity)
            assignmentsForGroupCheckout.forEach { assignmentProcessor(it) }
            updateSelectedAssignmentsAfterApplyingFilters()
        }
        // Only when nothing is blocking the checkout is every visible assignment preselected.
        if (notReadyForCheckout.isEmpty()) {
            updateSelectedAssignments()
        }
    }

    /**
     * A locked assignment is ready for checkout; otherwise it must be closed and not already checked out
     * with checkout attachments.
     * The params passed to [DTOActivityUtils.isAssignmentLocked] are different for the checkout activity
     * relative to the other assignments.
     */
    private fun DTOActivity.isReadyForCheckout(): Boolean {
        val isCheckoutActivity = checkoutActivity.id == id
        // For the checkout activity the second argument is false; for every other assignment it is
        // true.
        if (DTOActivityUtils.isAssignmentLocked(this, !isCheckoutActivity)) {
            return true
        }
        val isAlreadyCheckedOut = checkedOut && hasCheckoutAttachments(id)
        return !isAlreadyCheckedOut && DTOActivityUtils.isActivityClosed(this)
    }

    /**
     * Any existing checkout record fetched for the assignment counts as already checked out.
     */
    private val DTOActivity.isAlreadyCheckedOut: Boolean
        get() = fetchAssignmentServiceCheckout(true) != null

    private val DTOActivity.isNotReady: Boolean
        get() = !DTOActivityUtils.isAssignmentLocked(this, !(checkoutActivity.id == id)) && DTOActivityUtils.isStatusOpen(this)

    fun isLastAssignmentToCheckout(): Boolean {
        // The buckets come from the last load, so the answer reflects the state as of the most
        // recent creationDescriptor call. An empty ready list with no not-ready assignments yields
        // true, since all is true on an empty list.
        return if (notReadyForCheckout.isEmpty()) {
            readyForCheckout.all { readyForCheckoutAssignment: DTOActivity ->
                DTOActivityUtils.isAssignmentLocked(readyForCheckoutAssignment, false)
            }
        } else false
    }

    /**
     * Assign any assignment available in the checkout dialogue as checked, except the removed ones
     */
    private fun updateSelectedAssignments() {
        // Collects the realGuid of the checkout activity and of every ready and
        // already-checked-out assignment; not-ready assignments are never preselected.
        val checkoutAssignmentGuids: List<String> = listOf(
                arrayListOf(checkoutActivity),
                readyForCheckout,
                alreadyCheckedOut
        ).flatMap { activityList: List<DTOActivity> ->
            activityList.map { obj: DTOActivity -> obj.realGuid() }
        }
        // A null selection counts as empty. The union keeps the existing order, appends new guids
        // and drops duplicates. For example, existing [x], guids [c, r1] and removed [r1] give [x,
        // c].
        val tmpSelectedAssignments = ArrayList(dtoServiceCheckout.selectedAssignments.orEmpty().union(checkoutAssignmentGuids))
        tmpSelectedAssignments.removeAll(removedAssignmentIds)
        dtoServiceCheckout.selectedAssignments = tmpSelectedAssignments
    }

    /**
     * Check if the corresponding checkbox of an assignment must be checked or no from persistence.
     * Parameter [assignmentId] is the assignment's GUID.
     */
    private fun isSelectedAssignment(assignmentId: String): Boolean {
        // Before a checkout is bound, and whenever the selection is null, every checkbox reads as
        // unchecked.
        return ::dtoServiceCheckout.isInitialized &&
                (dtoServiceCheckout.selectedAssignments?.contains(assignmentId) == true)
    }

    override fun detailDescriptor(invalidationNewActionMode: IDescriptor.ActionModeType?, actionDescriptorViewId: Int): List<BaseGroupDescriptor>? {
        // No detail layout is built for this screen; only creationDescriptor produces rows.
        return null
    }

    override fun getUDFMetaObjectType(): DTOUdfMeta.UdfMetaObjectType {
        // UDF metadata is looked up for service checkouts, which is the type passed to
        // setupUdfValues on bind.
        return DTOUdfMeta.UdfMetaObjectType.SERVICECHECKOUT
    }

    override fun isShowFooter(): Boolean {
        // The footer is hidden on this screen.
        return false
    }

    override fun getCreationUDFRow(udfValue: UdfValue, udfValueValidator: UdfValueValidator,
                                   allValues: Iterable<UdfValue?>?, userInfo: UserInfo?): BaseRowDescriptor? {
        // Report-settings UDFs get no row here; every other UDF uses the default creation row.
        return if (DTOServiceCheckoutUtils.isReportSettingsUDF(udfValue)) {
            // No descriptors for report settings UDFs.
            null
        } else super.getCreationUDFRow(udfValue, udfValueValidator, allValues, userInfo)
    }
}
