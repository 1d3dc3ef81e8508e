/*
 * Supports creating, querying and describing time efforts: permission checks, SQL fragments and
 * aggregate queries over the effort, time-task and time-subtask tables, new-instance setup and
 * display strings. Creation starts in creationInstance. It picks a duplicated, cached or fresh
 * effort, clears the break when company settings forbid breaks, and for create actions passes the
 * result to adjustTimesForCreationInstance, which may ask fetchLastEffort for the latest effort on
 * the activity. The two task-predicate builders probe the database through
 * checkAtLeastOneMatchesFilter and assemble WHERE-clause text (without the WHERE keyword) from the
 * object, person, item and task filter helpers. Most functions read global state from
 * GalderelApplication: profile, permissions, company settings and feature flags.
 */
@file:JvmName("DTOTimeEffortUtils")

package com.galderel.android.entities.util

import android.text.TextUtils

import androidx.annotation.WorkerThread

import com.galderel.android.async.details.DBElementLoadingData
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.analytics.DynatraceAnalyticsLogger
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.IDHelper
import com.galderel.android.database.closeAsync
import com.galderel.android.database.getListOfDTOsFromRequest
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.toDtoDelayLoadList
import com.galderel.android.database.query.QueryBuilder
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.descriptor.effort.EffortDescriptor
import com.galderel.android.entities.ObjectRef
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.data.ResponsiblesHolder
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTimeEffort
import com.galderel.android.entities.dto.DTOTimeSubTask
import com.galderel.android.entities.dto.DTOTimeTask
import com.galderel.android.permission.Permission
import com.galderel.android.picker.workTime.WorkTimeContainer
import com.galderel.android.picker.workTime.WorkTimeUtils
import com.galderel.android.picker.workTime.WorkTimeValidator
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.getNotNullNorEmpty
import com.galderel.extensions.isNotNullAndTrue

import java.util.Collections
import java.util.Date

import kotlin.math.min

import utilities.addHours

/**
 * Number of responsible names spelled out in a row description; any further names are summarised
 * as "+ N".
 */
private const val RESPONSIBLE_ROW_LIMIT = 2

/**
 * True when time-effort creation is granted with either OWN or ALL scope.
 */
fun hasPermissionForCreateValueALLOrOwn(): Boolean {
    return GalderelApplication.getPermissions()
        .hasPermissionsForCreateWithValueOWNorALL(Permission.Target.TIMEEFFORT)
}

/**
 * Narrower than the OWN-or-ALL check: only the ALL scope counts.
 */
fun hasPermissionForCreateValueALL(): Boolean {
    return GalderelApplication.getPermissions()
        .hasPermissionsForCreateWithValueALL(Permission.Target.TIMEEFFORT)
}

/**
 * Asks whether the given host entity type grants the UI permission to create time efforts from it.
 */
fun hasUIPermissionForCreation(host: Permission.Target): Boolean {
    return GalderelApplication.getPermissions()
        .hasEntityUIPermission(host, Permission.UIPermissionValue.UIPermissionValueCreateTimeEffort)
}


/**
 * The object id is passed as a bound argument, not spliced into the SQL text.
 */
fun fetchAllRelatedEfforts(objectId: String): List<DTOTimeEffort> {
    val sqlRequest =
        "select * from " + DBUtilities.getReguarTableName(DTOTimeEffort::class.java) + " where objectId=? "
    val args = arrayOf(objectId)
    return getListOfDTOsFromRequest(DTOTimeEffort::class.java, sqlRequest, args)
}



/**
 * Builds a query whose result column is the net booked time in milliseconds, summed over matching
 * efforts: end minus start minus the break converted from minutes. Example: 09:00–10:30 with a 15
 * minute break gives 5,400,000 − 900,000 = 4,500,000 ms, which is 75 minutes. When includeCount is
 * set, the number of rows is also returned as "count".
 */
fun getFilteredSumOfAllEfforts(
    filterExpress: String?,
    includeCount: Boolean
): QueryBuilder? {
    // Efforts with endDateTime 0 have no end yet; they are excluded so they cannot add a negative
    // duration to the sum.
    val doWhereDefinition = String.format("%s AND %s != 0", filterExpress, "endDateTime")
    val select = if (includeCount) {
        String.format("SUM(%s - %s - breakInMinutes * 60000) as result", "endDateTime", "startDateTime") +
                String.format(", count(id) as count")
    } else String.format("SUM(%s - %s - breakInMinutes * 60000) as result", "endDateTime", "startDateTime")

    return QueryFactory.getDtoQueryBuilder(DTOTimeEffort::class.java).addSelect(select).addWhereDefinition(
        doWhereDefinition
    )
}

/**
 * Same as the two-argument form, without the count column.
 */
fun getFilteredSumOfAllEfforts(filterExpress: String?): QueryBuilder? {
    return getFilteredSumOfAllEfforts(filterExpress, false)
}

/**
 * Returns the effort a creation screen starts from, taken from one of three sources. A duplicate
 * of the effort named by relatedDTOClass/relatedDTOGuid is used when userInfo has "duplicate_dto"
 * set. The cached effort is used when no related object was passed. Otherwise a default instance
 * with the creation presets is built. Afterwards the break may be reset and, for create actions,
 * the start and end times are recomputed.
 */
fun creationInstance(
    loadingData: DBElementLoadingData<DTOTimeEffort>,
    descriptor: EffortDescriptor?,
    isCreationFromAssignmentStatus: Boolean
): DTOTimeEffort? {
    // pick the effort whose dates are adjusted below
    val dto: DTOTimeEffort? =
        if (loadingData.userInfo != null && !TextUtils.isEmpty(loadingData.relatedDTOGuid) && loadingData.userInfo.getBoolean(
                "duplicate_dto",
                false
            )
        ) { // duplicate an effort already booked on the related dto
            // Loads the effort being duplicated from the related class and guid; the cast assumes
            // that object is a time effort.
            val originalEffort: DTOTimeEffort =
                DTOTimeEffort().getCreationInstance<DTOTimeEffort>(
                    loadingData.relatedDTOClass,
                    loadingData.relatedDTOGuid
                ) as DTOTimeEffort
            val duplicatedEffort = originalEffort.duplicate() as DTOTimeEffort
            // Marks the descriptor so later steps know the effort is a copy; a null descriptor is
            // simply skipped.
            descriptor?.isEffortDuplicated = true
            duplicatedEffort
        } else {
            // May return null when nothing is cached for efforts.
            val timeEffortCache: DTOTimeEffort? = DTOTimeRunnableUtils.createFromCache(
                WorkTimeUtils.TimeCacheDTOType.EFFORT,
                DTOTimeEffort::class.java
            )
            // Runs before the reuse decision so a cached effort never keeps a link to an activity
            // that no longer accepts efforts.
            timeEffortCache?.invalidateParentObjectIfNeeded()
            // The cache is used only when the caller gave no related object; an explicit related
            // class or guid always leads to a fresh instance.
            if (timeEffortCache != null && loadingData.relatedDTOClass == null && !JavaUtils.isNotNullNorEmptyString(
                    loadingData.relatedDTOGuid
                )
            ) {
                // a cached effort without a related object is reused as it is
                timeEffortCache
            } else {
                // otherwise create a new instance for the related object
                val normalCreationInstance =
                    DTOTimeRunnableUtils.createDefaultInstance(loadingData, DTOTimeEffort())
                // Presets are applied only on this branch; duplicates and cached efforts keep
                // their own values.
                normalCreationInstance.applyObjectCreationPresets(loadingData.creationPresetValues)
                normalCreationInstance
            }
        }

    // assert break availability in effort
    val settings = GalderelApplication.getCompanySettings()
    // When company settings are missing, the break is left as is.
    if (settings != null && !settings.isBreakAvailableInEfforts) dto!!.resetBreakTime()

    // Times are adjusted only for the create action with userInfo present and not from an
    // assignment status change; a duplicate that meets these conditions is re-timed as well.
    if (!isCreationFromAssignmentStatus && loadingData.goModuleType == UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_CREATE && loadingData.userInfo != null)
        return adjustTimesForCreationInstance(dto!!, loadingData)

    return dto
}

/**
 * Calls invalidateRelatedObject before fetchObject so the lookup is not served from a stale link.
 * If the linked object is an activity that DTOActivityUtils says cannot take efforts, the link is
 * dropped by clearing objectId and objectType. Any other kind of related object is kept.
 */
fun DTOTimeEffort.invalidateParentObjectIfNeeded() {
    invalidateRelatedObject()
    this.fetchObject()?.let { ref ->
        val relatedObject = ref.relatedObject
        if (relatedObject != null) {
            if (relatedObject is DTOActivity) {
                if (!DTOActivityUtils.canCreateEffort(relatedObject)) {
                    invalidateRelatedObject()
                    objectId = null
                    objectType = null
                }
            }
        }
    }
}

/**
 * Chooses a start time in priority order. First, a calendar date in userInfo gives that day's
 * default start. Next, a related guid gives the end of the latest effort on that activity, or the
 * activity's own start and end when it has none. Otherwise start is 0, which means the default
 * start. Example: the last effort ended at 14:00, so the new one runs 14:00–15:00. userInfo is
 * read without a null check, so callers must supply it.
 */
fun adjustTimesForCreationInstance(
    dto: DTOTimeEffort,
    loadingData: DBElementLoadingData<DTOTimeEffort>
): DTOTimeEffort {
    var startDateTime: Long = 0
    var endDateTime: Long = 0
    var isFromCalendarGO = false
    // A calendar creation always gets the default end time later on; endDateTime stays 0 on this
    // path.
    if (loadingData.userInfo.containsKey("calendar_go_creation_date")) {
        val dateInMillis = loadingData.userInfo.getLong("calendar_go_creation_date")
        startDateTime = WorkTimeUtils.getDefaultStartDate(dateInMillis)
        isFromCalendarGO = true
    } else if (JavaUtils.isNotNullNorEmptyString(loadingData.relatedDTOGuid)) {
        // The related guid is treated as an activity guid whatever relatedDTOClass says.
        val dtoActivity = DTOActivity(loadingData.relatedDTOGuid)
        val relatedObjectId = dtoActivity.realGuid()
        val latestEffort = fetchLastEffort(relatedObjectId)
        if (latestEffort == null) {
            startDateTime = dtoActivity.startDateTime
            endDateTime = dtoActivity.endDateTime
        } else {
            // If the latest effort has no end (0), endDateTime stays 0 and the default end is
            // applied below.
            startDateTime = latestEffort.endDateTime
            if (startDateTime != 0L) {
                // end one hour after the end of the last effort
                endDateTime = Date(startDateTime).addHours(1).time
            }
        }
    }

    // update the dates from the default work schedule
    val timeEffortDTO = WorkTimeUtils.updateToDate(
        if (startDateTime == 0L) WorkTimeUtils.getDefaultStartDate(startDateTime) else startDateTime,
        dto
    ) as DTOTimeEffort

    // validate the end date against the start date
    timeEffortDTO.endDateTime = WorkTimeValidator(WorkTimeContainer(timeEffortDTO)).onEndDateTimeChanged(
        if (isFromCalendarGO || endDateTime == 0L)
            WorkTimeUtils.getDefaultEndDate(timeEffortDTO.startDateTime)
        else
            endDateTime
    )

    return timeEffortDTO
}

/**
 * Builds raw SQL for the current user's finished efforts that overlap the day. Such an effort ends
 * at or after dayStart and starts at or before dayEnd, so an effort from 23:00 to 01:00 appears on
 * both days. The user id comes from the profile object.
 */
fun getEffortsForDayQuery(dayStart: Long, dayEnd: Long): String {
    val tableName = DBUtilities.getReguarTableName(
        DTOTimeEffort::class.java
    )
    return "SELECT * FROM " +
            tableName +
            " WHERE " + "createPerson" +
            " ='" + GalderelApplication.profileObject.erpUserId +
            "' AND " + "endDateTime" +
            ">=" + dayStart.toString() +
            " AND " + "startDateTime" +
            "<=" + dayEnd.toString() +
            " AND " + "endDateTime" + " != 0 "
}

/**
 * Builds a blank effort with a new id, the default break, the current creation time and time zone,
 * and charge option CHARGEABLE. The create person (and possibly the owners) is set only when a
 * profile is loaded.
 */
fun getDefaultNewInstance(): DTOTimeEffort {
    val dto = DTOTimeEffort()
    dto.id = IDHelper.generateNew()
    dto.breakInMinutes = WorkTimeUtils.getDefaultBreakInMinutes()
    dto.createDateTime = TimeUtil.getCurrentTime()
    dto.createDateTimeTimeZone = TimeUtil.getDefaultISO8601TimeZone()
    if (GalderelApplication.profileObject != null) {
        dto.setCreatePersonOfEffort(DTOPerson(GalderelApplication.profileObject.erpUserId))
    }
    dto.chargeOption = "CHARGEABLE"
    return dto
}

/**
 * Returns the single effort with the highest-ranked endDateTime among those matching the filter
 * from DTOEmmeInstanceUtils. Returns null when no row is found.
 */
private fun fetchLastEffort(relatedObjectId: String): DTOTimeEffort? {
    var timeEffort: DTOTimeEffort? = null
    val tableName = DBUtilities.getReguarTableName(
        DTOTimeEffort::class.java
    )
    val srtfilterExpress = DTOEmmeInstanceUtils.getFilterExpress(relatedObjectId)
    val queryBuilder = QueryBuilder(tableName)
        .addSelect()
        .addWhereDefinition(srtfilterExpress)
    queryBuilder.addLimit(1)
    queryBuilder.addOrderBy("endDateTime", false)
    val listOfDTOs =
        QueryFactory.getFirstItemOrNull(DTOTimeEffort::class.java, queryBuilder)
    if (listOfDTOs != null) {
        // A row whose id is empty is treated as no effort.
        if (!TextUtils.isEmpty(listOfDTOs.id)) {
            timeEffort = listOfDTOs
        }
    }
    return timeEffort
}

/**
 * Checks the time-effort UI permission that limits bookings to the activities it names.
 */
fun hasUIPermissionValueAllowBookingOnlyOnOwnActivities(): Boolean {
    return GalderelApplication.getPermissions().hasEntityUIPermission(
        Permission.Target.TIMEEFFORT,
        Permission.UIPermissionValue.UIPermissionValueAllowBookingOnlyOnAssignedActivities
    )
}

/**
 * True only when four things hold: the current person's guid is known, the effort's related object
 * holds responsibles, that object is an activity or a service call, and the user is among its
 * responsibles. For an activity, its supporting persons also count. Every other case gives false.
 */
fun canAddMultipleResponsible(effort: DTOTimeEffort): Boolean {
    val realGuid = GalderelApplication.dtoPerson?.realGuid
    if (realGuid != null) {
        val objRef = effort.fetchObject()
        if (objRef?.relatedObject != null && objRef.relatedObject is ResponsiblesHolder && (objRef.relatedObject is DTOActivity || objRef.relatedObject is DTOServiceCall)) {
            val holder = objRef.relatedObject as ResponsiblesHolder
            var containsCurrentUser = containsCurrentUserId(holder.responsibles, realGuid)
            // Supporting persons exist only on activities, so service calls are checked against
            // responsibles alone.
            if (!containsCurrentUser && holder is DTOActivity) {
                containsCurrentUser = containsCurrentUserId(holder.supportingPersons, realGuid)
            }
            return containsCurrentUser
        }
    }
    return false
}

/**
 * Linear scan by id; a null list or null inner list gives false.
 */
private fun containsCurrentUserId(
    persons: ILazyLoadingDtoList<DTOPerson>?,
    currentUserId: String
): Boolean {
    var person: DTOPerson? = null
    persons?.list?.let {
        for (i in it) {
            if (i.id == currentUserId) {
                person = i
                break
            }
        }
    }
    return person != null
}

/**
 * Sorts the caller's list in place, joins at most two names with commas, and appends the count of
 * the rest. Example: [Cara, Ann, Bob] gives "Ann, Bob + 1". An empty list gives "".
 */
fun getRowDescriptionForMultipleResponsibles(responsibleNames: MutableList<String>): String {
    val result = StringBuilder()
    if (responsibleNames.isNotEmpty()) {
        Collections.sort(responsibleNames)
        val responsibleCount = min(responsibleNames.size, RESPONSIBLE_ROW_LIMIT)
        for (i in 0 until responsibleCount) {
            if (i > 0) {
                result.append(", ")
            }
            result.append(responsibleNames[i])
        }
        if (responsibleNames.size > RESPONSIBLE_ROW_LIMIT) {
            result.append(" ")
            result.append("+")
            result.append(" ")
            result.append(responsibleNames.size - RESPONSIBLE_ROW_LIMIT)
        }
    }
    return result.toString()
}

/**
 * Returns a time-task WHERE fragment that always also admits ITEM and UNKNOWN tasks. It first
 * probes three things: whether any task has a match code, whether the effort's object has tasks,
 * and whether the responsible person has tasks. An activity with no tasks is retried through its
 * service call. With match codes: a person without tasks gets the object filter or items only,
 * depending on the fallback setting; otherwise an object without tasks gets the person filter, and
 * else tasks whose match code appears on both sides are selected. Without match codes: object
 * tasks, then person tasks, then items only.
 */
@WorkerThread
fun createPredicateForRelatedAllTimeTasks(
    timeEffort: DTOTimeEffort,
    currentUserId: String,
    multipleResponsibles: Boolean
): String {
    var itemFilter: String? = null
    var personFilter: String? = null
    var objectFilter: String? = null
    val matchCodeExists = checkTimeTaskWithMatchCodeExists()
    // This probe uses the unqualified activity filter; the service-call retry happens below.
    var objectHasTasks = objectHasTimeTasks(timeEffort)
    val timeTaskTableName = DBUtilities.getReguarTableName(DTOTimeTask::class.java)
    // Qualified with the table name because the match-code subqueries reuse this text.
    objectFilter = createObjectFilter(timeEffort, timeTaskTableName, false)
    val responsibleId = getResponsibleId(timeEffort, currentUserId, multipleResponsibles)
    personFilter = createPersonFilter(responsibleId, timeTaskTableName)
    val personHasTasks = checkPersonHasTimeTasks(responsibleId)
    if (!objectHasTasks) {
        // If the activity has no service call, createObjectFilter falls back to the activity
        // itself and the probe repeats the earlier one.
        objectFilter = createObjectFilter(timeEffort, timeTaskTableName, true)
        objectHasTasks = checkAtLeastOneMatchesFilter(DTOTimeTask::class.java, objectFilter)
    }
    if (matchCodeExists) {
        if (!personHasTasks) {
            val timeTaskObjectOrPersonFallback =
                GalderelApplication.getCompanySettings(false)?.isTimeTaskObjectOrPersonFallback
            // Logs the fallback setting for analytics; a missing setting is logged as "null".
            DynatraceAnalyticsLogger.logEvent("SAP.FSM.Mobile.TimeTask.MatchCode.TimeTaskObjectOrPersonFallback",
                "value",
                (timeTaskObjectOrPersonFallback ?: null
                    ).toString())
            // A missing setting counts as false, which leaves only item and unknown tasks.
            return if (timeTaskObjectOrPersonFallback.isNotNullAndTrue()) {
                appendItemFilter(objectFilter)
            } else {
                appendItemFilter(null)
            }
        }
        if (!objectHasTasks) {
            return appendItemFilter(personFilter)
        } else {
            // The intersection on matchCode selects only tasks whose match code fits both filters.
            val intersectionQuery =
                " matchCode IN (SELECT matchCode FROM " +
                        DBUtilities.getReguarTableName(
                            DTOTimeTask::class.java
                        ) + " WHERE " + objectFilter + " INTERSECT " +
                        "SELECT matchCode FROM " + DBUtilities.getReguarTableName(
                    DTOTimeTask::class.java
                ) + " WHERE " + personFilter + ")"
            // Example: an object filter on 'A' and a person filter on 'P' keep the tasks of A
            // whose matchCode also occurs on some task of P.
            return appendItemFilter(objectFilter + " AND" + intersectionQuery)
        }
    }
    // Without match codes the object filter takes precedence over the person filter
    if (objectHasTasks) {
        itemFilter = appendItemFilter(objectFilter)
    } else if (personHasTasks) {
        itemFilter = appendItemFilter(personFilter)
    } else {
        itemFilter = appendItemFilter(null)
    }
    return itemFilter
}

/**
 * Example: responsibleId "P1" with table "TT" gives "TT.objectId = 'P1'"; without a table the
 * prefix is dropped.
 */
private fun createPersonFilter(responsibleId: String, tableName: String? = null): String {
    var personFilter = ""
    val timeTaskTableName = tableName?.let { tableName + "." }
    personFilter += "objectId" + " = '$responsibleId'"
    return (timeTaskTableName ?: "") + personFilter
}

/**
 * For an activity, the filter uses the activity's guid, or its service call's guid when the flag
 * is set and a service call exists. For any other related object, or none, it uses the effort's
 * objectId as stored.
 */
private fun createObjectFilter(
    timeEffort: DTOTimeEffort,
    tableName: String? = null,
    useServiceCallInsteadOfActivity: Boolean = false
): String {
    val objRef = timeEffort.fetchObject()
    val timeTaskTableName = tableName?.let { tableName + "." }
    val objectIdAttribute = (timeTaskTableName ?: "") + "objectId"
    var objectFilter = ""
    val relatedObject = objRef?.relatedObject
    if (relatedObject is DTOActivity) {
        val relatedServiceCall = if (useServiceCallInsteadOfActivity) relatedObject.relatedServiceCall else null
        if (relatedServiceCall != null) {
            objectFilter =
                objectIdAttribute + " = '" + relatedServiceCall.realGuid() + "'"
        } else {
            objectFilter =
                objectIdAttribute + " = '" + relatedObject.realGuid() + "'"
        }
    } else {
        objectFilter = objectIdAttribute + " = '" + timeEffort.objectId + "'"
    }
    return objectFilter
}

/**
 * With multiple responsibles, the single responsible's guid is used only when there is exactly
 * one; two or more keep the current user. Without that mode, the effort's creator is used when
 * set.
 */
private fun getResponsibleId(
    timeEffort: DTOTimeEffort,
    currentUserId: String,
    multipleResponsibles: Boolean
): String {
    var responsibleId = currentUserId
    if (multipleResponsibles) {
        if (!timeEffort.responsibles.isEmpty() && timeEffort.responsibles.size <= 1) {
            responsibleId = timeEffort.responsibles[0].realGuid()
        }
    } else if (timeEffort.createPerson != null) {
        responsibleId = timeEffort.createPerson!!.realGuid()
    }
    return responsibleId
}

/**
 * Example: "objectId = 'A'" becomes " (objectId = 'A') OR objectType = 'ITEM' OR objectType =
 * 'UNKNOWN'". The parentheses keep the OR from splitting an AND inside the filter.
 */
private fun appendItemFilter(filter: String?): String {
    return if (filter.isNullOrEmpty()) {
        " objectType = 'ITEM' OR objectType = 'UNKNOWN'"
    } else {
        " (" + filter + ") OR objectType = 'ITEM' OR objectType = 'UNKNOWN'"
    }
}

/**
 * ANDs a condition on the effort's task guid onto the filter; with an empty filter only the task
 * condition is returned.
 */
private fun appendTaskFilter(filter: String?, timeEffort: DTOTimeEffort): String {
    val task = timeEffort.task
    val taskValue =
        if (task != null) "task" + " = '" + task.realGuid() + "'" else ""
    return if (filter.isNullOrEmpty()) {
        " $taskValue"
    } else {
        " (" + filter + ") AND" + " " + taskValue
    }
}

/**
 * LIMIT 1 is appended because checkAtLeastOneMatchesFilter places the filter text at the end of
 * its query, and one row is enough to answer.
 */
private fun checkPersonHasTimeTasks(responsibleId: String): Boolean {
    val personHasTasks: Boolean
    var predicate = createPersonFilter(responsibleId)
    predicate += " LIMIT 1"
    personHasTasks = checkAtLeastOneMatchesFilter(
        DTOTimeTask::class.java,
        predicate
    )
    return personHasTasks
}

/**
 * A global check: true if any time task at all has a match code, regardless of object or person.
 */
private fun checkTimeTaskWithMatchCodeExists(): Boolean {
    val predicate = "matchCode IS NOT NULL LIMIT 1"
    return checkAtLeastOneMatchesFilter(
        DTOTimeTask::class.java,
        predicate
    )
}

/**
 * Uses the activity itself, not its service call, and no table prefix.
 */
private fun objectHasTimeTasks(timeEffort: DTOTimeEffort): Boolean {
    var predicate = createObjectFilter(timeEffort)
    predicate += " LIMIT 1"
    return checkAtLeastOneMatchesFilter(
        DTOTimeTask::class.java,
        predicate
    )
}

/**
 * Returns a subtask WHERE fragment, or null. It starts from a person-and-task filter based on the
 * creator, or the current user if there is no creator. An activity prefers its own subtasks, then
 * those of its parent service call. When the parent service call has none, the person filter is
 * kept only if it matches, and any other parent type gives null. Any other related object uses its
 * own subtasks, else the person filter if it matches, else null. A result that is still null or
 * blank becomes the item-or-task fallback when such subtasks exist; a non-empty result also admits
 * item and unknown subtasks.
 */
@WorkerThread
fun predicateForRelatedAllTimeSubTasks(
    timeEffort: DTOTimeEffort,
    currentUserId: String?
): String? {
    var subTasksPredicate: String? =
        createPersonFilterForTimeSubTask(timeEffort, currentUserId)
    timeEffort.fetchObject()?.let { timeEffortObjRef ->
        val objectFilterForTimeSubTask =
            createObjectFilterForTimeSubTask(timeEffortObjRef, timeEffort)
        val relatedObject = timeEffortObjRef.relatedObject
        if (relatedObject is DTOActivity) {
            if (!checkAtLeastOneMatchesFilter(
                    DTOTimeSubTask::class.java,
                    objectFilterForTimeSubTask + " LIMIT 1"
                )
            ) {
                val relatedObjectOfActivity = relatedObject.fetchObject()
                // Only a service call parent is tried; any other parent type ends with no
                // predicate.
                if (relatedObjectOfActivity?.relatedObject is DTOServiceCall) {
                    val objectFilterForTimeSubTaskOfServiceCall =
                        relatedObject.fetchObject()
                            ?.let { createObjectFilterForTimeSubTask(it, timeEffort) }
                    if (objectFilterForTimeSubTaskOfServiceCall == null) {
                        subTasksPredicate = null
                    } else if (!checkAtLeastOneMatchesFilter(
                            DTOTimeSubTask::class.java,
                            objectFilterForTimeSubTaskOfServiceCall + " LIMIT 1"
                        )
                    ) {
                        if (!checkAtLeastOneMatchesFilter(
                                DTOTimeSubTask::class.java,
                                subTasksPredicate + " LIMIT 1"
                            )
                        ) subTasksPredicate = null
                    } else {
                        // Rebuilds the same service-call filter that was just found to match.
                        subTasksPredicate =
                            relatedObject.fetchObject()?.let {
                                createObjectFilterForTimeSubTask(it, timeEffort)
                            }
                    }
                } else subTasksPredicate = null
            } else subTasksPredicate = objectFilterForTimeSubTask
        } else if (!checkAtLeastOneMatchesFilter(
                DTOTimeSubTask::class.java,
                objectFilterForTimeSubTask + " LIMIT 1"
            )
        ) {
            if (!checkAtLeastOneMatchesFilter(
                    DTOTimeSubTask::class.java,
                    subTasksPredicate + " LIMIT 1"
                )
            ) subTasksPredicate = null
        } else subTasksPredicate = objectFilterForTimeSubTask
    } ?: run {
        if (!checkAtLeastOneMatchesFilter(
                DTOTimeSubTask::class.java,
                subTasksPredicate + " LIMIT 1"
            )
        ) subTasksPredicate = null
    }
    // Fallback: item or unknown subtasks restricted to the effort's task, used only if at least
    // one such row exists; otherwise the result stays null or blank.
    if (subTasksPredicate.isNullOrBlank()) {
        var itemFilter: String? = null
        itemFilter = appendItemFilter(itemFilter)
        itemFilter = appendTaskFilter(itemFilter, timeEffort)
        if (checkAtLeastOneMatchesFilter(
                DTOTimeSubTask::class.java,
                "$itemFilter LIMIT 1"
            )
        ) {
            var itemFilter: String? = null
            itemFilter = appendItemFilter(itemFilter)
            subTasksPredicate = appendTaskFilter(itemFilter, timeEffort)
        }
    } else {
        // A non-empty predicate is wrapped so item and unknown subtasks are admitted too.
        subTasksPredicate = appendItemFilter(subTasksPredicate)
    }
    return subTasksPredicate
}

/**
 * Builds "objectId = '<object id>' AND task = '<task guid>'" from the given reference and the
 * effort's task.
 */
private fun createObjectFilterForTimeSubTask(
    objectRef: ObjectRef,
    timeEffort: DTOTimeEffort
): String {
    val objectIdAttribute = "objectId"
    val objectIdValue = "'" + objectRef.objectId + "'"
    val andAttribute = "AND"
    val taskAttribute = "task"
    val taskValue =
        "'" + timeEffort.task?.realGuid() + "'"
    return objectIdAttribute + " = " + objectIdValue +
            " $andAttribute " + taskAttribute + " = " + taskValue
}

/**
 * The effort's creator takes precedence over currentUserId; the filter is paired with the effort's
 * task.
 */
private fun createPersonFilterForTimeSubTask(
    timeEffort: DTOTimeEffort,
    currentUserId: String?
): String {
    val objectIdAttribute = "objectId"
    var personFilter = ""
    var responsibleId = currentUserId
    if (timeEffort.createPerson != null) {
        responsibleId = timeEffort.createPerson!!.realGuid()
    }
    val objectIdValue = "'$responsibleId'"
    val andAttribute = "AND"
    val taskAttribute = "task"
    val taskValue =
        "'" + timeEffort.task?.realGuid() + "'"
    personFilter = "$objectIdAttribute = $objectIdValue $andAttribute $taskAttribute = $taskValue"
    return personFilter
}


/**
 * Appends the filter text verbatim after WHERE, so callers put any LIMIT inside it. Returns true
 * when the cursor has at least one row, closing it asynchronously. A null repository or a null
 * cursor gives false.
 */
private fun <T : DTOSyncObject?> checkAtLeastOneMatchesFilter(
    dto: Class<T>,
    filter: String
): Boolean {
    var hasMatch = false
    RepositoryProvider.getRepository()
        ?.queryObjs("select * from " + DBUtilities.getReguarTableName(dto) + " where " + filter + " ")
        ?.let { c ->
            if (c.count > 0) {
                hasMatch = true
            }
            c.closeAsync()
        }
    return hasMatch
}

/**
 * Null when the effort has no object reference or the reference has no loaded object.
 */
private fun getRelatedObject(dto: DTOTimeEffort): DTOSyncObject? {
    return dto.fetchObject()?.relatedObject
}

fun getRelatedObjectDescription(dto: DTOTimeEffort): String? {
    return getRelatedObject(dto)?.fetchDescription()
}

fun getRelatedObjectName(dto: DTOTimeEffort): String? {
    return getRelatedObject(dto)?.fetchDescriptionName()
}

/**
 * Wraps the related object's code in brackets, as in "[ABC]". Gives "" when there is no related
 * object or no code.
 */
fun getRelatedObjectCode(dto: DTOTimeEffort): String {
    val relatedObject = getRelatedObject(dto)
    val code = relatedObject?.fetchDescriptionCode()?.getNotNullNorEmpty()
    return code?.let { "[$it]" } ?: ""
}

/**
 * Always sets the create person. Only when the feature flag is on, owners is also set: the creator
 * plus the profile user when their ids differ. Example: creator P1 and profile user P2 give [P1,
 * P2], while both P1 gives [P1]. A null creator leaves owners built from null.
 */
fun DTOTimeEffort.setCreatePersonOfEffort(createPerson: DTOPerson?) {
    this.createPerson = createPerson
    if (GalderelApplication.getFeatureFlagProvider().isFeatureEnabled(
            "android-fill-effort-owners-field-fsmcpb-155319",
            false
        )
    ) {
        val owners: MutableList<DTOPerson>? = createPerson?.let {
            mutableListOf(it).let { list ->
                GalderelApplication.profileObject
                    ?.run { DTOPerson(this.erpUserId) }?.also { user ->
                        if (it.id != user.id) list.add(user)
                    }
                list
            }
        }
        this.owners = owners.toDtoDelayLoadList()
    }
}

/**
 * Sort clause listing newest starts first; it has no ORDER BY keyword.
 */
fun fetchSortStmts(): String {
    return "startDateTime DESC "
}
