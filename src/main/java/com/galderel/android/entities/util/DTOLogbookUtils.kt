/*
 * Records, queries and prunes logbook entries about activities, service calls, checklist
 * instances, time efforts, work times and mileage. New entries are written in the background by
 * addLogbookInternal, and only while the company settings enable the logbook.
 * addLogBookTimeEfforts filters time records before passing them to addLogbookInternal. The read
 * helpers build SQL fragments (filter, join, group, sort) and aggregate queries over the logbook
 * table, and getLogBookInternalText turns a stored object type and action into translated text.
 * The sync helpers select entries whose syncStatus is not IN_CLOUD and set that status once the
 * cloud has stored them.
 */
@file:JvmName("DTOLogbookUtils")

package com.galderel.android.entities.util

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.components.translation.values.TranslateValueExpressionUpdater
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.DtoObjectType
import com.galderel.android.database.IDHelper
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOChecklistTemplate
import com.galderel.android.entities.dto.DTOLogbook
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.DTOTimeEffort
import com.galderel.android.entities.dto.DTOTimeRunnable
import com.galderel.android.entities.dto.DTOWorkTime
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.getSQLInStatement
import com.sap.fsm.R
import java.util.Date
import kotlinx.coroutines.launch
import android.content.ContentValues
import androidx.annotation.WorkerThread
import com.galderel.android.database.getListOfDTOsFromRequest

/**
 * Object types that internal logbook entries refer to; each of these six has its own branch in
 * getLogBookInternalText.
 */
val possibleLogbookInternalObjectTypes = setOf(
    DtoObjectType.ACTIVITY,
    DtoObjectType.SERVICECALL,
    DtoObjectType.CHECKLISTINSTANCE,
    DtoObjectType.TIMEEFFORT,
    DtoObjectType.WORKTIME,
    DtoObjectType.MILEAGE,
)

/**
 * Runs asynchronously on the application scope and does nothing when no SQL repository is
 * available.
 */
fun cleanUpLogbook() {
    ScopeProvider.application.launch(DispatcherProvider.default) {
        RepositoryProvider.getSqlRepository()?.let { sqlRepository ->
            val tableName: String = DBUtilities.getReguarTableName(DTOLogbook::class.java)
            // Removes every entry whose createDateTime is below the cutoff TimeUtil.addDays(now,
            // -60), computed when the coroutine runs rather than when the function is called.
            sqlRepository.executeSql(
                "delete from " + tableName + " where createDateTime < " + TimeUtil.addDays(
                    System.currentTimeMillis(),
                    -60
                )
            )
        }
    }
}

/**
 * Stores a logbook entry that is not marked as external, in the background.
 */
fun addLogbookInternal(objectType: DtoObjectType, objectId: String, type: LogbookType, stepName: String? = null, loggedTime: Long? = null) {
    // When the logbook is disabled, nothing is stored and no empty-id event is reported.
    if (isLogbookEnabled()) {
        // Runs on the calling thread before the launch, so getCurrentCaller still sees the
        // caller's stack frames; inside the coroutine the stack would belong to the dispatcher
        // thread. The entry is stored even when the id is empty.
        logEmptyObjectId(objectId, objectType, type, stepName, loggedTime)
        ScopeProvider.application.launch(DispatcherProvider.default) {
            val dtoLogbook = DTOLogbook()
            // Every call gets a new id, so repeated events for one object become separate rows;
            // calculateEffortsTime later keeps only the latest row per objectId.
            dtoLogbook.id = IDHelper.generateNew()
            dtoLogbook.stepName = stepName
            dtoLogbook.action = type.name
            dtoLogbook.createDateTime = System.currentTimeMillis()
            dtoLogbook.external = false
            dtoLogbook.objectType = objectType.name
            dtoLogbook.objectId = objectId
            // A missing duration is stored as 0, which adds nothing to the sums in
            // calculateEffortsTime.
            dtoLogbook.loggedTime = loggedTime ?: 0L
            // If no repository is available, the entry is silently dropped.
            RepositoryProvider.getRepository()?.newOrUpdateObj(dtoLogbook)
        }
    }
}

/**
 * Keeps only stack frames whose class name contains "galderel" and not "DTOLogbookUtils", and
 * joins their "file:line" parts with ", ". For example, a frame printing as "a.B.c(Foo.kt:12)"
 * contributes "Foo.kt:12".
 */
private fun getCurrentCaller(): String =
    Thread.currentThread().stackTrace
        .mapNotNull { stackTraceElement ->
            val className = stackTraceElement.className
            if (className.contains("galderel") && !className.contains("DTOLogbookUtils")) {
                return@mapNotNull stackTraceElement
            }
            null
        }
        .joinToString { stackTraceElement ->
            stackTraceElement.toString().substringAfter("(").substringBefore(")")
        }

/**
 * Sends an analytics event with the call site when objectId is empty; a null loggedTime is sent as
 * the text "null".
 */
private fun logEmptyObjectId(
    objectId: String,
    objectType: DtoObjectType,
    type: LogbookType,
    stepName: String?,
    loggedTime: Long?
) {
    if (objectId.isEmpty()) {
        AnalyticsLogger.logEvent(
            "Logbook event with empty id",
            mapOf(
                "objectType" to objectType.name,
                "type" to type.name,
                "stepName" to (stepName ?: ""),
                "loggedTime" to loggedTime.toString(),
                "stackTrace" to getCurrentCaller()
            )
        )
    }
}

/**
 * Only DTOTimeEffort and DTOWorkTime are logged; any other DTOTimeRunnable is ignored.
 */
fun addLogBookTimeEfforts(dto: DTOTimeRunnable, type: LogbookType) {
    if (isLogbookEnabled()) {
        val isTimeEffort = dto is DTOTimeEffort
        val isWorkTime = dto is DTOWorkTime
        if (isTimeEffort || isWorkTime) {
            val objectType = if (isTimeEffort) DtoObjectType.TIMEEFFORT else DtoObjectType.WORKTIME
            // Null when no person is signed in; in that case no work time can match and none is
            // logged.
            val mainResource = GalderelApplication.dtoPerson?.refId
            val refId = mainResource?.realGuid
            val time = dto.fetchDurationTime()
            // work times are only logged for the current user
            val logTime =
                isTimeEffort || dto is DTOWorkTime && run {
                    val person = dto.person
                    val personGuid = person?.realGuid
                    personGuid != null && personGuid == refId
                }
            // Zero or negative durations are never logged.
            if (time > 0 && logTime) {
                addLogbookInternal(objectType, dto.realGuid(), type, null, time)
            }
        }
    }
}

/**
 * Sums loggedTime over logbook rows whose id is in ids, taking one row per objectId: the one with
 * the largest createDateTime (SQLite bare columns next to max). Objects whose latest action is
 * Deleted are then skipped. Example: Created 30 then Changed 45 gives 45; a later Deleted makes
 * that object add 0.
 */
fun calculateEffortsTime(ids: List<String>): Long {
    var effortsTime: Long = 0
    val tableName = DBUtilities.getReguarTableName(DTOLogbook::class.java)
    // put in quotes
    val preparedIds = ArrayList<String>(ids.size)
    ids.forEach {
        // Single quotes are doubled so each id is a valid SQL literal, e.g. a'b becomes 'a''b'.
        preparedIds.add("'${it.replace("'", "''")}'")
    }
    val sql = "select sum(loggedTime) from (select action, loggedTime, max(createDateTime) from $tableName where id ${preparedIds.getSQLInStatement()} GROUP by objectId) where action!='${LogbookType.Deleted.name}'"
    RepositoryProvider.getRepository()?.queryObjs(sql)?.use { cursor ->
        if (cursor.moveToNext()) {
            // Stays 0 when there is no repository or the cursor has no row.
            effortsTime = cursor.getLong(0)
        }
    }
    return effortsTime
}

/**
 * Builds a one-week window that includes firstDate and excludes TimeUtil.getNextWeek(firstDate).
 * The column is qualified with the logbook table name so it stays unambiguous next to the tables
 * added by fetchLogbookJoinStmt.
 */
fun fetchLogbookFilterStmt(firstDate: Long): String {
    val nextWeek: Long = TimeUtil.getNextWeek(firstDate)
    val tableName: String = DBUtilities.getReguarTableName(DTOLogbook::class.java)
    return "$tableName.createDateTime >= $firstDate and $tableName.createDateTime < $nextWeek"
}

fun fetchLogbookJoinStmt(): String {
    // Each join on objectId also checks objectType, so a row gets columns only from the table
    // matching its type; the others stay null. The template is joined through the checklist
    // instance's template column, so only checklist rows get template columns.
    val statement: String = "left join ${DBUtilities.getReguarTableName(DTOActivity::class.java)} on ${DBUtilities.getReguarTableName(DTOLogbook::class.java)}.objectId=${DBUtilities.getReguarTableName(DTOActivity::class.java)}.id and ${DBUtilities.getReguarTableName(DTOLogbook::class.java)}.objectType='${DtoObjectType.ACTIVITY.name}' left join ${DBUtilities.getReguarTableName(DTOServiceCall::class.java)} on ${DBUtilities.getReguarTableName(DTOLogbook::class.java)}.objectId=${DBUtilities.getReguarTableName(DTOServiceCall::class.java)}.id and ${DBUtilities.getReguarTableName(DTOLogbook::class.java)}.objectType='${DtoObjectType.SERVICECALL.name}' left join ${DBUtilities.getReguarTableName(DTOChecklistInstance::class.java)} on ${DBUtilities.getReguarTableName(DTOLogbook::class.java)}.objectId=${DBUtilities.getReguarTableName(DTOChecklistInstance::class.java)}.id and ${DBUtilities.getReguarTableName(DTOLogbook::class.java)}.objectType='${DtoObjectType.CHECKLISTINSTANCE.name}' left join ${DBUtilities.getReguarTableName(DTOChecklistTemplate::class.java)} on ${DBUtilities.getReguarTableName(DTOChecklistInstance::class.java)}.template=${DBUtilities.getReguarTableName(DTOChecklistTemplate::class.java)}.id"
    // Lets TranslateValueExpressionUpdater adjust the joins for the checklist template class.
    return TranslateValueExpressionUpdater.updateJoinExpression(statement, DTOChecklistTemplate::class.java)
}

fun fetchLogbookGroupStmt(): String? {
    // No base expression is passed, so the result comes entirely from
    // TranslateValueExpressionUpdater and may be null.
    return TranslateValueExpressionUpdater.updateGroupExpression(null, DTOLogbook::class.java, true)
}

/**
 * Newest entries first; the column is unqualified, unlike in fetchLogbookFilterStmt.
 */
fun fetchLogbookSortStmt(): String = "createDateTime desc"

fun isLogbookEnabled(): Boolean {
    val companySettings = GalderelApplication.getCompanySettings(false)
    // Also false while the company settings are not available.
    return companySettings != null && companySettings.isShowLogbook
}

/**
 * Builds the translated text of a logbook entry.
 */
fun getLogBookInternalText(objectType: String?, type: String?, stepName: String?, objectName: String?): String? {
    // Returns null when objectType or type is null, or when type is not a LogbookType name. An
    // objectType that is not a DtoObjectType name makes valueOf throw IllegalArgumentException.
    if (objectType != null && type != null) {
        if (LogbookType.values().firstOrNull { it.name == type } != null) {
            val iObjectType: DtoObjectType = DtoObjectType.valueOf(objectType)
            // Entries recorded as "Recorded" use the Created texts.
            val iType = if (type == "Recorded") LogbookType.Created else LogbookType.valueOf(type)
            var trStr: String? = null
            // -1 means no string has been chosen. trCode is the message, and trCommon is a generic
            // object name used when objectName is null.
            var trCode = -1
            var trCommon = -1
            when (iObjectType) {
                DtoObjectType.ACTIVITY -> {
                    trCommon = R.string.logbook_events_activity_common
                    when (iType) {
                        LogbookType.Created -> {
                            trCode = R.string.logbook_events_activity_service_call_checklist_created
                        }
                        LogbookType.Closed -> {
                            trCode = R.string.logbook_events_activity_service_call_checklist_closed
                        }
                        LogbookType.Taken -> {
                            trCode = R.string.logbook_events_activity_taken
                        }
                        LogbookType.HandOver -> {
                            trCode = R.string.logbook_events_activity_handover
                        }
                        LogbookType.HandOverCrewLead -> {
                            trCode = R.string.logbook_events_activity_change_crew_lead
                        }
                        LogbookType.Moved -> {
                            trCode = R.string.logbook_events_activity_moved
                        }
                        else -> {
                        }
                    }
                }
                DtoObjectType.SERVICECALL -> {
                    trCommon = R.string.logbook_events_service_call_common
                    when (iType) {
                        LogbookType.Created -> {
                            trCode = R.string.logbook_events_activity_service_call_checklist_created
                        }
                        LogbookType.Closed -> {
                            trCode = R.string.logbook_events_activity_service_call_checklist_closed
                        }
                        else -> {
                        }
                    }
                }
                DtoObjectType.CHECKLISTINSTANCE -> {
                    trCommon = R.string.logbook_events_checklist_common
                    when (iType) {
                        LogbookType.Created -> {
                            trCode = R.string.logbook_events_activity_service_call_checklist_created
                        }
                        LogbookType.Closed -> {
                            trCode = R.string.logbook_events_activity_service_call_checklist_closed
                        }
                        else -> {
                        }
                    }
                }
                // Efforts, work times and mileage set no common name, so without objectName the
                // name argument stays null.
                DtoObjectType.TIMEEFFORT ->
                    when (iType) {
                        LogbookType.Created -> {
                            trCode = R.string.logbook_events_effort_created
                        }
                        LogbookType.Changed -> {
                            trCode = R.string.logbook_events_effort_changed
                        }
                        LogbookType.Deleted -> {
                            trCode = R.string.logbook_events_effort_deleted
                        }
                        else -> {
                        }
                    }
                DtoObjectType.WORKTIME ->
                    when (iType) {
                        LogbookType.Created -> {
                            trCode = R.string.logbook_events_worktime_created
                        }
                        LogbookType.Changed -> {
                            trCode = R.string.logbook_events_worktime_changed
                        }
                        LogbookType.Deleted -> {
                            trCode = R.string.logbook_events_worktime_deleted
                        }
                        else -> {
                        }
                    }
                DtoObjectType.MILEAGE ->
                    when (iType) {
                        LogbookType.Created -> {
                            trCode = R.string.logbook_events_milage_created
                        }
                        else -> {
                        }
                    }
                else -> {
                }
            }
            // Pairs without a message, such as a Taken service call, return null; chosen resource
            // ids are positive.
            if (trCode > 0) {
                // A given name is wrapped in double quotes, e.g. Pump becomes "Pump"; the common
                // fallback name is not quoted.
                var nameStr = if (objectName != null) "\"$objectName\"" else null
                if (nameStr == null) {
                    if (trCommon != -1) {
                        nameStr = Language.trans(trCommon)
                    }
                }
                // The name and stepName are passed as the message's format arguments.
                trStr = Language.trans(trCode, nameStr, stepName)
            }
            return trStr
        }
    }
    return null
}

/**
 * Returns the days on which logbook entries were created between [firstDate] and [lastDay], both exclusive.
 */
fun getDaysList(firstDate: Long, lastDay: Long): Set<Date> {
    // Each timestamp is reduced with TimeUtil.getMinMillionsOfDay, so many entries on one day add
    // a single Date. The set keeps the cursor's order, which the query does not sort.
    val dates: MutableSet<Date> = LinkedHashSet()
    val tableName: String = DBUtilities.getReguarTableName(DTOLogbook::class.java)
    val sql = "select createDateTime from " + tableName + " where createDateTime > " + firstDate + " and createDateTime < " + lastDay
    RepositoryProvider.getRepository()?.queryObjs(sql)?.use { cursor ->
        while (cursor.moveToNext()) {
            val date = cursor.getLong(0)
            dates.add(Date(TimeUtil.getMinMillionsOfDay(date)))
        }
    }
    return dates
}

/**
 * Sync status of a logbook entry the cloud has stored; entries created on this device have none
 * until the cloud confirms them.
 */
private const val LOGBOOK_SYNC_STATUS_IN_CLOUD = "IN_CLOUD"

/**
 * Logbook entries not yet stored in the cloud, which the next logbook sync sends.
 */
@WorkerThread
fun fetchLogbooksRequiredToSend(): List<DTOLogbook> =
    getListOfDTOsFromRequest(
        DTOLogbook::class.java,
        "select * from " + DBUtilities.getReguarTableName(DTOLogbook::class.java) +
                " where syncStatus is null or syncStatus<>?",
        arrayOf(LOGBOOK_SYNC_STATUS_IN_CLOUD)
    )

/**
 * Marks the entry as stored in the cloud at persistDateTime, so it is not sent again.
 */
@WorkerThread
fun setLogbookSynced(id: String, persistDateTime: Long) {
    // fetchLogbooksRequiredToSend selects rows whose syncStatus is null or not IN_CLOUD, so
    // writing IN_CLOUD here removes the row from the next send. An unknown id updates no row, and
    // nothing happens without an SQL repository.
    RepositoryProvider.getSqlRepository()?.updateContentValues(
        DBUtilities.getReguarTableName(DTOLogbook::class.java),
        ContentValues().apply {
            put("syncStatus", LOGBOOK_SYNC_STATUS_IN_CLOUD)
            put("persistDateTime", persistDateTime)
        },
        "id=?",
        arrayOf(id)
    )
}
