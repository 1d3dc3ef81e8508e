package com.galderel.android.entities.util

import androidx.annotation.WorkerThread
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.getListOfDTOsFromRequest
import com.galderel.android.database.DtoObjectType
import com.galderel.android.database.impl.toDtoDelayLoadList
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.reportTemplate.printandsend.PrintAndSendConfiguration
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.nullIfEmpty
import com.sap.fsm.R
import com.galderel.android.entities.util.translations.getDtoListWithTranslationSupport

/**
 * Retrieves a [List] of [DTOActivity], using the provided [DTOServiceCall].
 *
 * @receiver [DTOServiceCall] that has been provided.
 * @param filters   the assignment filters to apply.
 * @param assignmentIdToExclude id of an assignment that should not be part of the result.
 * @param includeCheckedOutClosedAssignments true if want to fetch
 * CHECKED OUT assignments even if they're closed, otherwise false.
 * @param includeClosedAndNotCheckedOut true if want to fetch assignments that are closed and
 * not CHECKED OUT, otherwise false.
 * @param excludeCancelled true if cancelled assignments should be excluded, otherwise false.
 * @return A [List] of [DTOActivity].
 */
fun DTOServiceCall.fetchAssignments(
        filters: Collection<String>,
        assignmentIdToExclude: String,
        includeCheckedOutClosedAssignments: Boolean,
        includeClosedAndNotCheckedOut: Boolean,
        excludeCancelled: Boolean
): List<DTOActivity> {
    // Delegates with this service call's id; all the filtering options travel in
    // FetchAssignmentsInput.
    return fetchAssignments(
            FetchAssignmentsInput(
                    this.id,
                    filters,
                    assignmentIdToExclude,
                    includeCheckedOutClosedAssignments,
                    includeClosedAndNotCheckedOut,
                    excludeCancelled
            )
    )
}

//region Print and send

fun DTOServiceCall.toPrintAndSendConfiguration(): PrintAndSendConfiguration {
    return PrintAndSendConfiguration(
            this,
            DtoObjectType.SERVICECALL.name,
            Language.trans(R.string.ServiceCallReport_ServiceCall) ?: "",
            R.drawable.service_calls,
            this.contact?.fullName,
            this.contact?.emailAddress,
            this.code
    )
}

//endregion

//region fetch activities

/**
 * Retrieves a [List] of [DTOActivity] that are no assignments, using the provided [id].
 *
 * @param id   id of any type of service objects eg, service call, or service order
 * @param limit Maximum number of activities that should be fetched, no limit if not positive.
 * @return A [List] of [DTOActivity].
 */
fun fetchAllActivitiesWithoutAssignments(id: String, limit: Int): List<DTOActivity> {
    return getListOfDTOsFromRequest(
            DTOActivity::class.java,
            fetchAllActivitiesSqlStatement(fetchAllActivitiesWithoutAssignmentsFilter(id), limit)
    )
}

/**
 * Retrieves a [List] of assignment [DTOActivity], using the provided [id].
 *
 * @param id   id of any type of service objects eg, service call, or service order
 * @param limit Maximum number of activities that should be fetched, no limit if not positive.
 * @return A [List] of [DTOActivity].
 */
fun fetchAllAssignments(id: String, limit: Int): List<DTOActivity> {
    return getListOfDTOsFromRequest(
            DTOActivity::class.java,
            fetchAllActivitiesSqlStatement(fetchAllAssignmentsFilter(id), limit)
    )
}

fun fetchAllActivitiesWithoutAssignmentsFilter(id: String): String {
    return fetchAllActivitiesFilter(
            id,
            "is not '" + DTOActivityUtils.ActivityTypes.ASSIGNMENT.name + "'"
    )
}

fun fetchAllAssignmentsFilter(id: String): String {
    return fetchAllActivitiesFilter(
            id,
            "= '" + DTOActivityUtils.ActivityTypes.ASSIGNMENT.name + "'"
    )
}

private fun fetchAllActivitiesFilter(id: String, typeExpression: String): String {
    // In SQL, "type is not 'X'" is also true for a NULL type, so the leading "type is not null"
    // keeps untyped activities out of the non-assignment list. The id has its single quotes
    // doubled so it stays a string literal, and deleted rows are always excluded.
    return "type is not null and type " + typeExpression + " and objectId='" + id.replace("'", "''") + "' and isDeleted=0"
}

private fun fetchAllActivitiesSqlStatement(filter: String, limit: Int): String {
    return ("select * from "
            + DBUtilities.getReguarTableName(DTOActivity::class.java) + " where " + filter
            + " order by " + DTOActivityUtils.fetchSortStmt()
            + (if (limit > 0) " limit $limit" else String.empty()))
}

//endregion

fun DTOServiceCall.setBusinessPartnerFromUI(businessPartner: DTOBusinessPartner?) {
    // set then bind
    this.businessPartner = businessPartner
    // bind related obj by business partner
    this.bindRelatedObjByBP()
}

/**
 * Sets the equipments from a string of equipment ids separated by ';'.
 */
fun DTOServiceCall.setEquipmentsFromIdsString(idsString: String?) {
    // Empty segments from leading, trailing or doubled separators are dropped, so "a;;b;" gives a
    // and b. A null string yields an empty list rather than null.
    val ids = idsString?.split(";")?.filter { it.isNotNullOrEmpty() }
    val equipments = arrayListOf<DTOEquipment>()
    ids?.forEach {
        // Each equipment is created from its id only.
        equipments.add(DTOEquipment(it))
    }
    this.equipments = equipments.toDtoDelayLoadList()
}

@WorkerThread
fun <T : DTOSyncObject> getParameter(dtoClass : Class<T>, codeColumn : String, code : String?, nameColumn : String?, name : String?): T? {
    // A null or empty code returns null without querying.
    val validCode = code.nullIfEmpty() ?: return null
    // single quotes are doubled so the values stay SQL string literals
    val nameCondition = if (nameColumn != null) "and $nameColumn='${name?.replace("'", "''")}'" else ""
    val whereClause = "$codeColumn='${validCode.replace("'", "''")}'$nameCondition"
    // The query is limited to one row, and the result is null when nothing matches.
    return getDtoListWithTranslationSupport(dtoClass, whereClause, null, 1).firstOrNull()
}
