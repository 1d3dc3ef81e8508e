/*
 * Finds locally stored, already synchronized records that are old enough to be deleted from the
 * device as obsolete, and builds the SQL that deletes them. Each ObsoleteItemReadHelper handles
 * children of a parent record: its query selects them, its arguments bind the parent, its reader
 * fills a DTO from the selected columns, and its condition decides whether that child may go. The
 * query and reader of one helper must name the same columns, because the reader looks each column
 * up by name. The top-level functions build "select id" queries for top-level candidates of each
 * type, and all of them share the rule in getCommonConditionStatement.
 */
package com.galderel.android.sync.obsolete

import android.database.DatabaseUtils
import android.text.format.DateUtils
import androidx.annotation.VisibleForTesting
import com.galderel.android.database.DBAssociationUtils
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.DTOUtil
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOBaseSales
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOCompanySettings
import com.galderel.android.entities.dto.DTOInvoice
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.entities.dto.DTOPurchaseOrder
import com.galderel.android.entities.dto.DTOSalesOpportunity
import com.galderel.android.entities.dto.DTOSalesOrder
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.DTOActivityUtils
import net.sqlcipher.Cursor
import com.galderel.android.modules.filter.FilterUtils

/**
 * Column holding the parent's upper-case DTO name; together with OBJECT_ID it links a child row to
 * its parent.
 */
private const val OBJECT_TYPE = "objectType"
private const val OBJECT_ID = "objectId"
/**
 * Lower bound, in days, that getDaysSinceLastChangeToMarkObsolete enforces on the company setting.
 */
private const val MIN_DAY_SINCE_LAST_CHANGE = 5

/**
 * Used as the objectType of report instances, so attachments whose sourceObjectId is the parent
 * but which hang off a report instance are also matched.
 */
@VisibleForTesting
const val REPORT_INSTANCE_TYPE = "REPORTINSTANCE"

/**
 * Columns that readStandardFieldsFromCursor reads by name; every helper query has to select at
 * least these four.
 */
private val STANDARD_COLUMNS = listOf(
    "id",
    "syncStatus",
    "isSynchronized",
    "lastChanged"
)

/**
 * Children linked through objectId/objectType, obsolete on the common rules alone with no extra
 * status check.
 */
@JvmField
internal val standardObsoleteReadHelper = object: ObsoleteItemReadHelper {

    override fun <T : DTOSyncObject> getQuery(childDto: Class<T>) =
        getStandardQueryForReadHelper(childDto, STANDARD_COLUMNS)

    override fun <T : DTOSyncObject> getArguments(parentDto: T) =
        getStandardArgumentsForQueryForReadHelper(parentDto)

    override fun <T : DTOSyncObject> readFromCursor(dto: T, cursor: Cursor) =
        readStandardFieldsFromCursor(cursor, dto)

    override fun <T : DTOSyncObject> checkCondition(dto: T, maxDateTime: Long) =
        checkStandardObsoleteConditions(dto, maxDateTime)
}

/**
 * Activities under a service call: the query also selects status, which the condition needs.
 */
@JvmField
internal val activityAttachedToServiceCallObsoleteReadHelper = object: ObsoleteItemReadHelper {

    override fun <T : DTOSyncObject> getQuery(childDto: Class<T>) =
        getStandardQueryForReadHelper(childDto, columns = STANDARD_COLUMNS.toMutableList().apply { add("status") })

    override fun <T : DTOSyncObject> getArguments(parentDto: T) =
        getStandardArgumentsForQueryForReadHelper(parentDto)

    // A non-activity DTO comes back unread, and checkCondition then rejects it because the safe
    // cast yields null.
    override fun <T : DTOSyncObject> readFromCursor(dto: T, cursor: Cursor): T =
        if (dto is DTOActivity) readActivityFieldsFromCursor(cursor, dto) as T else dto

    override fun <T : DTOSyncObject> checkCondition(dto: T, maxDateTime: Long): Boolean =
        if (checkStandardObsoleteConditions(dto, maxDateTime)) {
            // An activity qualifies only if it passes the common rules and is either closed or
            // still a draft.
            val activity = dto as? DTOActivity
            activity != null && (DTOActivityUtils.isActivityClosed(activity) || DTOActivityUtils.isActivityDraft(activity))
        } else false
}

/**
 * Same query and reader as the service-call variant, but only closed activities qualify; drafts
 * are kept.
 */
@JvmField
internal val activityAttachedToSalesOpportunityAndSalesOrderObsoleteReadHelper = object: ObsoleteItemReadHelper {

    override fun <T : DTOSyncObject> getQuery(childDto: Class<T>) =
        getStandardQueryForReadHelper(childDto, STANDARD_COLUMNS.toMutableList().apply { add("status") })

    override fun <T : DTOSyncObject> getArguments(parentDto: T) =
        getStandardArgumentsForQueryForReadHelper(parentDto)

    override fun <T : DTOSyncObject> readFromCursor(dto: T, cursor: Cursor): T =
        if (dto is DTOActivity) readActivityFieldsFromCursor(cursor, dto) as T else dto

    override fun <T : DTOSyncObject> checkCondition(dto: T, maxDateTime: Long): Boolean =
        if (checkStandardObsoleteConditions(dto, maxDateTime)) {
            val activity = dto as? DTOActivity
            activity != null && DTOActivityUtils.isActivityClosed(activity)
        } else false
}

@JvmField
internal val activityFeedbackAttachedToActivityObsoleteReadHelper = object: ObsoleteItemReadHelper {

    // Feedback rows point at their activity through an activity column rather than
    // objectId/objectType, so a single parent id is bound.
    override fun <T : DTOSyncObject> getQuery(childDto: Class<T>) =
        "select ${STANDARD_COLUMNS.joinToString()} from ${DBUtilities.getReguarTableName(childDto)} where activity=?"

    override fun <T : DTOSyncObject> getArguments(parentDto: T) =
        arrayOf(parentDto.realGuid())

    override fun <T : DTOSyncObject> readFromCursor(dto: T, cursor: Cursor) =
        readStandardFieldsFromCursor(cursor, dto)

    override fun <T : DTOSyncObject> checkCondition(dto: T, maxDateTime: Long) =
        checkStandardObsoleteConditions(dto, maxDateTime)
}

@JvmField
internal val serviceCheckoutAttachedToActivityObsoleteReadHelper = object: ObsoleteItemReadHelper {

    override fun <T : DTOSyncObject> getQuery(childDto: Class<T>): String {
        // The association table links service checkouts to activities; its pk2 column holds the
        // activity id that getArguments binds.
        val assocTableName = DBAssociationUtils.getAssociationTableName(DTOServiceCheckout::class.java, "activities")
        val tableName = DBUtilities.getReguarTableName(childDto)
        // The id is qualified with the table name because both joined tables have an id column, so
        // an unqualified id would be ambiguous.
        val columns = listOf(
            "$tableName.id",
            "syncStatus",
            "isSynchronized",
            "lastChanged")
        return "select ${columns.joinToString()} from $tableName join $assocTableName on $assocTableName.id=$tableName.id where $assocTableName.pk2=?"
    }

    override fun <T : DTOSyncObject> getArguments(parentDto: T) =
        arrayOf(parentDto.realGuid())

    override fun <T : DTOSyncObject> readFromCursor(dto: T, cursor: Cursor) =
        readStandardFieldsFromCursor(cursor, dto)

    override fun <T : DTOSyncObject> checkCondition(dto: T, maxDateTime: Long) =
        checkStandardObsoleteConditions(dto, maxDateTime)
}

@JvmField
internal val salesOrderAttachedToSalesOpportunityObsoleteReadHelper = object: ObsoleteItemReadHelper {

    override fun <T : DTOSyncObject> getQuery(childDto: Class<T>): String {
        val childTableName = DBUtilities.getReguarTableName(childDto)
        val columns = STANDARD_COLUMNS.toMutableList().apply { add("status") }
        val salesOpportunityTableName = DBUtilities.getReguarTableName(DTOSalesOpportunity::class.java)
        // json_tree walks the parent opportunity's salesOpportunityStages JSON and yields the
        // value of every objectId key. For example, stages [{"objectId":"A"},{"objectId":"B"}]
        // select sales orders A and B.
        val selectIds = "select value from $salesOpportunityTableName, json_tree($salesOpportunityTableName.salesOpportunityStages) where $salesOpportunityTableName.id=? " +
                "and key='objectId'"
        return "select ${columns.joinToString()} from $childTableName where id in ($selectIds)"
    }

    override fun <T : DTOSyncObject> getArguments(parentDto: T) =
        arrayOf(parentDto.realGuid())

    override fun <T : DTOSyncObject> readFromCursor(dto: T, cursor: Cursor): T {
        // The standard fields are filled first, and then status, which this query adds to the
        // standard columns.
        readStandardFieldsFromCursor(cursor, dto)
        (dto as? DTOSalesOrder)?.status = cursor.getString(cursor.getColumnIndex("status"))
        return dto
    }

    // Only orders whose status is exactly "CLOSED" qualify; any other type fails the safe cast and
    // is kept.
    override fun <T : DTOSyncObject> checkCondition(dto: T, maxDateTime: Long) =
        if (checkStandardObsoleteConditions(dto, maxDateTime)) {
            (dto as? DTOSalesOrder)?.status == "CLOSED"
        } else false
}

@JvmField
internal val checklistInstanceAttachedToSalesOrderObsoleteReadHelper = object: ObsoleteItemReadHelper {

    override fun <T : DTOSyncObject> getQuery(childDto: Class<T>) =
        getStandardQueryForReadHelper(childDto, columns = STANDARD_COLUMNS.toMutableList().apply { add("closed") })

    override fun <T : DTOSyncObject> getArguments(parentDto: T) =
        getStandardArgumentsForQueryForReadHelper(parentDto)

    override fun <T : DTOSyncObject> readFromCursor(dto: T, cursor: Cursor): T {
        readStandardFieldsFromCursor(cursor, dto)
        (dto as? DTOChecklistInstance)?.closed = cursor.getInt(cursor.getColumnIndex("closed")) == 1
        return dto
    }

    override fun <T : DTOSyncObject> checkCondition(dto: T, maxDateTime: Long) =
        if (checkStandardObsoleteConditions(dto, maxDateTime)) {
            (dto as? DTOChecklistInstance)?.closed == true
        } else false
}

// Attachments linked either directly to the parent or to a report instance created from it
@JvmField
internal val activityAttachmentObsoleteReadHelper = object: ObsoleteItemReadHelper {

    // AND binds tighter than OR, so this reads as (objectId=? and objectType=?) or
    // (sourceObjectId=? and objectType=?).
    override fun <T : DTOSyncObject> getQuery(childDto: Class<T>) =
        getStandardQueryTemplateReadHelper(childDto, STANDARD_COLUMNS, "${OBJECT_ID}=? and ${OBJECT_TYPE}=? or sourceObjectId=? and ${OBJECT_TYPE}=?")

    // The four arguments follow the placeholders in order: the parent guid and type name, then the
    // parent guid and REPORTINSTANCE.
    override fun <T : DTOSyncObject> getArguments(parentDto: T) =
        arrayOf(parentDto.realGuid(), DTOUtil.getUpperCaseDTOName(parentDto.javaClass), parentDto.realGuid(), REPORT_INSTANCE_TYPE)

    override fun <T : DTOSyncObject> readFromCursor(dto: T, cursor: Cursor) =
        readStandardFieldsFromCursor(cursor, dto)

    override fun <T : DTOSyncObject> checkCondition(dto: T, maxDateTime: Long) =
        checkStandardObsoleteConditions(dto, maxDateTime)
}

/**
 * Builds one delete per DTO, each from that DTO's own table, joined by " ;", so mixed types can be
 * removed in one batch. Ids are escaped with sqlEscapeString. An empty set gives an empty string.
 * For example, two DTOs give "delete from X where id = 'a' ;delete from Y where id = 'b'".
 */
fun<T: DTOSyncObject> getDeleteObsoleteObjectStmt(dtos: Set<T>) =
    dtos.map { "delete from ${DBUtilities.getReguarTableName(it.javaClass)} where id = ${DatabaseUtils.sqlEscapeString(it.realGuid())}" }.joinToString(" ;")

/**
 * Returns null when the setting is absent, and raises any value below 5 up to 5: a setting of 2
 * gives 5, and 10 stays 10.
 */
fun getDaysSinceLastChangeToMarkObsolete(companySetting: DTOCompanySettings) =
    companySetting.daysSinceLastChangeToMarkObsolete?.let { if (it < MIN_DAY_SINCE_LAST_CHANGE) MIN_DAY_SINCE_LAST_CHANGE else it }

fun getObsoleteServiceCallConditionQuery(maxDateTime: Long, cancelServiceCallStatus: String, closedServiceCallStatus: String): String {
    val tableName = DBUtilities.getReguarTableName(DTOServiceCall::class.java)
    // Both status codes are escaped before being embedded, and calls with either status qualify.
    val condition = "(statusCode=${DatabaseUtils.sqlEscapeString(cancelServiceCallStatus)} or statusCode=${DatabaseUtils.sqlEscapeString(closedServiceCallStatus)}) and ${getCommonConditionStatement(maxDateTime)}"
    return "select id from $tableName where $condition"
}

fun getObsoleteSalesOpportunityCondition(maxDateTime: Long): String {
    val tableName = DBUtilities.getReguarTableName(DTOSalesOpportunity::class.java)
    val status1 = DTOSalesOpportunity.EnumSalesOpportunityStatus.LOST
    val status2 = DTOSalesOpportunity.EnumSalesOpportunityStatus.WON
    // Lost or won opportunities qualify; the enum names are embedded in quotes as they are.
    return "select id from $tableName where (status='$status1' or status='$status2') and ${getCommonConditionStatement(maxDateTime)}"
}

fun getObsoleteSalesOrderCondition(maxDateTime: Long): String {
    val salesOpportunityTableName = DBUtilities.getReguarTableName(DTOSalesOpportunity::class.java)
    val serviceCallTableName = DBUtilities.getReguarTableName(DTOServiceCall::class.java)
    val tableName = DBUtilities.getReguarTableName(DTOSalesOrder::class.java)
    val status = DTOBaseSales.SalesStatusType.CLOSED
    // Closed sales orders qualify only if no opportunity stage references them and no service call
    // points at them. Referenced orders are left to the child helpers above.
    val condition = "status='$status' " +
            "and id not in (select value from $salesOpportunityTableName, json_tree($salesOpportunityTableName.salesOpportunityStages) where key='objectId')" +
            "and id not in (select salesOrder from $serviceCallTableName where salesOrder is not null) " +
            "and ${getCommonConditionStatement(maxDateTime)}"
    return "select id from $tableName where $condition"
}

fun getObsoletePurchaseOrderOpportunityCondition(maxDateTime: Long): String {
    val tableName = DBUtilities.getReguarTableName(DTOPurchaseOrder::class.java)
    val status = DTOBaseSales.SalesStatusType.CLOSED
    // A null objectId means the closed purchase order is not attached to another object.
    val condition = "(status='$status' and objectId is null ) and ${getCommonConditionStatement(maxDateTime)}"
    return "select id from $tableName where $condition"
}

fun getObsoleteInvoiceCondition(maxDateTime: Long): String {
    val tableName = DBUtilities.getReguarTableName(DTOInvoice::class.java)
    val status = DTOBaseSales.SalesStatusType.CLOSED
    val condition = "status='$status' and ${getCommonConditionStatement(maxDateTime)}"
    return "select id from $tableName where $condition"
}

fun getPersonReservationCondition(currentTime: Long, maxDateTime: Long): String {
    val tableName = DBUtilities.getReguarTableName(DTOPersonReservation::class.java)
    // The reservation must have ended more than one day before currentTime. For example, with
    // currentTime 172800000 the rule is endDate < 86400000.
    val condition = "endDate < ${(currentTime - (DateUtils.DAY_IN_MILLIS * 1))} and ${getCommonConditionStatement(maxDateTime)}"
    return "select id from $tableName where $condition"
}

/**
 * The same three rules as checkStandardObsoleteConditions, written in SQL, and wrapped by
 * FilterUtils so deleted DTOs are excluded.
 */
private fun getCommonConditionStatement(maxDateTime: Long): String {
    return FilterUtils.addExcludeDeletedDtosFilter(
        "syncStatus is not 'BLOCKED' and isSynchronized!=0 " +
        "and lastChanged<=$maxDateTime"
    )
}

/**
 * All three rules must hold. The date bound is inclusive, so lastChanged 1000 with maxDateTime
 * 1000 passes, and BLOCKED is matched ignoring case.
 */
private fun<T: DTOSyncObject> checkStandardObsoleteConditions(dto: T, maxDateTime: Long) =
    dto.lastChanged <= maxDateTime && !dto.syncStatus.equals("BLOCKED", true) && dto.isSynchronized

/**
 * Columns are looked up by name, so the row's position in the select list does not matter, but
 * each name must be present.
 */
private fun<T: DTOSyncObject> readStandardFieldsFromCursor(cursor: Cursor, dto: T): T {
    dto.id = cursor.getString(cursor.getColumnIndex("id"))
    dto.syncStatus = cursor.getString(cursor.getColumnIndex("syncStatus"))
    // Any nonzero integer counts as synchronized.
    dto.isSynchronized = cursor.getInt(cursor.getColumnIndex("isSynchronized")) != 0
    dto.lastChanged = cursor.getLong(cursor.getColumnIndex("lastChanged"))
    return dto
}

private fun readActivityFieldsFromCursor(cursor: Cursor, dto: DTOActivity): DTOActivity {
    readStandardFieldsFromCursor(cursor, dto)
    dto.status = cursor.getString(cursor.getColumnIndex("status"))
    return dto
}

/**
 * The default parent link, bound by getStandardArgumentsForQueryForReadHelper in the same order.
 */
private fun<T: DTOSyncObject> getStandardQueryForReadHelper(childDto: Class<T>, columns: List<String>) =
    getStandardQueryTemplateReadHelper(childDto, columns, "$OBJECT_ID=? and $OBJECT_TYPE=?")

/**
 * Every helper built on this template has its where clause passed through
 * addExcludeDeletedDtosFilter.
 */
private fun<T: DTOSyncObject> getStandardQueryTemplateReadHelper(childDto: Class<T>, columns: List<String>, whereClause: String) =
    "select ${columns.joinToString()} from ${DBUtilities.getReguarTableName(childDto)} where ${FilterUtils.addExcludeDeletedDtosFilter(whereClause)}"

/**
 * The order of the arguments matches "objectId=? and objectType=?": the parent guid, then its
 * upper-case DTO name.
 */
private fun<T: DTOSyncObject> getStandardArgumentsForQueryForReadHelper(parentDto: T) =
    arrayOf(parentDto.realGuid(), DTOUtil.getUpperCaseDTOName(parentDto.javaClass))

/**
 * These accessors return the shared helper objects. The helpers hold no state, so one instance
 * serves every caller.
 */
fun getStandardObsoleteReadHelper() = standardObsoleteReadHelper

fun getActivityAttachedToServiceCallObsoleteReadHelper() =
    activityAttachedToServiceCallObsoleteReadHelper

fun getActivityAttachedToSalesOpportunityAndSalesOrderObsoleteReadHelper() =
    activityAttachedToSalesOpportunityAndSalesOrderObsoleteReadHelper

fun getActivityFeedbackAttachedToActivityObsoleteReadHelper() =
    activityFeedbackAttachedToActivityObsoleteReadHelper

fun getServiceCheckoutAttachedToActivityObsoleteReadHelper() =
    serviceCheckoutAttachedToActivityObsoleteReadHelper

fun getSalesOrderAttachedToSalesOpportunityObsoleteReadHelper() =
    salesOrderAttachedToSalesOpportunityObsoleteReadHelper

fun getChecklistInstanceAttachedToSalesOrderObsoleteReadHelper() =
    checklistInstanceAttachedToSalesOrderObsoleteReadHelper

fun getActivityAttachmentObsoleteReadHelper() =
    activityAttachmentObsoleteReadHelper
