/*
 * Builds SQL select statements for person reservations, work times, time efforts and mileages, and
 * fills DTOs of those types back from cursor rows. The list statements all return the same twenty
 * columns in the same order, with placeholders where a table has no matching value, and
 * COLUMN_RECORDING_TYPE carries the DTO simple name so a row's type can be told apart. The
 * calendar statements select a smaller column set for each type and keep only rows whose start and
 * end overlap a DateRange from the getDateRangeFor helpers. updateTimeRecordingItem sends a cursor
 * row to a private filler chosen by DTO type, which reads columns by the aliases declared here.
 * The filter helpers return SQL fragments that callers pass into these statements as the filter
 * argument.
 */
@file:JvmName("TimeRecordingUtil")

package com.galderel.android.entities.util

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.components.translation.values.TranslateValueExpressionUpdater
import com.galderel.android.database.DBAssociationUtils
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.getTranslatedValue
import com.galderel.android.entities.data.DTOApprovalProxy
import com.galderel.android.entities.dto.DTOApproval
import com.galderel.android.entities.dto.DTOMileage
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.entities.dto.DTOPersonReservationType
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTimeEffort
import com.galderel.android.entities.dto.DTOTimeTask
import com.galderel.android.entities.dto.DTOWorkTime
import com.galderel.android.entities.dto.DTOWorkTimeTask
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.getNotNullNorEmpty
import com.galderel.extensions.getSQLInStatement
import net.sqlcipher.Cursor
import com.galderel.android.entities.util.translations.getTranslatedColumnName
import com.galderel.android.entities.util.translations.updateDtoWithTranslations
import com.galderel.android.modules.filter.FilterUtils

/**
 * Padding around the requested date: RANGE_FOR_WEEK counts weeks (it is multiplied by 7),
 * RANGE_FOR_DAY counts days and RANGE_FOR_MONTHS counts months.
 */
private const val RANGE_FOR_WEEK: Int = 2
private const val RANGE_FOR_DAY: Int = 7
private const val RANGE_FOR_MONTHS: Int = 1

/**
 * The list statements alias their columns with these names, and the cursor fillers below look the
 * columns up by the same names, so both sides must change together.
 */
const val COLUMN_RECORDING_TYPE: String = "RECORDING_TYPE"
const val COLUMN_START_DATE: String = "START_DATE"
const val COLUMN_END_DATE: String = "END_DATE"
const val TYPE_NAME: String = "TYPE_NAME"
const val TYPE_COLOR: String = "TYPE_COLOR"
const val TYPE_CODE: String = "TYPE_CODE"
/**
 * Alias of the translated type name, derived from TYPE_NAME. Person reservations and work times
 * fill it with a translation expression, while time efforts and mileages select an empty string
 * under it, which keeps the column layout identical.
 */
private val TYPE_NAME_TRANSLATED = getTranslatedColumnName(TYPE_NAME)

/**
 * Sorts the given list in place, newest start first, because the comparator compares rhs to lhs.
 * For example, items starting at 100 and 200 come out as 200, then 100. Items of other types yield
 * -1 and sink to the end. The returned list is the same object that was passed in.
 */
fun orderTimeRecordingItems(list: MutableList<DTOSyncObject>): List<DTOSyncObject> {
    list.sortWith { lhs, rhs ->
        getStartDateTimeFromItem(rhs).compareTo(getStartDateTimeFromItem(lhs))
    }
    return list
}

/**
 * Picks the start field that each supported type uses. Any other value, including null, yields -1.
 */
fun <T> getStartDateTimeFromItem(item: T): Long {
    return when (item) {
        is DTOPersonReservation -> item.startDate
        is DTOWorkTime -> item.startDateTime
        is DTOTimeEffort -> item.startDateTime
        is DTOMileage -> item.travelStartDateTime
        else -> -1L
    }
}

/**
 * Person reservations in the shared list layout. The left join keeps reservations that have no
 * type, and their type name and code then read as null. The join and the grouping on the id column
 * both go through TranslateValueExpressionUpdater with the type class, to match the translated
 * name expression in the column list.
 */
fun getPersonReservationStmtForList(filter: String?): String {
    val tableName = DBUtilities.getReguarTableName(DTOPersonReservation::class.java)
    val personReservationType = DBUtilities.getReguarTableName(DTOPersonReservationType::class.java)
    // The order and aliases must match the other three list statements. The values '' , -1 and 0
    // fill the columns that only other record types have.
    val columns = arrayOf(
        "$tableName.id",
        "'${DTOPersonReservation::class.java.simpleName}' as $COLUMN_RECORDING_TYPE",
        "$tableName.startDate as $COLUMN_START_DATE",
        "$tableName.endDate as $COLUMN_END_DATE",
        "$tableName.remarks",
        "'' as objectId",
        "'' as objectType",
        "$personReservationType.name as $TYPE_NAME",
        TranslateValueExpressionUpdater.getTranslatedColumnExpression("name", TYPE_NAME_TRANSLATED),
        "$personReservationType.code as $TYPE_CODE",
        "-1 as breakInMinutes",
        "'' as decisionStatus",
        "'' as chargeOption",
        "'' as person",
        "'' as createPerson",
        "'' as task",
        "-1 as date",
        "'' as destination",
        "'' as source",
        "0 as distance")
    val joinExpression =
        "left join $personReservationType on $personReservationType.id = $tableName.type"
    val groupByClause = " group by ${TranslateValueExpressionUpdater.updateGroupExpression(columns.first(), DTOPersonReservationType::class.java, true)}"

    // getWhereSmtpFurList adds the deleted-row exclusion to the caller's filter. groupByClause
    // begins with its own space.
    return "select ${columns.toList().joinToString()} from $tableName ${
        TranslateValueExpressionUpdater.updateJoinExpression(
            joinExpression,
            DTOPersonReservationType::class.java
        )
    } where ${getWhereSmtpFurList(filter, tableName)}$groupByClause"
}

/**
 * Work times in the shared list layout. The type name and code come from the work time task joined
 * on the task column, and breakInMinutes and person are real columns here.
 */
fun getWorkTimeStmtForList(filter: String?): String {
    val tableName = DBUtilities.getReguarTableName(DTOWorkTime::class.java)
    val workTimeTaskTableName = DBUtilities.getReguarTableName(DTOWorkTimeTask::class.java)
    val columns = arrayOf(
        "$tableName.id",
        "'${DTOWorkTime::class.java.simpleName}' as $COLUMN_RECORDING_TYPE",
        "$tableName.startDateTime as $COLUMN_START_DATE",
        "$tableName.endDateTime as $COLUMN_END_DATE",
        "$tableName.remarks",
        "'' as objectId",
        "'' as objectType",
        "$workTimeTaskTableName.name as $TYPE_NAME",
        TranslateValueExpressionUpdater.getTranslatedColumnExpression("name", TYPE_NAME_TRANSLATED),
        "$workTimeTaskTableName.code as $TYPE_CODE",
        "$tableName.breakInMinutes",
        "'' as decisionStatus",
        "'' as chargeOption",
        "$tableName.person",
        "'' as createPerson",
        "'' as task",
        "-1 as date",
        "'' as destination",
        "'' as source",
        "0 as distance")
    val joinExpression =
        "left join $workTimeTaskTableName on $workTimeTaskTableName.id = $tableName.task"
    val groupByClause = " group by ${TranslateValueExpressionUpdater.updateGroupExpression(columns.first(), DTOWorkTimeTask::class.java, true)}"

    return "select ${columns.toList().joinToString()} from $tableName ${
        TranslateValueExpressionUpdater.updateJoinExpression(
            joinExpression,
            DTOWorkTimeTask::class.java
        )
    } where ${getWhereSmtpFurList(filter, tableName)}$groupByClause"
}

/**
 * Time efforts in the shared list layout. The type columns are empty, and decisionStatus comes
 * from the approval row whose objectId equals the effort id. There is no group by and no
 * translation handling.
 */
fun getTimeEffortStmtForList(filter: String?): String {
    val timeEffortTable = DBUtilities.getReguarTableName(DTOTimeEffort::class.java)
    val approvalTable = DBUtilities.getReguarTableName(DTOApproval::class.java)
    val columns = arrayOf(
        "$timeEffortTable.id",
        "'${DTOTimeEffort::class.java.simpleName}' as $COLUMN_RECORDING_TYPE",
        "$timeEffortTable.startDateTime as $COLUMN_START_DATE",
        "$timeEffortTable.endDateTime as $COLUMN_END_DATE",
        "$timeEffortTable.remarks",
        "$timeEffortTable.objectId",
        "$timeEffortTable.objectType",
        "'' as $TYPE_NAME",
        "'' as $TYPE_NAME_TRANSLATED",
        "'' as $TYPE_CODE",
        "$timeEffortTable.breakInMinutes",
        "$approvalTable.decisionStatus",
        "$timeEffortTable.chargeOption",
        "'' as person",
        "$timeEffortTable.createPerson",
        "$timeEffortTable.task",
        "-1 as date",
        "'' as destination",
        "'' as source",
        "0 as distance")
    val joinExpression =
        "left join $approvalTable on $approvalTable.objectId = $timeEffortTable.id"

    return "select ${columns.toList().joinToString()} from $timeEffortTable $joinExpression where ${getWhereSmtpFurList(filter, timeEffortTable)}"
}

/**
 * Mileages in the shared list layout. Only this statement supplies real date, destination, source
 * and distance values.
 */
fun getMileageStmtForList(filter: String?): String {
    val mileageTableName = DBUtilities.getReguarTableName(DTOMileage::class.java)
    val approvalTableName = DBUtilities.getReguarTableName(DTOApproval::class.java)
    val columns = arrayOf(
        "$mileageTableName.id    ",
        "'${DTOMileage::class.java.simpleName}' as $COLUMN_RECORDING_TYPE",
        "$mileageTableName.travelStartDateTime as $COLUMN_START_DATE",
        "$mileageTableName.travelEndDateTime as $COLUMN_END_DATE",
        "$mileageTableName.remarks",
        "$mileageTableName.objectId",
        "$mileageTableName.objectType",
        "'' as $TYPE_NAME",
        "'' as $TYPE_NAME_TRANSLATED",
        "'' as $TYPE_CODE",
        "-1 as breakInMinutes",
        "$approvalTableName.decisionStatus",
        "$mileageTableName.chargeOption",
        "'' as person",
        "'' as createPerson",
        "'' as task",
        "$mileageTableName.date",
        "$mileageTableName.destination",
        "$mileageTableName.source",
        "$mileageTableName.distance")
    val joinExpression = "left join $approvalTableName on $approvalTableName.objectId = $mileageTableName.id"

    return "select ${columns.toList().joinToString()} from $mileageTableName $joinExpression where ${getWhereSmtpFurList(filter, mileageTableName)}"
}

/**
 * A closed cursor leaves the item untouched, as does any type not listed. The cursor must sit on a
 * row produced by one of the list statements, because the fillers read the COLUMN_START_DATE,
 * COLUMN_END_DATE, TYPE_NAME and TYPE_CODE aliases.
 */
fun <T : DTOSyncObject> updateTimeRecordingItem(item: T, cursor: Cursor) {
    if (!cursor.isClosed) {
        when (item) {
            is DTOPersonReservation -> updatePersonReservation(item, cursor)
            is DTOTimeEffort -> updateTimeEffort(item, cursor)
            is DTOWorkTime -> updateWorkTime(item, cursor)
            is DTOMileage -> updateMileage(item, cursor)
        }
    }
}

//region Calendar Utils
fun getPersonReservationStmtForCalendar(dateRange: DateRange, filter: String?): String {
    // Calendar variant for person reservations. It reads the raw startDate and endDate columns
    // without aliases, and also selects the type color and the exclusive flag. Rows must overlap
    // dateRange, and the caller's filter is and-ed after that.
    val tableName = DBUtilities.getReguarTableName(DTOPersonReservation::class.java)
    val personReservationType =
        DBUtilities.getReguarTableName(DTOPersonReservationType::class.java)
    val colEndDate = "$tableName.endDate"
    val colStartDate = "$tableName.startDate"
    val columns = arrayOf(
        "$tableName.id",
        colEndDate,
        colStartDate,
        "${personReservationType}.color as $TYPE_COLOR",
        "$tableName.exclusive",
        "${personReservationType}.name as $TYPE_NAME",
        TranslateValueExpressionUpdater.getTranslatedColumnExpression("name", TYPE_NAME_TRANSLATED),
        "$tableName.remarks")

    // Overlap condition on the reservation's own columns. See getStartEndFilter.
    val whereClause = getStartEndFilter(colStartDate, colEndDate, dateRange)
    val joinExpression =
        "left join $personReservationType on $personReservationType.id = $tableName.type"
    val groupByClause = " group by ${TranslateValueExpressionUpdater.updateGroupExpression(columns.first(), DTOPersonReservationType::class.java, true)}"

    return "select ${columns.toList().joinToString()} from $tableName ${
        TranslateValueExpressionUpdater.updateJoinExpression(joinExpression, DTOPersonReservationType::class.java)
    } where ${getWhereSmtpFurCalendar(whereClause, filter, tableName)}$groupByClause"
}

/**
 * Calendar variant for work times. It groups by the id column spelled out in full, since id is not
 * the first selected column here.
 */
fun getWorkTimeStmtForCalendar(dateRange: DateRange, filter: String?): String {
    val tableName = DBUtilities.getReguarTableName(DTOWorkTime::class.java)
    val colEndDate = "$tableName.endDateTime"
    val colStartDate = "$tableName.startDateTime"
    val workTimeTaskTableName = DBUtilities.getReguarTableName(DTOWorkTimeTask::class.java)
    val columns = arrayOf(
        "$tableName.remarks",
        "$tableName.id",
        colEndDate,
        colStartDate,
        "$tableName.breakInMinutes",
        "${workTimeTaskTableName}.name as $TYPE_NAME",
        TranslateValueExpressionUpdater.getTranslatedColumnExpression("name", TYPE_NAME_TRANSLATED),
        "$tableName.person")
    val joinExpression =
        "left join $workTimeTaskTableName on $workTimeTaskTableName.id = $tableName.task"
    val whereClause = getStartEndFilter(colStartDate, colEndDate, dateRange)
    val groupByClause = " group by ${TranslateValueExpressionUpdater.updateGroupExpression("$tableName.id", DTOWorkTimeTask::class.java, true)}"

    return "select ${columns.toList().joinToString()} from $tableName ${
        TranslateValueExpressionUpdater.updateJoinExpression(joinExpression, DTOWorkTimeTask::class.java)
    } where ${getWhereSmtpFurCalendar(whereClause, filter, tableName)}$groupByClause"
}

/**
 * Calendar variant for time efforts. The type name comes from the time task table. The approval
 * table is joined although none of its columns are selected, so a filter that refers to the
 * approval decisionStatus column, such as the output of getStatusFilterFromItem, still resolves.
 */
fun getTimeEffortStmtForCalendar(dateRange: DateRange, filter: String?): String {
    val timeEffortTable = DBUtilities.getReguarTableName(DTOTimeEffort::class.java)
    val colEndDate = "$timeEffortTable.endDateTime"
    val approvalTable = DBUtilities.getReguarTableName(DTOApproval::class.java)
    val taskTable = DBUtilities.getReguarTableName(DTOTimeTask::class.java)
    val colStartDate = "$timeEffortTable.startDateTime"
    val columns = arrayOf(
        "$timeEffortTable.objectType",
        "${timeEffortTable}.task",
        "$timeEffortTable.objectId",
        colEndDate,
        "${taskTable}.name as $TYPE_NAME",
        TranslateValueExpressionUpdater.getTranslatedColumnExpression("name", TYPE_NAME_TRANSLATED),
        colStartDate,
        "$timeEffortTable.breakInMinutes",
        "$timeEffortTable.id",
        "$timeEffortTable.createPerson")

    val whereClause = getStartEndFilter(colStartDate, colEndDate, dateRange)
    val joinExpression =
        "left join $approvalTable on $approvalTable.objectId = $timeEffortTable.id left join $taskTable on $taskTable.id = $timeEffortTable.task"
    val groupByClause = " group by ${TranslateValueExpressionUpdater.updateGroupExpression("$timeEffortTable.id", DTOTimeTask::class.java, true)}"

    return "select ${columns.toList().joinToString()} from $timeEffortTable ${
        TranslateValueExpressionUpdater.updateJoinExpression(joinExpression, DTOTimeTask::class.java)
    } where ${getWhereSmtpFurCalendar(whereClause, filter, timeEffortTable)}$groupByClause"
}

/**
 * Calendar variant for mileages, without translation or grouping. The approval join is kept for
 * the same filter reason as for time efforts.
 */
fun getMileageStmtForCalendar(dateRange: DateRange, filter: String?): String {
    val mileageTable = DBUtilities.getReguarTableName(DTOMileage::class.java)
    val approvalTable = DBUtilities.getReguarTableName(DTOApproval::class.java)
    val colEndDate = "$mileageTable.travelEndDateTime"
    val colStartDate = "$mileageTable.travelStartDateTime"
    val columns = arrayOf(
        "$mileageTable.objectType",
        "$mileageTable.objectId",
        "$mileageTable.travelEndDateTime",
        "$mileageTable.travelStartDateTime",
        "$mileageTable.destination",
        "$mileageTable.source",
        "$mileageTable.date",
        "$mileageTable.id",
        "$mileageTable.distance")
    val whereClause = getStartEndFilter(colStartDate, colEndDate, dateRange)
    val joinExpression = "left join $approvalTable on $approvalTable.objectId = $mileageTable.id"

    return "select ${columns.toList().joinToString()} from $mileageTable $joinExpression where ${getWhereSmtpFurCalendar(whereClause, filter, mileageTable)}"
}

/**
 * The range runs from the start of the given day minus RANGE_FOR_DAY days to the start of that day
 * plus RANGE_FOR_DAY + 1 days. With 7, day D gives D-7 to D+8, which covers day D plus a week on
 * each side.
 */
fun getDateRangeForDay(startDate: Long): DateRange {
    val minDate: Long = TimeUtil.getMinMillionsOfDay(startDate)
    return DateRange(
        TimeUtil.addDays(minDate, -RANGE_FOR_DAY),
        TimeUtil.addDays(minDate, RANGE_FOR_DAY + 1)
    )
}

/**
 * With RANGE_FOR_WEEK = 2, the range runs from 14 days before the first day of the week to 15 days
 * after it, so the end lies one day past the end of the second following week.
 */
fun getDateRangeForWeek(startDate: Long): DateRange {
    val firstDayOfWeek: Long = TimeUtil.getFirstDayOfWeek(startDate)
    return DateRange(
        TimeUtil.addDays(firstDayOfWeek, -RANGE_FOR_WEEK * 7),
        TimeUtil.addDays(firstDayOfWeek, RANGE_FOR_WEEK * 7 + 1)
    )
}

/**
 * Start is the first day of the week containing startDate moved back one month. End is the last
 * moment of the last day of the week containing the last day of the month that follows. For
 * example, a date in March gives from the week start around the same day in February to the end of
 * the week holding April 30.
 */
fun getDateRangeForMonth(startDate: Long): DateRange {
    val start: Long = TimeUtil.getFirstDayOfWeek(TimeUtil.addMonths(startDate, -RANGE_FOR_MONTHS))
    val end: Long = TimeUtil.getMaxMillionsOfDay(
        TimeUtil.getLastDateOfWeek(
            TimeUtil.getLastDayOfMonth(
                TimeUtil.addMonths(
                    startDate,
                    RANGE_FOR_MONTHS
                )
            )
        )
    )
    return DateRange(start, end)
}
//endregion

private fun updatePersonReservation(item: DTOPersonReservation, cursor: Cursor) {
    // Replaces the item's type with a new DTO that holds only the name, read as a translated
    // value, and the code. Other fields of the type are not loaded.
    val personReservationType = DTOPersonReservationType()
    item.startDate = cursor.getLong(cursor.getColumnIndex(COLUMN_START_DATE))
    item.endDate = cursor.getLong(cursor.getColumnIndex(COLUMN_END_DATE))
    personReservationType.name = getCursorColumnValue<TranslatableString>(cursor, TYPE_NAME, true)
    personReservationType.code = getCursorColumnValue<String>(cursor, TYPE_CODE)
    item.type = personReservationType
}

private fun updateTimeEffort(item: DTOTimeEffort, cursor: Cursor) {
    item.startDateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_START_DATE))
    item.endDateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_END_DATE))
    // The decision status is looked up by the table-qualified name from
    // getApprovalDecisionStatusColumnName. When that value is missing or not a string, the proxy
    // is set to null.
    item.setApprovalProxy(getCursorColumnValue<String>(cursor, getApprovalDecisionStatusColumnName())
        ?.let { DTOApprovalProxy(DTOApproval.pickDecisionStatus(it)) })
    getRelatedObjectCode(item)
    item.fetchObjectListNameDes()
    // When the effort has a task, its translated values are applied through
    // updateDtoWithTranslations.
    item.task?.let { task ->
        updateDtoWithTranslations(task)
        task.dtoAvailable
    }
}

private fun updateWorkTime(item: DTOWorkTime, cursor: Cursor) {
    // Like the reservation filler, this replaces the task with a new DTO holding only the
    // translated name and the code.
    val task = DTOWorkTimeTask()
    item.startDateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_START_DATE))
    item.endDateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_END_DATE))
    task.name = getCursorColumnValue<TranslatableString>(cursor, TYPE_NAME, true)
    task.code = getCursorColumnValue<String>(cursor, TYPE_CODE)
    item.task = task
}

/**
 * Dates and the approval proxy are read the same way as for time efforts. The object and business
 * partner are then loaded through the item's own methods.
 */
private fun updateMileage(item: DTOMileage, cursor: Cursor) {
    item.travelStartDateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_START_DATE))
    item.travelEndDateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_END_DATE))
    item.setApprovalProxy(getCursorColumnValue<String>(cursor, getApprovalDecisionStatusColumnName())
        ?.let { DTOApprovalProxy(DTOApproval.pickDecisionStatus(it)) })
    item.fetchObject()
    item.fetchBusinessPartner()
}

/**
 * Reads an integer or string column; string values of translated columns are read as translated values.
 * Returns null when the column is missing or holds another type.
 */
private inline fun <reified T> getCursorColumnValue(cursor: Cursor, columnName: String, translated: Boolean = false): T? {
    val index = cursor.getColumnIndex(columnName)
    return if (index >= 0) {
        // A null column value, or a float or blob value, takes the else branch and gives null.
        when (cursor.getType(index)) {
            android.database.Cursor.FIELD_TYPE_INTEGER -> cursor.getInt(index) as T
            android.database.Cursor.FIELD_TYPE_STRING ->
                (if (translated) cursor.getTranslatedValue(index, columnName) else cursor.getString(index)) as T
            else -> null
        }
    } else {
        null
    }
}

/**
 * Strict overlap test. With a range from 10 to 20, an item from 5 to 10 is excluded because its
 * end is not greater than 10, while an item from 19 to 25 is included.
 */
private fun getStartEndFilter(startDateColumnName: String, endDateColumnName: String, range: DateRange): String {
    return "$startDateColumnName < ${range.endDate} and $endDateColumnName > ${range.startDate}"
}

/**
 * This is the same qualified name that the statements select and that the fillers look up on the
 * cursor.
 */
fun getApprovalDecisionStatusColumnName(): String {
    return DBUtilities.getReguarTableName(DTOApproval::class.java) + ".decisionStatus"
}

/**
 * The prefix qualifies the deleted-row condition with the main table name, so it refers to that
 * table and not to a joined one.
 */
private fun getWhereSmtpFurList(filterClause: String?, table: String): String {
    return FilterUtils.addExcludeDeletedDtosFilter(filterClause, prefix = "$table.")
}

/**
 * The range condition always comes first. The caller's filter is appended with " and " only when
 * it is neither null nor empty, and then the deleted-row exclusion is added to the result.
 */
private fun getWhereSmtpFurCalendar(range: String, filterClause: String?, table: String): String {
    return FilterUtils.addExcludeDeletedDtosFilter("$range${filterClause.getNotNullNorEmpty()?.let { " and $it" }.orEmpty()}", prefix = "$table.")
}

//region Filtering Utils
fun <T : DTOSyncObject> getPersonFilterFromItem(item: Class<T>): String {
    // Without a current person or a GUID, the result is an empty fragment.
    val personID = GalderelApplication.dtoPerson?.refId?.realGuid
        ?: return ""

    val tableName: String = DBUtilities.getReguarTableName(item)
    // Reservations link to people through an association table, so a reservation matches when its
    // id appears in a row whose pk2 is the person's GUID.
    val associationTableName =
        DBAssociationUtils.getAssociationTableName(DTOPersonReservation::class.java, "persons")

    return when (item) {
        DTOWorkTime::class.java -> "$tableName.person='$personID'"
        // Mileages and time efforts are matched on their creator rather than on a person column.
        DTOMileage::class.java, DTOTimeEffort::class.java -> "$tableName.createPerson='$personID'"
        DTOPersonReservation::class.java -> "$tableName.id in (select id from  $associationTableName where $associationTableName.pk2='$personID')"
        else -> ""
    }
}

/**
 * Only time efforts and mileages get a fragment, because only their statements join the approval
 * table; other types get "". The value "EMPTY" stands for a missing status and becomes an is-null
 * test, while every other value is quoted into the in statement.
 */
fun <T : DTOSyncObject> getStatusFilterFromItem(item: Class<T>, statusSet: Set<String>): String {
    val conditions = statusSet.filter { status ->
        status != "EMPTY"
    }.mapTo(mutableListOf()) { status ->
        "'$status'"
    }

    val statusColumn: String = getApprovalDecisionStatusColumnName()

    // For example, {"APPROVED", "EMPTY"} gives two clauses, which are joined with or and wrapped
    // in parentheses so the result can be and-ed with other filters. A single clause is not
    // wrapped, and an empty set yields "".
    val statusClauses = setOf(
        if (conditions.isNotEmpty()) "$statusColumn ${conditions.getSQLInStatement()}" else null,
        if (statusSet.contains("EMPTY")) "$statusColumn is null" else null
    ).filterNotNull()

    return statusClauses.joinToString(separator = " or ").let {
        if (statusClauses.size > 1) "($it)" else it
    }.takeIf {
        item == DTOTimeEffort::class.java || item == DTOMileage::class.java
    }.orEmpty()
}
//endregion Filtering Utils
