/*
 * Helpers around DTOActivity that cover team and crew membership of the current user, overlap
 * counting, binding of related objects, assignment rejection, the SQL fragments and row loading
 * behind the grouped activity list, the assignment checkout query and the batch-action screen
 * launch. For the list, a filter's group type picks the join, the extra columns and the group
 * sort, and loadActivityList walks the sorted rows, inserting an ActivityGroupItem header whenever
 * the group key changes. fetchAssignments joins the Open, Locked and Closed checkout predicates
 * with OR under one parenthesis. Membership checks read the logged-in profile's erpUserId, and
 * closedActivityColor is resolved once from the application context.
 */
package com.galderel.android.entities.util

import android.content.Intent
import android.location.Location
import android.os.Parcelable

import androidx.annotation.ColorInt
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat

import com.galderel.android.BaseFragmentActivity
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.async.lists.ListLoadingResponse
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBAssociationUtils
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.DtoObjectType
import com.galderel.android.database.getFirstOrNull
import com.galderel.android.database.getListOfDTOsFromRequest
import com.galderel.android.database.getLongValueByName
import com.galderel.android.database.getSearchLikeStatementForKeyword
import com.galderel.android.database.getSearchQueryForKeywords
import com.galderel.android.database.getStringValueByName
import com.galderel.android.database.impl.LazyLoadingDtoListImpl
import com.galderel.android.database.impl.toDtoDelayLoadList
import com.galderel.android.database.isValueNull
import com.galderel.android.entities.IServiceAssignmentCheckoutCondition
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOCompanySettings
import com.galderel.android.entities.dto.DTOCrew
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOObjectRating
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOServiceAssignment
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.entities.dto.DTOTeam
import com.galderel.android.entities.dto.DTOTeamTimeFrame
import com.galderel.android.entities.util.DTOActivityUtils.ActivityStatusType
import com.galderel.android.entities.util.DTOActivityUtils.ActivityTypes
import com.galderel.android.modules.act.ActivityBatchActionListFragment
import com.galderel.android.modules.act.ActivityBatchActionModuleContainer
import com.galderel.android.modules.act.ActivityGroupItem
import com.galderel.android.modules.filter.BaseFilterEntity
import com.galderel.android.modules.filter.FilterData
import com.galderel.android.modules.filter.FilterDataProvider
import com.galderel.android.modules.filter.GroupCheckoutFilterContainer.CheckoutFilterOption
import com.galderel.android.modules.filter.writeFilterToDisk
import com.galderel.android.modules.filter.entity.ActivityFilterEntity
import com.galderel.android.modules.filter.entity.ActivityFilterEntity.GroupColumnType
import com.galderel.android.modules.reportTemplate.printandsend.PrintAndSendConfiguration
import com.galderel.android.permission.Permission
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.TAG
import com.galderel.extensions.empty
import com.galderel.extensions.getNotNullNorEmpty
import com.galderel.extensions.isNotNullAndTrue
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.nullIfEmpty
import com.sap.fsm.R

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.sqlcipher.Cursor

import utilities.Trace
import com.galderel.android.entities.util.translations.updateDtoWithTranslations

private const val TAG = "DTOActivityUtils"

/**
 * Resolved lazily from the application context on first use and then reused for every closed
 * activity.
 */
private val closedActivityColor by lazy {
    ContextCompat.getColor(GalderelApplication.mContext, R.color.activity_list_closed)
}

/**
 * Contact name and email pass through as null when the activity has no contact.
 */
fun DTOActivity.toPrintAndSendConfiguration() = PrintAndSendConfiguration(
    this,
    DtoObjectType.ACTIVITY.name,
    Language.trans(R.string.CreateActivity_Activity_L).orEmpty(),
    R.drawable.activity,
    contact?.fullName,
    contact?.emailAddress,
    subject
)

/**
 * Returns null, not an empty list, when the user lacks read permission for tool assignments or
 * when no fetched equipment is flagged as a tool.
 */
fun DTOActivity.getTools(): List<DTOEquipment>? {
    val assignedTools = mutableListOf<DTOEquipment>()
    if (GalderelApplication.getPermissions()
            .hasPermissionsForReadWithValueOWNorALL(Permission.Target.TOOLASSIGNMENT)
    ) {
        val equipments: List<DTOEquipment>? = DTOActivityUtils.fetchEquipments(this)
        if (equipments != null) {
            for (i in equipments.indices) {
                val equipment = equipments[i]
                if (equipment.tool) {
                    assignedTools.add(equipment)
                }
            }
        }
    }
    return if (assignedTools.isEmpty()) null else assignedTools
}

fun bindNewlyCreatedServiceCallToActivity(activity: DTOActivity, serviceCall: DTOServiceCall) {
    // Both values are captured before setObjectServiceCall runs, so whatever that call does to
    // address and contact is undone by the assignments below.
    val currentAddress = activity.address
    val currentContact = activity.contact

    activity.setObjectServiceCall(serviceCall)

    // keep the address and contact the activity had before binding
    activity.address = currentAddress
    activity.contact = currentContact
}

fun isResponsibleOrTeamLeader(activity: DTOActivity): Boolean {
    // Short-circuits, so the team and crew queries run only when the user is not already a
    // responsible.
    return DTOActivityUtils.isResponsible(activity) || isTeamOrCrewMember(activity).isLeader
}

/**
 * Both the team check and the crew check always run, and their results are combined with merge.
 */
fun isTeamOrCrewMember(activity: DTOActivity): TeamOrCrewMemberResult {
    return isTeamMember(activity).merge(isCrewMember(activity))
}

/**
 * Gives the default result when there is no current user or the activity has no team id; otherwise
 * one query decides both membership and leadership.
 */
private fun isTeamMember(activity: DTOActivity): TeamOrCrewMemberResult {
    val user = getCurrentUser()
    if (user != null) {
        val teamId = activity.team?.id
        if (!teamId.isNullOrBlank()) {
            val personTable = DBUtilities.getReguarTableName(DTOPerson::class.java)
            val teamTimeFrameTable = DBUtilities.getReguarTableName(DTOTeamTimeFrame::class.java)
            val teamTimeFrameJoin = getTeamTimeFrameJoin()
            val filterForTeamPersons = getFilterForTeamPersons(teamId)
            // The join is narrowed to the person row whose id is the current user's erpUserId, and
            // limit 1 stops at the first matching team time frame.
            val dto = getFirstOrNull(
                DTOTeamTimeFrame::class.java,
                "select $teamTimeFrameTable.* from $teamTimeFrameTable $teamTimeFrameJoin and $personTable.id = '${user.escapeSqlLiteral()}' " +
                        "where $filterForTeamPersons limit 1",
                null
            )
            // Any matching row makes the user a member; leadership is read from that single row
            // and counts only when isLeaderNormalizedByTime is true.
            val isTeamMember = dto != null
            val isTeamLeader = dto?.isLeaderNormalizedByTime().isNotNullAndTrue()
            return TeamOrCrewMemberResult(isMember = isTeamMember, isLeader = isTeamLeader)
        }
    }
    return TeamOrCrewMemberResult()
}

/**
 * Applies only when a user exists and the crew has a non-empty guid; a missing supporting-person
 * list also gives the default result.
 */
private fun isCrewMember(activity: DTOActivity): TeamOrCrewMemberResult {
    val profileErpId = getCurrentUser()
    return if (profileErpId != null && activity.isAssignedToCrew()) {
        val personIds = activity.supportingPersons?.list?.map { it.id }
        if (personIds != null) {
            val isMember = personIds.any { it == profileErpId }
            // The crew lead is the first responsible. Example: responsibles [A, B], supporting [A,
            // C], user A gives member and leader; user C gives member only.
            val crewLeadId = activity.getCrewLeadId()
            val isLeader = crewLeadId == profileErpId

            TeamOrCrewMemberResult(isMember = isMember, isLeader = isLeader)
        } else TeamOrCrewMemberResult()
    } else TeamOrCrewMemberResult()
}

/**
 * Returns the supporting persons, without the crew lead when a crew is assigned.
 */
fun getSupportingPersonsWithoutCrewLead(activity: DTOActivity): List<DTOPerson>? {
    // Null when the activity has no supporting-person list. Example: supporting [A, C] with crew
    // and first responsible A gives [C]; without a crew it stays [A, C].
    val allSupportPersons = activity.supportingPersons?.list
    val crewLeadId = activity.getCrewLeadId()

    return if (activity.isAssignedToCrew() && crewLeadId != null) {
        allSupportPersons?.filter { it.id != crewLeadId }
    } else allSupportPersons
}

/**
 * Reads erpUserId directly from the profile, so an empty id is handled by the check below rather
 * than by getCurrentUser.
 */
fun isCurrentUserInSupportingList(activity: DTOActivity): Boolean {
    val profileErpId = GalderelApplication.profileObject?.erpUserId
    val userInSupportingPersons = activity.supportingPersons?.list?.find { person ->
        person.id == profileErpId
    }
    // A null or empty erpUserId always gives false, even though find may have matched a supporting
    // person with a null id.
    return if (profileErpId.isNotNullOrEmpty()) {
        userInSupportingPersons != null
    } else false
}

/**
 * Null when there are no responsibles; elementAtOrNull avoids an exception on an empty list.
 */
private fun DTOActivity.getCrewLeadId(): String? {
    return this.responsibles?.list?.elementAtOrNull(0)?.id
}

/**
 * A crew object whose realGuid is null or empty does not count as assigned.
 */
private fun DTOActivity.isAssignedToCrew(): Boolean {
    return this.crew?.realGuid().isNotNullOrEmpty()
}

/**
 * nullIfEmpty turns an empty erpUserId into null, so callers only need one null check.
 */
private fun getCurrentUser(): String? {
    return GalderelApplication.profileObject?.erpUserId?.nullIfEmpty()
}

/**
 * Counts other open assignments of the same first responsible whose time range overlaps the new
 * one; returns 0 when the activity has no service assignment, no first responsible or no
 * repository.
 */
fun checkOverlappingFromDatabase(
    newStartTime: Long,
    newEndTime: Long,
    dto: DTOActivity,
): Int {
    // updateValues runs before the query, so the assignment is updated from the activity even when
    // no overlap is found.
    val dsa = dto.fetchServiceAssignmentOrDelete()
    var temp = 0

    if (dsa != null) {
        dsa.updateValues(dto)
        val employeeRespo = dto.responsibles?.list?.getOrNull(0)?.id
        if (employeeRespo != null) {
            val associationRespo =
                DBAssociationUtils.getAssociationTableName(DTOActivity::class.java, "responsibles")
            val tableName = DBUtilities.getReguarTableName(DTOActivity::class.java)
            // Ranges that only touch do not count. Example: existing 10-12 and new 11-13 match the
            // third clause (10 <= 11 and 12 > 11); existing 10-11 and new 11-12 match none,
            // because every boundary test there is strict or fails.
            val sql = (
                    "SELECT * " +
                            "FROM $tableName " +
                            "WHERE (" +
                            "id IN (SELECT id FROM $associationRespo WHERE pk2 = '${employeeRespo.escapeSqlLiteral()}') AND " +
                            // new dur is inside an existing one
                            "((startDateTime >= $newStartTime AND endDateTime <= $newEndTime) OR " +
                            // existing dur is inside the new one
                            "(startDateTime <= $newStartTime AND endDateTime >= $newEndTime) OR " +
                            // new dur start inside an existing one
                            "(startDateTime <= $newStartTime AND endDateTime > $newStartTime) OR " +
                            // new dur end inside an existing one
                            "(startDateTime < $newEndTime AND endDateTime >= $newEndTime)) AND " +
                            // the field is not itself
                            "(id != '${dto.id?.escapeSqlLiteral()}' ) AND " +
                            // only other assignments that are not closed
                            "type = '${ActivityTypes.ASSIGNMENT.name}' AND " +
                            "status != '${ActivityStatusType.CLOSED.name}')"
                    )
            val repository = RepositoryProvider.getRepository()
            // use closes the cursor once its row count has been read.
            repository?.queryObjs(sql)?.use { data ->
                temp = data.count
            }
        }
    }

    return temp
}

/**
 * Closed activities take the closed list color whatever their priority; all others take their
 * priority background.
 */
@ColorInt
fun getActivityIndicatorColor(activity: DTOActivity) = when {
    DTOActivityUtils.isActivityClosed(activity) -> closedActivityColor
    else -> activity.priorityColors.background
}

/**
 * The object type is compared ignoring case, unlike isActivityAServiceAssignment below, which
 * needs an exact match.
 */
fun getEquipmentsFromRelatedServiceCall(activity: DTOActivity): List<DTOEquipment>? {
    return if (activity.objectType.equals(DtoObjectType.SERVICECALL.name, ignoreCase = true)) {
        activity.relatedServiceCall?.equipments?.list
    } else null
}

/**
 * Null when the receiver is null, when it has no related service call, or when the service call's
 * type code is null or empty; otherwise the conditions come from company settings for that type
 * code.
 */
fun DTOActivity?.loadServiceCheckoutCondition(): IServiceAssignmentCheckoutCondition? {
    return this?.takeIf {
        it.isActivityAServiceAssignment()
    }?.run {
        // get related service call
        val serviceCall = fetchObject()?.relatedObject as? DTOServiceCall
        serviceCall?.typeCode?.takeIf { it.isNotNullOrEmpty() }?.let { typeCode ->
            DTOCompanySettings.fetchServiceAssignmentCheckoutConditions(typeCode)
        }
    }
}

/**
 * Checks that the activity has a related object and that this object is a service call
 */
private fun DTOActivity.isActivityAServiceAssignment(): Boolean {
    return fetchObject() != null && DtoObjectType.SERVICECALL.name == objectType
}

/**
 * The id and type must be set first, because bindRelatedObject and fetchRelatedObject work from
 * the fields assigned here.
 */
fun DTOActivity.setObjectFromUI(objectId: String?, objectType: String?) {
    this.objectId = objectId
    this.objectType = objectType
    bindRelatedObject()
    fetchRelatedObject()
}

fun DTOActivity.setBusinessPartnerFromUI(businessPartner: DTOBusinessPartner?) {
    // The business partner is set first so that the address, the contact and the equipment check
    // that follow all refer to the new partner.
    setBusinessPartnerCleanServiceCall(businessPartner)
    fetchAddress()
    fetchContact(true)
    DTOActivityUtils.invalidateEquipmentOnBusinessPartnerChange(this)
}

/**
 * The partner is built from its id alone; the address and contact are fetched afterwards by
 * setBusinessPartnerFromUI.
 */
fun DTOActivity.setDefaultBusinessPartner(id: String) {
    setBusinessPartnerFromUI(DTOBusinessPartner(id))
}

/**
 * The status lookup and update run on the default dispatcher, and onFinished is then called back
 * on the main dispatcher with either an error message or the new status, never both.
 */
fun rejectAssignment(
    location: Location?,
    assignment: DTOActivity,
    scope: CoroutineScope,
    onFinished: (errorMessage: String?, currentStatus: DTOServiceAssignmentStatus?) -> Unit,
) {
    scope.launch(DispatcherProvider.main) {
        Trace.i(this.TAG, "#rejectAssignment on thread ${Thread.currentThread().name}")
        // Ref holders carry the two results out of the withContext block, because the lambda
        // cannot assign the outer local values directly.
        val errorMessage = Ref.ObjectRef<String?>()
        val currentStatus = Ref.ObjectRef<DTOServiceAssignmentStatus?>()
        withContext(DispatcherProvider.default) {
            Trace.i(this.TAG, "#rejectAssignment on thread ${Thread.currentThread().name}")
            // Looks up the status definition named "Rejected" for this assignment; if none exists,
            // nothing is changed.
            val newStatus = DTOServiceAssignmentStatusDefinitionUtils
                .fetchAssignmentStatusDefinitionWithName(
                    "Rejected",
                    assignment
                )

            if (newStatus == null) {
                errorMessage.element =
                    Language.trans(R.string.reject_assignment_status_undefined)
                currentStatus.element = null
            } else {
                // The status gets its translations before it is bound, so the workflow step holds
                // the translated values.
                updateDtoWithTranslations(newStatus)
                // Coordinates are null when no location is given, and the same coordinates are
                // then used for the person status update.
                currentStatus.element = DTOActivityUtils.bindNewWorkflowStep(
                    assignment,
                    newStatus,
                    location?.latitude,
                    location?.longitude
                )
                DTOPersonUtils.updatePersonStatus(
                    newStatus.personStatusType,
                    location?.latitude,
                    location?.longitude
                )
            }
        }
        // If the background block throws, the exception leaves the coroutine and this callback is
        // not reached.
        onFinished(errorMessage.element, currentStatus.element)
    }
}

//region Activity Group Function
internal fun getActivitySortStatement(filter: ActivityFilterEntity): String {
    val sortList = ArrayList<String>()
    // valueOf throws IllegalArgumentException when sortByType is not a SortColumnType name.
    // Example: a numeric column "code" with DESC gives "code COLLATE NOCASE *1  DESC".
    val type = ActivityFilterEntity.SortColumnType.valueOf(filter.sortByType)
    sortList.add(
        getSortColumn(
            ActivityFilterEntity.getColumnNameWithPrefix(type, filter.activityDtoType),
            type.isTypeNumber,
            filter.sortType.name
        )
    )
    return sortList.joinToString()
}

internal fun getActivityGroupSortStatement(groupType: String?): String? {
    val sortList = ArrayList<String>()
    val type = ActivityFilterEntity.getGroupType(groupType)
    // Ascending group sorts put rows with a null group column last, so ungrouped rows gather at
    // the end.
    val sortType = if (type.isDescendingSortOrder) BaseFilterEntity.SortType.DESC.name
    else "asc nulls last"
    // Null columns are dropped. Example: column X and linked column Y, ascending, gives "X COLLATE
    // NOCASE asc nulls last, Y COLLATE NOCASE asc nulls last"; with neither column the result is
    // null.
    listOf(
        type.columnName,
        type.linkedColumnName
    ).filterNotNull().forEach {
        sortList.add(getSortColumn(it, false, sortType))
    }
    return sortList.nullIfEmpty()?.joinToString()
}

/**
 * Left joins keep activities that have no related row, and those rows then fall into the "other"
 * group in getGroupName.
 */
internal fun getJoinStatement(groupType: String?): String? {
    val activityTable = DBUtilities.getReguarTableName(DTOActivity::class.java)
    return when (ActivityFilterEntity.getGroupType(groupType)) {
        GroupColumnType.BUSINESS_PARTNER -> "left join ${ActivityFilterEntity.BUSINESS_PARTNER_TABLE_NAME} on $activityTable.businessPartner=" +
                ActivityFilterEntity.BUSINESS_PARTNER_ID_COLUMN_NAME
        GroupColumnType.EQUIPMENT -> "left join ${ActivityFilterEntity.EQUIPMENT_TABLE_NAME} on $activityTable.equipment=" +
                ActivityFilterEntity.EQUIPMENT_ID_COLUMN_NAME
        // The service call join also checks objectType, so an activity whose objectId points to
        // some other object type finds no service call.
        GroupColumnType.SERVICE_CALL -> "left join ${ActivityFilterEntity.SERVICE_CALL_TABLE_NAME}" +
                " on $activityTable.objectId=${ActivityFilterEntity.SERVICE_CALL_ID_COLUMN_NAME}" +
                " and $activityTable.objectType='${DtoObjectType.SERVICECALL.name}'"
        else -> null
    }
}

internal fun getActivityColumns(groupType: GroupColumnType): String {
    // The strftime seconds of the local time divided by 86400 give a day number, so all rows on
    // the same local day share one group value.
    val format = "strftime('%s', %s/1000, 'unixepoch', 'localtime')/86400 as %s"
        .escapeStrTimeFunction()
    val startDateColumn = String.format(
        format,
        ActivityFilterEntity.ACTIVITY_START_DATE_COLUMN_NAME,
        "startDateLocal"
    )

    val endDateColumn = String.format(
        format,
        ActivityFilterEntity.ACTIVITY_END_DATE_COLUMN_NAME,
        "endDateLocal"
    )
    // Each base column is prefixed with the activity table name; only the two local-date groupings
    // add the computed day column.
    val columns = listOf(
        "id",
        "code",
        "startDateTime",
        "endDateTime",
        "businessPartner",
        "previousActivity",
        "status",
        "type",
        "hazardType",
        "subject",
        "createPerson"
    ).map { "${ActivityFilterEntity.ACTIVITY_TABLE_NAME}.$it" }.toMutableList().apply {
        when (groupType) {
            GroupColumnType.START_DATE_LOCAL -> add(startDateColumn)
            GroupColumnType.END_DATE_LOCAL -> add(endDateColumn)
            else -> {}
        }
    }
    return columns.joinToString()
}

/**
 * Doubles the percent of the strftime specifier so String.format keeps it. Example:
 * "strftime('%s', %s/1000, ...) as %s" becomes "strftime('%%s', ...", which formats to
 * "strftime('%s', startCol/1000, 'unixepoch', 'localtime')/86400 as startDateLocal".
 */
internal fun String.escapeStrTimeFunction() = replace("strftime('%s'", "strftime('%%s'")

/**
 * Doubling each single quote lets the value sit inside a single-quoted SQL literal. Example: O'B
 * becomes O''B.
 */
private fun String.escapeSqlLiteral(): String = replace("'", "''")

/**
 * Only the equipment, business partner and service call groupings add joined columns; every other
 * grouping gives an empty string.
 */
internal fun getActivityForeignColumns(groupType: GroupColumnType): String {
    val foreignColumns = mutableListOf<String>().apply {
        when (groupType) {
            GroupColumnType.EQUIPMENT,
            GroupColumnType.BUSINESS_PARTNER,
            GroupColumnType.SERVICE_CALL,
            -> {
                addAll(getColumnsWithAlias(groupType))
            }
            else -> {}
        }
    }
    return foreignColumns.joinToString()
}

private fun getColumnsWithAlias(groupType: GroupColumnType): List<String> {
    // Collecting the pairs in a set means a column and linked column pair that is identical is
    // emitted once.
    return setOf(
        groupType.columnName to groupType.columnNameAlias,
        groupType.linkedColumnName to groupType.linkedColumnNameAlias
    ).mapNotNullTo(mutableListOf()) {
        val (column, columnAlias) = it
        // Gives "column as alias" when both are present and the bare column when the alias is
        // missing; a null column drops the pair.
        if (column != null && columnAlias != null) {
            "$column as $columnAlias"
        } else column
    }.filterNotNull()
}

/**
 * COLLATE NOCASE makes sorting ignore case; " *1 " makes SQLite compare the value as a number, so
 * "10" sorts after "9".
 */
private fun getSortColumn(column: String, isTypeNumber: Boolean, sortType: String?): String {
    val convertToNumber = if (isTypeNumber) " *1 " else String.empty()
    val sort = sortType?.let { " $it" }
    return "$column COLLATE NOCASE$convertToNumber${sort.orEmpty()}"
}

private fun getGroupName(groupType: GroupColumnType, cursor: Cursor): String {
    val groupName = when (groupType) {
        GroupColumnType.EQUIPMENT,
        GroupColumnType.SERVICE_CALL,
        GroupColumnType.BUSINESS_PARTNER,
        -> {
            // A null linked value means the left join found no row, so the translated catch-all
            // label is shown instead of a name.
            if (cursor.isValueNull(groupType.getResolvedLinkedColumnName())) {
                Language.trans(R.string.General_OtherOptionOrValue_L)
            } else {
                cursor.getStringValueByName(groupType.getResolvedColumnName().orEmpty())
            }
        }
        // Date headers are formatted from the raw start or end timestamp of the first row of the
        // group, not from the computed day number.
        GroupColumnType.START_DATE_LOCAL -> {
            cursor.getLongValueByName("startDateTime")?.let {
                TimeUtil.getDate(it, null, 0, null)
            }
        }
        GroupColumnType.END_DATE_LOCAL -> {
            cursor.getLongValueByName("endDateTime")?.let {
                TimeUtil.getDate(it, null, 0, null)
            }
        }
        GroupColumnType.NO_GROUPING -> null
    }
    return groupName.orEmpty()
}

/**
 * Gives the column whose value change starts a new group: the linked id column for joined
 * groupings, the computed day column for date groupings.
 */
private fun getGroupRelatedColumnName(groupType: GroupColumnType): String? {
    return when (groupType) {
        GroupColumnType.EQUIPMENT,
        GroupColumnType.SERVICE_CALL,
        GroupColumnType.BUSINESS_PARTNER,
        -> {
            groupType.getResolvedLinkedColumnName()
        }
        GroupColumnType.START_DATE_LOCAL,
        GroupColumnType.END_DATE_LOCAL,
        -> {
            groupType.getResolvedColumnName()
        }
        GroupColumnType.NO_GROUPING -> null
    }
}

/**
 * Example: type BUSINESSPARTNER, id O'B and table t give " (t.objectId='O''B' or
 * t.businessPartner='O''B')"; any other type matches objectId only.
 */
internal fun getObjectFilterStmt(objectType: String, objectId: String, tableName: String): String {
    val columnName = StringBuilder()

    val escapedObjectId = objectId.escapeSqlLiteral()
    val objectFilter = "$tableName.objectId='$escapedObjectId'"
    if (DtoObjectType.BUSINESSPARTNER.name.equals(objectType, true)) {
        columnName.append(
            " ($objectFilter or $tableName.businessPartner='$escapedObjectId')"
        )
    } else {
        columnName.append(objectFilter)
    }
    return columnName.toString()
}

/**
 * Rows are assumed to arrive sorted by the group column, because a header is added whenever the
 * key differs from the previous shown row's key; a null repository gives an empty list.
 */
@WorkerThread
internal fun loadActivityList(
    query: String,
    groupType: GroupColumnType,
    isShown: ((activity: DTOActivity) -> Boolean)?
): ListLoadingResponse<DTOActivity> {
    val activityList = mutableListOf<DTOActivity>()
    RepositoryProvider.getSqlRepository()
        ?.queryObjs(query, null)?.use {
            // Starting at null makes the first shown row always open a group, since the key read
            // below is never null.
            var previousGroupName: String? = null
            while (it.moveToNext()) {
                val activity = DTOActivity()
                DBUtilities.setValuesOfObj(activity, it)
                // Hidden rows are skipped before the group check, so a group whose rows are all
                // hidden gets no header. Example: keys A, A, B all shown give header A, row, row,
                // header B, row.
                if (isShown != null && !isShown(activity)) continue

                if (groupType != GroupColumnType.NO_GROUPING) {
                    val columnName = getGroupRelatedColumnName(groupType).orEmpty()
                    val groupName = it.getStringValueByName(columnName).orEmpty()
                    if (previousGroupName != groupName) {
                        activityList.add(ActivityGroupItem(getGroupName(groupType, it)))
                        previousGroupName = groupName
                    }
                }
                activityList.add(activity)
            }
        }
    return ListLoadingResponse(activityList)
}
//endregion

internal fun createCustomSqlSearchStmt(userInput: String?): String? {
    // A null input gives no search statement; any other input, including an empty one, is passed
    // to getSearchQueryForKeywords.
    if (userInput == null) {
        return null
    }
    val activityKeys = listOf(
        "externalId", "code", "subject"
    )
    val activitySearchQuery = getSearchLikeStatementForKeyword(activityKeys)

    val businessPartnerKeys = listOf(
        "name"
    )
    val businessPartnerSearchQuery = getSearchLikeStatementForKeyword(businessPartnerKeys)
    val businessPartnerTableName = DBUtilities.getReguarTableName(DTOBusinessPartner::class.java)

    val businessPartnerSearchStmt =
        "businessPartner in (select id from $businessPartnerTableName where $businessPartnerSearchQuery)"

    // An activity matches when its externalId, code or subject matches, or when its business
    // partner's name matches through the subquery.
    val orStmt = " $activitySearchQuery or $businessPartnerSearchStmt "

    return getSearchQueryForKeywords(orStmt, userInput)
}

internal fun createResultCountQuery(
    loadData: ListLoadingData,
    searchQuery: String?,
): ListLoadingData {
    // Without a search query the load data is returned unchanged; otherwise the query's strftime
    // specifier is escaped as in getActivityColumns and the custom count query is kept.
    return if (searchQuery == null || searchQuery.getNotNullNorEmpty() == null) {
        loadData
    } else {
        ListLoadingData(
            loadData.query.escapeStrTimeFunction(),
            loadData.customCountQuery
        )
    }
}

/**
 * @param overloadFilterExpression filterExpression will overwrite the filterExpression in @param overloadFilterData or [FilterDataProvider.getFilterData]
 */
fun startBatchActionActivity(
    action: String,
    selectedActivity: DTOActivity?,
    parentActivity: BaseFragmentActivity,
    filterEntity: BaseFilterEntity?,
    overloadFilterData: FilterData? = null,
    overloadFilterExpression: String? = null
) {
    // Explicit filter data wins; otherwise it is read from the current fragment when that fragment
    // provides filter data, else it is null.
    val filterData =
        overloadFilterData ?: (parentActivity.currentFragment as? FilterDataProvider)?.filterData

    // Only the print-and-send action shows the filter button on the list and writes the filter to
    // disk before launching.
    val shouldDoFilter = action == "print_and_send_action"

    val filterExpression = overloadFilterExpression ?: filterData?.filterExpression

    val moduleListLabel = Language.trans(R.string.General_All_L)

    val joinExpression = filterData?.getJoinExpression(true)
    val sortExpression = filterData?.getSortExpression(true)
    val listFragmentUserInfo = UserInfo.getModuleListFragmentUserInfo(
            ActivityBatchActionListFragment::class.java,
            moduleListLabel,
            null,
            joinExpression,
            sortExpression,
            filterExpression,
        ).apply {

        // attach original filter and sort statement
            UserInfo.addOriginalFilterSettings(
                this,
                filterData?.originalSortStatement,
                filterData?.originalFilterStatement
            )

            // A single selected activity is passed as a one-item list so the batch screen opens
            // with it preselected.
            if (selectedActivity != null) {
                val selectedItems = ArrayList<DTOActivity>()
                selectedItems.add(selectedActivity)
                putInfo("selected_items_key", selectedItems)
            }

            if (filterEntity != null) {
                putInfo("group_type", filterEntity.groupType)
            }
        }

    val userInfo =
        UserInfo.getActivityUserInfo(ActivityBatchActionModuleContainer::class.java,
            Language.trans(R.string.EntityPluralName_Activity),
            null).apply {
            putInfo("module_list_multi_selection_edit_support", true)
            putInfo(
                "general_actionbar_is_show_dropdown_menu",
                true
            )

            // Do not cache the module list screen.
            putInfo("is_caching_page_enabled", false)

            // This flag is set on the list info before it is attached a few lines below.
            if (shouldDoFilter) {
                listFragmentUserInfo.putInfo(
                    "fragment_list_display_filter_function_button",
                    true
                )
            }

            addModuleListFragmentUserInfo(listFragmentUserInfo)

            putInfo(
                "reassignment_action",
                action
            )

        }

    // The target screen class is read from the user info, not named here.
    val intent = Intent(
        parentActivity,
        userInfo.getObjectClass("general_target_activity_class")
    )
        .apply {
            putExtra("general_user_info_key", userInfo as Parcelable)
        }

    if (shouldDoFilter && (filterEntity != null)) {
        // The screen starts only in the callback, after the filter has been written, so the batch
        // list can read that filter; request code 1001 is used on both paths.
        writeFilterToDisk(filterEntity, ActivityBatchActionListFragment::class.java) {
            parentActivity.startActivityForResult(intent, 1001)
        }
    } else {
        parentActivity.startActivityForResult(intent, 1001)
    }
}

/**
 * Marked for a worker thread because it fetches the current assignment status, falling back to a
 * default when there is none.
 */
@WorkerThread
fun isCurrentStatusNewOrAccepted(activity: DTOActivity): Boolean =
    DTOServiceAssignmentStatusUtils.isCurrentStatusIsNewOrAccepted(
        DTOActivityUtils.fetchCurrentAssignmentStatusOrDefault(activity)?.name
    )

/**
 * Sets the team on the activity and on its service assignment, if there is one; a null receiver
 * does nothing.
 */
fun DTOActivity?.bindTeam(team: DTOTeam?) {
    this?.run {
        this.team = team
        val dsa = serviceAssigment
        if (dsa != null) {
            dsa.team = team
        }
    }
}

fun DTOActivity?.bindCrew(crew: DTOCrew?, crewAssignments: List<String>?) {
    this?.run {
        this.crew = crew
        // Supporting persons are rebuilt only when a crew is given; with a null crew the existing
        // list is kept.
        if (crew != null) {
            bindSupportingPersonsFromCrew(crewAssignments)
        }

        // The last crew assignment id becomes the only responsible. Example: ["P1", "P2"] gives
        // supporting P1 and P2 and responsible P2, whom getCrewLeadId then reports as crew lead.
        if (!crewAssignments.isNullOrEmpty()) {
            responsibles = LazyLoadingDtoListImpl(DTOPerson(crewAssignments.last()))
        }
    }
}

fun DTOActivity.cleanUpSupportingPersons() {
    supportingPersons = null
}

fun DTOActivity.bindSupportingPersonsFromCrew(crewAssignments: List<String>?) {
    // A null list clears the supporting persons; each id becomes a person object that carries only
    // that id.
    supportingPersons = crewAssignments?.run {
        LazyLoadingDtoListImpl(map { DTOPerson(it) })
    }
}

fun DTOActivity?.getTeamId(): String? {
    return this?.team?.realGuid()
}

fun DTOActivity?.getCrewId(): String? {
    return this?.crew?.realGuid()
}

fun DTOActivity.isCrewAssigned() = crew != null

/**
 * False when no crew is assigned.
 */
fun DTOActivity.isCrewAssignedInactive() = crew?.isCrewInactive().isNotNullAndTrue()

/**
 * @return Changed
 */
fun DTOActivity.updateTeamAndCrewByActivity(assignment: DTOServiceAssignment): Boolean {
    // Compares the activity's team and crew ids with the assignment's and copies across whichever
    // differs; returns true when either changed.
    val newTeamId = getTeamId()
    val newCrewId = getCrewId()

    val originalTeamId = assignment.team?.realGuid()
    val originalCrewId = assignment.crew?.realGuid()

    val isTeamClubForActivity = !JavaUtils.isEqual(originalTeamId, newTeamId)
    if (isTeamClubForActivity) {
        assignment.team = this.team
        // On a team change the supporting persons are reloaded from the new team's members, or
        // cleared when the new team id is null.
        supportingPersons = newTeamId?.run {
            fetchTeamMemberPersons(newTeamId)?.toDtoDelayLoadList()
        }
    }

    // A crew change only copies the crew; supporting persons are left untouched here.
    val isCrewClubForActivity = !JavaUtils.isEqual(originalCrewId, newCrewId)
    if (isCrewClubForActivity) {
        assignment.crew = this.crew
    }

    return isCrewClubForActivity || isTeamClubForActivity
}

/**
 * Open and not checked out.
 */
private fun getPredicateForOpen(): String {
    return " (status ='${ActivityStatusType.OPEN.name}' AND checkedOut = 0) "
}

/**
 * Always requires checkedOut = 1; with includeCheckedOutClosedAssignments set, closed rows are
 * accepted as well as open ones.
 */
private fun getPredicateForLocked(input: FetchAssignmentsInput): String {
    return " (status " +
            // closed, checked out assignments are only included when requested
            (if (input.includeCheckedOutClosedAssignments) {
                " in ('${ActivityStatusType.OPEN.name}', '${ActivityStatusType.CLOSED.name}')"
            } else {
                " = '${ActivityStatusType.OPEN.name}' "
            }) +
            " AND checkedOut = 1) "
}

/**
 * Closed activities that are linked to a service checkout carrying an object rating, plus, when
 * requested, closed ones that are not checked out.
 */
private fun getPredicateForClosed(input: FetchAssignmentsInput): String {
    val statusClosedStmt = "status = '${ActivityStatusType.CLOSED.name}'"
    val checkoutsTable = DBUtilities.getReguarTableName(DTOObjectRating::class.java)
    val checkoutObjectTypeColumn = "objectType = '${DtoObjectType.SERVICECHECKOUT.name}'"
    // Object ratings whose objectType is SERVICECHECKOUT name the checkout ids in their objectId.
    val checkoutQuery = "SELECT objectId " +
            "FROM $checkoutsTable " +
            "WHERE $checkoutObjectTypeColumn "

    // The association table then maps those checkouts to activity ids in pk2.
    val idsToFilter = "SELECT pk2 " +
            "FROM ${
                DBAssociationUtils.getAssociationTableName(
                    DTOServiceCheckout::class.java,
                    "activities"
                )
            } " +
            "WHERE id IN (" +
            "SELECT id " +
            "FROM ${DBUtilities.getReguarTableName(DTOServiceCheckout::class.java)} " +
            "WHERE id IN ($checkoutQuery)" +
            ")"

    val predicate = "id IN ($idsToFilter)"
    return StringBuilder().apply {

        append("($statusClosedStmt)")
        append(" and ")
        append("($predicate")

        // The extra branch is ORed inside the parenthesis opened above, so it stays bound to the
        // closed status test.
        if (input.includeClosedAndNotCheckedOut) {
            append(" or ")
            append(" (checkedOut is null or checkedOut = false) ")
        }
        append(") ")
    }.toString()
}

/**
 * Builds one SELECT over assignment-type activities, adding the object filter, the checkout status
 * predicates, the exclusions, the extra filter and the ordering in that order.
 */
fun fetchAssignments(input: FetchAssignmentsInput): List<DTOActivity> {
    val table = DBUtilities.getReguarTableName(DTOActivity::class.java)
    // A blank related object id applies no object filter.
    val relatedObjectFilterStmt = if (input.relatedObjectId.isNullOrBlank()) {
        ""
    } else {
        " and" +
                " objectId = '${input.relatedObjectId?.escapeSqlLiteral()}' "
    }
    var sqlTemplate = "SELECT * " + "FROM $table " +
            "where type is not null and type = '${ActivityTypes.ASSIGNMENT.name}' $relatedObjectFilterStmt "

    // deal with checkout filter
    val statement = StringBuilder().apply {
        // either open,not-checked out assignments
        if (input.statusFilters.contains(CheckoutFilterOption.Open.name)) {
            // Example: with Open and Closed selected, the block reads " (status ='OPEN' AND
            // checkedOut = 0)  OR (status = 'CLOSED') and (id IN (...)) ".
            append(getPredicateForOpen())
        }

        // or open,checked out assignments
        // and optionally closed,checked out assignments
        if (input.statusFilters.contains(CheckoutFilterOption.Locked.name)) {
            if (isNotEmpty()) {
                append(" OR ")
            }
            append(getPredicateForLocked(input))
        }

        // or closed assignments with an ObjectRating attached to a checkout related to them,
        // and optionally closed,not-checked out assignments
        if (input.statusFilters.contains(CheckoutFilterOption.Closed.name)) {
            if (isNotEmpty()) {
                append(" OR ")
            }
            append(getPredicateForClosed(input))
        }
    }.toString()

    // With no status option selected, no status restriction is added at all.
    if (statement.isNotEmpty()) {
        sqlTemplate += " AND ($statement) "
    }

    if (input.assignmentIdToExclude.isNotNullOrEmpty()) {
        sqlTemplate += " AND id != '${input.assignmentIdToExclude?.escapeSqlLiteral()}' "
    }

    if (input.excludeCancelled) {
        sqlTemplate += " AND (executionStage is not 'CANCELLED') "
    }

    // include additional filter
    if (input.extraFilterStatement.isNotNullNorBlank()) {
        // The extra filter is inserted as given, wrapped in parentheses so its ORs cannot escape
        // the ANDs before it.
        sqlTemplate += " AND (${input.extraFilterStatement}) "
    }

    // append sort
    sqlTemplate += if (input.sortStatement == null) {
        // Sort by start time, then end time
        " ORDER BY startDateTime, endDateTime ASC "
    } else {
        " ORDER BY ${input.sortStatement} "
    }

    Trace.i(input.TAG, "fetchAssignments sql: $sqlTemplate")
    // Returns the activities in the query's order.
    return getListOfDTOsFromRequest(DTOActivity::class.java, sqlTemplate, null)
}

/**
 * @param checkoutActivityId id of the activity to highlight
 * @return indicator color
 */
fun DTOActivity.getIndicatorColorForCheckout(checkoutActivityId: String): Int {
    val color = GalderelApplication.mContext?.let {
        val colorId = when {
            // The checks run in order and the first match wins, so the highlighted activity is
            // shown in the highlight color even when it is closed or locked.
            JavaUtils.areNotNullAndEqual(id, checkoutActivityId) -> R.color.light_navy_blue
            DTOActivityUtils.isActivityClosed(this) -> R.color.activity_list_closed
            DTOActivityUtils.isAssignmentLocked(this) -> R.color.marigold
            DTOActivityUtils.isActivityOpen(this) -> R.color.light_navy_blue
            else -> R.color.transparent
        }
        ContextCompat.getColor(
            /* context = */ it,
            /* id = */ colorId
        )
    }
    // Gives 0 when there is no application context.
    return color ?: 0
}
