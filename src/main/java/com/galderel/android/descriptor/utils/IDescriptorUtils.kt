/*
 * Builds the rows and groups that descriptor screens show, many of them backed by direct SQL on
 * the local tables. The counted-object rows share one path. A helper queries the table by the
 * related object ids, and a row is returned only when objects exist or the caller asks for empty
 * rows. createCountedRow then shapes the row for inline or plain display. createModuleUserInfo
 * attaches a module whose list tab selects the same objects. The other builders make checklist,
 * assignment and blocked-sync rows, validate rows and merge UDF values.
 */
package com.galderel.android.descriptor.utils

import android.database.DatabaseUtils
import androidx.annotation.IdRes
import androidx.annotation.WorkerThread
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.NormalRowDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.SimpleRowDescriptor
import com.galderel.android.descriptor.base.DateTimeDescriptor
import com.galderel.android.descriptor.inline.ListElementRowDescriptor
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.data.UdfHolder
import com.galderel.android.entities.data.UdfValue
import com.galderel.android.entities.data.utils.mergeUdfValues
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOChecklistAssignment
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOExpense
import com.galderel.android.entities.dto.DTOMaterial
import com.galderel.android.entities.dto.DTOMileage
import com.galderel.android.entities.dto.DTOPurchaseOrder
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTimeEffort
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.DTOChecklistInstanceUtils
import com.galderel.android.entities.util.DTOMileageUtils
import com.galderel.android.entities.util.DTOSyncObjectUtils
import com.galderel.android.entities.util.fetchUdfValues
import com.galderel.android.modules.act.ActivityListFragment
import com.galderel.android.modules.act.ActivityModuleContainer
import com.galderel.android.modules.act.StartEndDateTimeValidator
import com.galderel.android.modules.checklistInstance.ChecklistInstanceCreationContainer
import com.galderel.android.modules.checklistInstance.ChecklistInstanceEditionContainer
import com.galderel.android.modules.effort.EffortListFragment
import com.galderel.android.modules.effort.EffortModuleContainer
import com.galderel.android.modules.expenseMaterials.ExpenseModuleContainer
import com.galderel.android.modules.expenseMaterials.MaterialListFragment
import com.galderel.android.modules.expenseMaterials.MaterialModuleContainer
import com.galderel.android.modules.expenseMaterials.expenselist.ExpenseListFragment
import com.galderel.android.modules.filter.FilterUtils
import com.galderel.android.modules.IModuleComponent
import com.galderel.android.modules.purchaseorder.PurchaseOrderListFragment
import com.galderel.android.modules.purchaseorder.PurchaseOrderModuleContainer
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.checklist.utils.ChecklistRowDescriptorInput
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.sap.fsm.R
import java.math.BigDecimal

/**
 * Compared with the object's sync status, ignoring case.
 */
private const val SYNC_STATUS_BLOCKED = "BLOCKED"
/**
 * The column matched against the related object ids in every counted-object query and filter.
 */
private const val OBJECT_ID_COLUMN = "objectId"

/**
 * Row and group builders shared by the descriptors: the counted rows of the objects booked on an
 * object (efforts, expenses, materials, mileages, purchase orders), checklist rows, permissions to
 * book, UDF values and validation of rows.
 */
object IDescriptorUtils {

    // region groups and validation

    /**
     * A group of the given style holding the non-null rows, or null when there is none.
     */
    @JvmStatic
    fun createGroupViewDescriptor(
        styleType: DetailGroupView.GroupStyleType,
        rowDescriptors: List<BaseRowDescriptor?>
    ): GroupViewDescriptor? {
        val rows = rowDescriptors.filterNotNull()
        // Returning null instead of an empty group lets callers leave the group out altogether.
        if (rows.isEmpty()) return null
        return GroupViewDescriptor().apply {
            style = styleType
            addAll(rows)
        }
    }

    /**
     * A group with one row telling that the cloud blocked the object, shown on objects whose sync
     * status is BLOCKED; null for any other object.
     */
    @JvmStatic
    fun getBlockGroupViewDescriptor(syncObject: DTOSyncObject, isInline: Boolean): GroupViewDescriptor? {
        // A null sync status never equals the constant, so such objects get no group.
        if (!SYNC_STATUS_BLOCKED.equals(syncObject.syncStatus, ignoreCase = true)) return null
        val row = SimpleRowDescriptor(0, Language.trans(R.string.Gemeral_SyncCompletedWithBlockedObjects_Message_L))
        row.configBaseParams(false, true, false)
        // Inline groups take the custom style and lose their divider; all other groups are white.
        return createGroupViewDescriptor(
            if (isInline) DetailGroupView.GroupStyleType.CUSTOM_STYLE else DetailGroupView.GroupStyleType.STYLE_WHITE,
            listOf(row)
        )?.apply {
            if (isInline) setDividerVisible(false)
        }
    }

    /**
     * True when every visible required row of the groups holds a valid value.
     */
    @JvmStatic
    fun areAllRequiredDescriptorsValid(groupDescriptors: Collection<BaseGroupDescriptor?>?): Boolean =
        groupDescriptors.orEmpty().filterNotNull().all { group ->
            group.rowDescriptors.orEmpty().all { row -> row == null || !row.isVisible || !row.isRequired || row.isValidValue }
        }

    /**
     * Marks the date row invalid when the activity's start is not before its end: the date part
     * when the start is on a later day, the time part otherwise.
     */
    @JvmStatic
    fun validateActivityStartEndDateTime(dtoActivity: DTOActivity?, descriptor: DateTimeDescriptor?) {
        StartEndDateTimeValidator().also {
            // The three flags are read from validationResult after isValid runs. Example:
            // INVALID_DAY gives isValidValue false, isDateValid false and isTimeValid true. A null
            // descriptor still runs the check but sets nothing.
            it.isValid(dtoActivity)
            descriptor?.isValidValue = it.validationResult == StartEndDateTimeValidator.VALID
            descriptor?.isTimeValid = it.validationResult != StartEndDateTimeValidator.INVALID_TIME
            descriptor?.isDateValid = it.validationResult != StartEndDateTimeValidator.INVALID_DAY
        }
    }

    // endregion

    // region permissions to book on an activity

    @JvmStatic
    fun canCreateEfforts(descriptor: IDescriptor, activity: DTOActivity): Boolean =
        canCreate(descriptor, activity, DTOTimeEffort::class.java)

    @JvmStatic
    fun canCreateExpenses(descriptor: IDescriptor, activity: DTOActivity): Boolean =
        canCreate(descriptor, activity, DTOExpense::class.java)

    @JvmStatic
    fun canCreateMaterials(descriptor: IDescriptor, activity: DTOActivity): Boolean =
        canCreate(descriptor, activity, DTOMaterial::class.java)

    @JvmStatic
    fun canCreateMileages(descriptor: IDescriptor, activity: DTOActivity): Boolean =
        canCreate(descriptor, activity, DTOMileage::class.java)

    @JvmStatic
    fun canCreatePurchaseOrders(descriptor: IDescriptor, activity: DTOActivity): Boolean =
        canCreate(descriptor, activity, DTOPurchaseOrder::class.java)

    /**
     * Objects are booked from the detail screen only, and only what the activity allows.
     */
    private fun canCreate(descriptor: IDescriptor, activity: DTOActivity, clazz: Class<out DTOSyncObject>): Boolean =
        descriptor.isDetailType && activity.canCreateObjectOfClass(clazz, null)

    // endregion

    // region UDF

    /**
     * Merges the UDF values stored on the DTO into one value per UDF meta of the type (with its
     * default value when [loadDefaultValues]) and stores the merged list on the DTO. Both parts of
     * the pair are that list: the values to show, and the list their indexes refer to.
     */
    @JvmStatic
    @WorkerThread
    fun fetchUdfValuesAndSetToHolder(
        dto: Persistent,
        type: DTOUdfMeta.UdfMetaObjectType,
        loadDefaultValues: Boolean
    ): Pair<List<UdfValue>, List<UdfValue>> {
        // Values already stored on the DTO, merged next with the values built for each UDF meta of
        // the type.
        val storedValues = DTOSyncObjectUtils.extractUDFValues(dto)
        val values = ArrayList(mergeUdfValues(storedValues, fetchUdfValues(type, loadDefaultValues)))
        (dto as? UdfHolder)?.udfValues = InlineContainer(values, UdfValue::class.java)
        // Both parts are the same ArrayList object, so a change made through one shows in the
        // other.
        return Pair(values, values)
    }

    // endregion

    // region checklists

    /**
     * A row for a checklist instance, opening it, or for a checklist assignment, creating an
     * instance from it.
     */
    @JvmStatic
    fun getChecklistRowDescriptor(input: ChecklistRowDescriptorInput): BaseRowDescriptor {
        // The template's detail text is used unless it is null or empty. Otherwise the title is
        // the description, or empty when that is null too.
        val title = input.template?.fetchDetailDescribe().takeUnless { it.isNullOrEmpty() }
            ?: input.description.orEmpty()
        // A creation date of 0 or less shows no date.
        val date = if (input.checklistCreationDate > 0) TimeUtil.toLocalDateTimeString(input.checklistCreationDate) else null
        // An assignment row opens the creation container to make a new instance from the
        // assignment's id. An instance row opens the edition container on that instance.
        val userInfo = if (input.isChecklistAssignment) {
            UserInfo.getCreateActivityUserInfo(
                R.string.General_Checklist_L,
                arrayOf(ReflectArgs("id", DTOChecklistInstance::class.java)),
                input.checklistId,
                DTOChecklistAssignment::class.java
            ).apply { putInfo(UserInfo.GENERAL_TARGET_ACTIVITY_CLASS, ChecklistInstanceCreationContainer::class.java) }
        } else {
            UserInfo.getActivityUserInfo(
                ChecklistInstanceEditionContainer::class.java,
                title,
                arrayOf(ReflectArgs(null, DTOChecklistInstance::class.java, input.checklistId))
            )
        }
        val row: BaseRowDescriptor = if (input.isInline) {
            // The description becomes a subtitle only when it differs from the title. Example:
            // with no template and a description of Safety check, the title is Safety check and
            // there is no subtitle, rather than the same text twice.
            ListElementRowDescriptor(date, title, input.description.takeIf { it != title }, input.rowIconResId).apply {
                statusColor = input.statusColor
                isLongTapForEditEnabled = input.isLongTapForEditEnabled
            }
        } else {
            NormalRowDescriptor(title, date, input.rowIconResId)
        }
        row.id = input.rowId
        row.userInfo = userInfo
        // Assignment rows use pick mode and instance rows use show mode. The deletable flag comes
        // from the input.
        row.configBaseParams(
            false, false, input.isDeletable,
            if (input.isChecklistAssignment) IDescriptor.ActionModeType.MODE_PICK else IDescriptor.ActionModeType.MODE_SHOW
        )
        return row
    }

    /**
     * A row counting the opened and closed checklists, opening both lists.
     */
    @JvmStatic
    fun getAllChecklistsDescriptor(
        @IdRes requestCode: Int,
        checklistOpened: Int,
        checklistClosed: Int,
        openedChecklistWhere: String?,
        closedChecklistWhere: String?
    ): BaseRowDescriptor {
        // The summary gives both counts with their translated labels, e.g. "<opened>: 3, <closed>:
        // 1".
        val counts = "${Language.trans(R.string.CreateActivity_Opened)}: $checklistOpened, " +
                "${Language.trans(R.string.ActivityDetails_Status_CLOSED_L)}: $checklistClosed"
        return NormalRowDescriptor(Language.trans(R.string.Checklist_AllChecklists), counts, R.drawable.checklists).apply {
            id = requestCode
            userInfo = DTOChecklistInstanceUtils.getChecklistInstanceListUserInfo(openedChecklistWhere, closedChecklistWhere)
        }
    }

    // endregion

    // region assignments

    /**
     * A row counting the assignments whose [column] names the object, opening their list; null
     * outside detail mode or without assignments.
     */
    @JvmStatic
    fun getAllAssignmentsDescriptor(isDetail: Boolean, realGuid: String, column: String, @IdRes rowId: Int): BaseRowDescriptor? {
        // Outside detail mode no query runs.
        if (!isDetail) return null
        // The predicate stands alone and is bound with no arguments. It is reused as the list
        // tab's filter, so the list shows exactly the counted assignments.
        val predicate = DTOActivityUtils.fetchAllAssignmentsQuery(realGuid, column)
        val count = countRows(DTOActivity::class.java, predicate, emptyArray())
        if (count == 0) return null
        val containerInfo = UserInfo.getActivityUserInfo(
            ActivityModuleContainer::class.java, Language.trans(R.string.AllAssignments_L), null
        )
        containerInfo.addModuleListFragmentUserInfo(
            ActivityListFragment::class.java, Language.trans(R.string.General_All_L), null,
            DTOActivityUtils.fetchSortStmt(), predicate
        )
        // The summary is the count. The module opens one All tab over the predicate, sorted by the
        // activity sort statement.
        return NormalRowDescriptor(Language.trans(R.string.AllAssignments_L), count.toString(), R.drawable.assignment).apply {
            id = rowId
            userInfo = containerInfo
        }
    }

    // endregion

    // region objects booked on related objects

    /**
     * Sum of the effort durations (end minus start minus break) and count of the efforts.
     */
    @JvmStatic
    @WorkerThread
    fun getNumberOfEfforts(relatedObjectIds: List<String?>): EffortQueryData {
        val ids = relatedObjectIds.filterNotNull()
        // The break is stored in minutes, hence 60000 ms per minute. ifnull counts a missing break
        // as zero, because a null break would make the whole term null and sum would skip that
        // effort. Example: 09:00 to 10:30 with a 15-minute break adds 5,400,000 - 900,000 =
        // 4,500,000 ms.
        val cursor = RepositoryProvider.getRepository()?.queryObjs(
            "select sum(endDateTime - startDateTime - 60000 * ifnull(breakInMinutes, 0)), count(id) from " +
                    DBUtilities.getReguarTableName(DTOTimeEffort::class.java) + " where " + relatedObjectsWhere(ids),
            ids.toTypedArray()
        )
        // A null repository leaves the cursor null, so duration stays null and count stays 0.
        var duration: Long? = null
        var count = 0
        cursor?.use {
            if (it.moveToFirst()) {
                // sum over no rows is NULL, so duration stays null when nothing is booked.
                if (!it.isNull(0)) duration = it.getLong(0)
                count = it.getInt(1)
            }
        }
        // The filter holds the same ids as quoted literals, because it travels in user info to a
        // list tab that binds no arguments. Ids A1 and B2 give objectId in ('A1','B2') there,
        // versus objectId in (?,?) with bound arguments in the count.
        return EffortQueryData(duration, count, relatedObjectsFilter(ids))
    }

    @JvmStatic
    @WorkerThread
    fun getNumberOfExpenses(relatedObjectIds: List<String?>): Int {
        val ids = relatedObjectIds.filterNotNull()
        // The ids are null-free here, so the number of ? placeholders matches the number of bound
        // arguments.
        return countRows(DTOExpense::class.java, relatedObjectsWhere(ids), ids.toTypedArray())
    }

    /**
     * Count of the materials and sum of their quantities.
     */
    @JvmStatic
    @WorkerThread
    fun getMaterialsCount(relatedObjectIds: List<String?>): MaterialsQueryData {
        val ids = relatedObjectIds.filterNotNull()
        val cursor = RepositoryProvider.getRepository()?.queryObjs(
            "select count(id), sum(quantity) from " + DBUtilities.getReguarTableName(DTOMaterial::class.java) +
                    " where " + relatedObjectsWhere(ids),
            ids.toTypedArray()
        )
        var count = 0
        var sum = 0.0
        // Count 0 and sum 0.0 stand when the repository is missing.
        cursor?.use {
            if (it.moveToFirst()) {
                count = it.getInt(0)
                // With no materials the sum is NULL, so sum keeps 0.0.
                if (!it.isNull(1)) sum = it.getDouble(1)
            }
        }
        return MaterialsQueryData(count, sum, relatedObjectsFilter(ids))
    }

    /**
     * Sum of the distances, count of the mileages and their distinct distance units.
     */
    @JvmStatic
    @WorkerThread
    fun getNumberOfMileage(relatedObjectIds: List<String?>): MileageQueryData {
        val ids = relatedObjectIds.filterNotNull()
        val where = relatedObjectsWhere(ids)
        var distanceSum: String? = null
        var count = 0
        // The query's first column is read as the distance sum and its second as the count.
        val sumQuery = DTOMileageUtils.getFilteredMileageQuery(where).buildQuery()
        RepositoryProvider.getRepository()?.queryObjs(sumQuery.query, ids.toTypedArray())?.use {
            if (it.moveToFirst()) {
                // stripTrailingZeros with toPlainString drops a trailing .0 without switching to
                // exponent notation.
                if (!it.isNull(0)) distanceSum = BigDecimal(it.getDouble(0)).stripTrailingZeros().toPlainString()
                count = it.getInt(1)
            }
        }
        val units = mutableListOf<String>()
        // The units come from a second query over the same where clause and arguments.
        val unitQuery = DTOMileageUtils.getFilteredMileageDistanceUnitQuery(where).buildQuery()
        RepositoryProvider.getRepository()?.queryObjs(unitQuery.query, ids.toTypedArray())?.use {
            while (it.moveToNext()) {
                // Rows with a null unit are skipped.
                it.getString(0)?.let(units::add)
            }
        }
        return MileageQueryData(distanceSum, count, units, relatedObjectsFilter(ids))
    }

    /**
     * Puts the related object into the user info of a module or list opened from a counted row, so
     * that objects created there are booked on it.
     */
    @JvmStatic
    fun addRelatedObjectInfo(userInfo: UserInfo, relatedObjectIds: List<String?>, relatedObjectClass: Class<*>?) {
        // singleOrNull sets the guid only when there is exactly one id. No ids, several ids, or
        // one null id leave it unset, while the class is set whenever it is given.
        relatedObjectIds.singleOrNull()?.let { userInfo.putInfo(UserInfo.DTO_RELATED_GUID, it) }
        relatedObjectClass?.let { userInfo.putInfo(UserInfo.DTO_RELATED_CLASS, it) }
    }

    @JvmStatic
    fun getAllEffortsDescriptor(input: EffortsDescriptorInput): BaseRowDescriptor? {
        // These builders run the database helpers above, so like them they belong off the main
        // thread.
        val data = getNumberOfEfforts(input.relatedObjectIds)
        // Zero efforts give no row unless the caller asks for empty rows. The summary formats
        // effortCount as hours and minutes, using 0 when it is null.
        if (data.count == 0 && !input.isDisplayEmptyEfforts) return null
        return createCountedRow(
            R.string.TimeRec_Effort_L, TimeUtil.formatHoursAndMinutes(data.effortCount ?: 0L), R.drawable.effort,
            data.count, input.isInline, input.isLongTapForEditEnabled, input.viewId
        ).apply {
            userInfo = createModuleUserInfo(
                EffortModuleContainer::class.java, EffortListFragment::class.java, R.string.TimeRec_Effort_L,
                data.filterExpress, input.isCreateButtonEnabled, input.relatedObjectIds, input.relatedObjectClass
            )
        }
    }

    @JvmStatic
    fun getAllExpensesDescriptor(input: ExpensesDescriptorInput): BaseRowDescriptor? {
        // Expenses are only counted, so the summary and the inline top-right label show the same
        // number.
        val count = getNumberOfExpenses(input.relatedObjectIds)
        if (count == 0 && !input.isDisplayEmptyExpenses) return null
        return createCountedRow(
            R.string.Expense_L, count.toString(), R.drawable.expense,
            count, input.isInline, input.isLongTapForEditEnabled, input.viewId
        ).apply {
            // The filter is built here because getNumberOfExpenses returns only the count.
            userInfo = createModuleUserInfo(
                ExpenseModuleContainer::class.java, ExpenseListFragment::class.java, R.string.Expense_L,
                relatedObjectsFilter(input.relatedObjectIds), input.isCreateButtonEnabled, input.relatedObjectIds,
                input.relatedObjectClass
            )
        }
    }

    @JvmStatic
    fun getAllMaterialsDescriptor(input: MaterialsDescriptorInput): BaseRowDescriptor? {
        val data = getMaterialsCount(input.relatedObjectIds)
        if (data.count == 0 && !input.isDisplayEmptyMaterials) return null
        // Example: a sum of 2.50 shows as 2.5, 3.0 as 3, and 10.0 as 10 rather than 1E+1.
        return createCountedRow(
            R.string.Material_L, BigDecimal.valueOf(data.sum).stripTrailingZeros().toPlainString(), R.drawable.material,
            data.count, input.isInline, input.isLongTapForEditEnabled, input.viewId
        ).apply {
            userInfo = createModuleUserInfo(
                MaterialModuleContainer::class.java, MaterialListFragment::class.java, R.string.Material_L,
                data.filterExpress, input.isCreateButtonEnabled, input.relatedObjectIds, input.relatedObjectClass
            )
        }
    }

    @JvmStatic
    fun getAllPurchaseOrdersDescriptor(input: PurchaseOrderDescriptorInput): BaseRowDescriptor? {
        // Counted with countRows directly, on the ids as given.
        val count = countRows(
            DTOPurchaseOrder::class.java, relatedObjectsWhere(input.relatedObjectIds), input.relatedObjectIds.toTypedArray()
        )
        if (count == 0 && !input.isDisplayEmptyPurchaseOrders) return null
        return createCountedRow(
            R.string.purchase_orders, count.toString(), R.drawable.ic_purchase_order,
            count, input.isInline, input.isLongTapForEditEnabled, input.viewId
        ).apply {
            userInfo = createModuleUserInfo(
                PurchaseOrderModuleContainer::class.java, PurchaseOrderListFragment::class.java, R.string.purchase_orders,
                relatedObjectsFilter(input.relatedObjectIds), input.isCreateButtonEnabled, input.relatedObjectIds,
                input.relatedObjectClass
            )
        }
    }

    /**
     * Inline: a list row with the count at its top right; otherwise a plain row with the summary.
     */
    private fun createCountedRow(
        label: Int, summary: String, icon: Int, count: Int, isInline: Boolean, isLongTapForEditEnabled: Boolean, viewId: Int
    ): BaseRowDescriptor {
        // Inline rows take the label resource and show the count at top right. Plain rows show
        // only the translated label and the summary, so the effort and material counts are visible
        // only inline.
        val row: BaseRowDescriptor = if (isInline) {
            ListElementRowDescriptor(label, summary, icon).apply {
                setTopRightLabel(count.toString(), R.color.text_placeholder_gray)
                this.isLongTapForEditEnabled = isLongTapForEditEnabled
            }
        } else {
            NormalRowDescriptor(Language.trans(label), summary, icon)
        }
        row.id = viewId
        return row
    }

    /**
     * The module of the booked objects with one list tab showing exactly the counted objects.
     */
    private fun createModuleUserInfo(
        moduleClass: Class<out android.app.Activity>,
        listFragmentClass: Class<out IModuleComponent>,
        title: Int,
        filter: String,
        isCreateButtonEnabled: Boolean,
        relatedObjectIds: List<String?>,
        relatedObjectClass: Class<*>?
    ): UserInfo {
        // The related object info goes on both the module and its single list tab.
        val module = UserInfo.getModuleUserInfo(moduleClass, Language.trans(title), null, isCreateButtonEnabled)
        addRelatedObjectInfo(module, relatedObjectIds, relatedObjectClass)
        // The list tab's selection is the filter, the same objects the row counted.
        val listFragment = UserInfo.getModuleListFragmentUserInfo(
            listFragmentClass, Language.trans(R.string.General_All_L), null, null, filter
        )
        addRelatedObjectInfo(listFragment, relatedObjectIds, relatedObjectClass)
        module.addModuleListFragmentUserInfo(listFragment)
        return module
    }

    private fun countRows(clazz: Class<out Persistent>, where: String, args: Array<String>): Int {
        val cursor = RepositoryProvider.getRepository()?.queryObjs(
            "select count(id) from " + DBUtilities.getReguarTableName(clazz) + " where " + where, args
        )
        // Zero when the repository is missing or no row comes back.
        return cursor?.use { if (it.moveToFirst()) it.getInt(0) else 0 } ?: 0
    }

    /**
     * Where clause with one parameter per id, for the undeleted objects booked on them.
     */
    private fun relatedObjectsWhere(ids: List<String?>): String =
        FilterUtils.addExcludeDeletedDtosFilter("$OBJECT_ID_COLUMN in (${ids.joinToString(",") { "?" }})", true)

    /**
     * The same selection as a self-contained filter, for the list tabs the rows open.
     */
    private fun relatedObjectsFilter(ids: List<String?>): String =
        FilterUtils.addExcludeDeletedDtosFilter(
            "$OBJECT_ID_COLUMN in (${ids.filterNotNull().joinToString(",") { DatabaseUtils.sqlEscapeString(it) }})", true
        )

    // endregion
}
