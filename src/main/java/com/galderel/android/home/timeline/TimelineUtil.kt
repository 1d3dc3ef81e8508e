/*
 * Builds the SQL for the home-screen timeline, runs it, and turns the rows into a list of activity
 * and person-reservation objects; it also formats and tests start and end timestamps.
 * getLoadingDataStmt joins an activity select from getActivityStmt and a reservation select into
 * one result, where a type column names the class of each row. loadTimeLineList reads that column
 * to create each object and fill it from the row. It then hands the object to addTimeLineItem
 * together with the last activity or reservation seen, so rows must be read in the order the query
 * sorts them.
 */
package com.galderel.android.home.timeline

import android.content.Context

import com.galderel.android.components.GalderelApplication
import com.galderel.android.database.DBAssociationUtils
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.DtoType
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOCompanySettings
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.entities.dto.DTOServiceAssignment
import com.galderel.android.entities.dto.DTOTeamTimeFrame
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.getTimelineReservationQueryString
import com.galderel.android.modules.filter.FilterUtils
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.TimeUtil

import net.sqlcipher.Cursor

private const val TIME_00_00 = "00:00"
private const val TIME_23_59 = "23:59"
private const val STAR_DATE_COLUMN = "startDateTime"
private const val END_DATE_COLUMN = "endDateTime"

/**
 * Column alias the loading query gives to the class name of each row; loadTimeLineList skips rows
 * that lack it.
 */
private const val COLUMN_TIMELINE_TYPE = "TIMELINE_COLUMN_TYPE"

object TimelineUtil {

/**
 * True only when both times fall on one day and run from 00:00 to 23:59 in 24-hour form. A span
 * from 00:00 to 23:58, or one over two days, gives false.
 */
@JvmStatic
fun isWholeDay(startDate: Long, endDate: Long) =
    TimeUtil.isSameDay(startDate, endDate) && TimeUtil.get24HourTime(startDate) == TIME_00_00 && TimeUtil.get24HourTime(
        endDate
    ) == TIME_23_59

/**
 * && binds tighter than ||, so a same-day span shows only the two times when it is today or
 * timeOnlyIfSingleDaySpan is set. Other same-day spans add the day and date, and multi-day spans
 * put each date with its time, with %n starting a new line before the end. For example,
 * 09:00–10:00 tomorrow with the flag false gives the day and date followed by the two formatted
 * times.
 */
@JvmStatic
fun getDateTimeString(
    context: Context,
    startDate: Long,
    endDate: Long,
    timeOnlyIfSingleDaySpan: Boolean
): String = if (TimeUtil.isSameDay(startDate, endDate)
    && TimeUtil.isSameDay(startDate, TimeUtil.getCurrentTime())
    || (TimeUtil.isSameDay(startDate, endDate) && timeOnlyIfSingleDaySpan)
) {
    String.format(
        "%s - %s",
        TimeUtil.formatTime(context, startDate),
        TimeUtil.formatTime(context, endDate)
    )
} else if (TimeUtil.isSameDay(startDate, endDate)) {
    String.format(
        "%s %s - %s",
        TimeUtil.getDayAndDate(startDate),
        TimeUtil.formatTime(context, startDate),
        TimeUtil.formatTime(context, endDate)
    )
} else {
    String.format(
        "%s %s - %n%s %s",
        TimeUtil.getDayAndDate(startDate),
        TimeUtil.formatTime(context, startDate),
        TimeUtil.getDayAndDate(endDate),
        TimeUtil.formatTime(context, endDate)
    )
}

/**
 * Zero counts as missing as well as null, so an epoch value of 0 makes this false.
 */
@JvmStatic
fun hasStartAndEndDate(startDate: Long?, endDate: Long?): Boolean {
    return startDate != null && endDate != null && startDate != 0L && endDate != 0L
}

/**
 * Returns the built items with the cursor's raw row count. Rows skipped for lacking a type still
 * count, and an item may be added twice, so the count need not equal the list size. With no
 * repository or no cursor, it returns an empty list and 0.
 */
@JvmStatic
fun loadTimeLineList(query: String): Pair<List<Persistent>, Int> {
    val items = mutableListOf<Persistent>()
    var count = 0
    // Passed to each following row so its cache data is loaded against the previous item's
    // address.
    var prevItem: Persistent? = null
    RepositoryProvider.getSqlRepository()?.queryObjs(query)?.use { cursor ->
        count = cursor.count
        while (cursor.moveToNext()) {
            // The column may hold an integer or text; any other type, or a missing column, gives
            // null and the row is skipped.
            val type = cursor.getColumnIndex(COLUMN_TIMELINE_TYPE).takeIf { it >= 0 }
                ?.let { columnIndex ->
                    when (cursor.getType(columnIndex)) {
                        Cursor.FIELD_TYPE_INTEGER -> cursor.getInt(columnIndex)
                        Cursor.FIELD_TYPE_STRING -> cursor.getString(columnIndex)
                        else -> null
                    }
                } as String?
            if (type != null) {
                // The text must name a DtoType constant whose dtoClass has a no-argument
                // constructor and is a Persistent; the new object is then filled from the current
                // row.
                val dto = DtoType.valueOf(type).dtoClass.newInstance() as Persistent
                DBUtilities.setValuesOfObj(dto, cursor)
                addTimeLineItem(dto, prevItem, items, cursor)
                // Only these two types become the previous item, so rows of other types leave the
                // address the next item sees unchanged.
                if (dto is DTOActivity || dto is DTOPersonReservation) {
                    prevItem = dto
                }
            }
        }
    }
    return items to count
}

/**
 * Looks up the previous item's address and dispatches on the row's class; rows of any other class
 * add nothing.
 */
private fun addTimeLineItem(
    dto: Persistent,
    prevDto: Persistent?,
    items: MutableList<Persistent>,
    cursor: Cursor
) {
    val prevAddress = retrieveAddress(prevDto)
    when (dto) {
        is DTOActivity -> addToTimeLineItems(dto, prevAddress, items)
        is DTOPersonReservation -> addToTimeLineItems(dto, prevAddress, items, cursor)
    }
}

private fun addToTimeLineItems(
    dto: DTOActivity,
    prevAddress: DTOAddress?,
    items: MutableList<Persistent>
) {
    // Loading with the previous address sets isAddressDisplayed; when it is true, the activity is
    // added an extra time ahead of its own entry.
    dto.activityCacheData.loadTimeLineListData(prevAddress)
    if (dto.activityCacheData.isAddressDisplayed == true) {
        items.add(dto)
    }
    items.add(dto)
    // Registers the activity with the collapse/expand tracker using the flags true and false.
    TimelineCollapseExpandTracker.updateState(dto, true, false)
}

private fun addToTimeLineItems(
    dto: DTOPersonReservation,
    prevAddress: DTOAddress?,
    items: MutableList<Persistent>,
    cursor: Cursor
) {
    // Same extra-entry rule as for activities, driven by the reservation's cache data.
    dto.reservationCacheData.loadTimeLineListData(prevAddress)
    if (dto.reservationCacheData.isAddressDisplayed == true) {
        items.add(dto)
    }
    // The loading query renames the reservation's startDate and endDate to these aliases, so the
    // dates are read back from them here.
    dto.startDate = cursor.getLong(cursor.getColumnIndex(STAR_DATE_COLUMN))
    dto.endDate = cursor.getLong(cursor.getColumnIndex(END_DATE_COLUMN))
    items.add(dto)
}

/**
 * Activities give their assignment address and reservations their reservation address; null or any
 * other type gives null.
 */
private fun retrieveAddress(dto: Persistent?): DTOAddress? {
    return when (dto) {
        is DTOActivity -> dto.activityCacheData.assignmentAddress
        is DTOPersonReservation -> dto.reservationCacheData.reservationAddress
        else -> null
    }
}

/**
 * Selects every activity column for the range, ordered by start time and then objectId.
 */
@JvmStatic
fun getActivityStmtForDates(min: Long, max: Long): String {
    val sb = getActivityStmt(
        min,
        max,
        DBUtilities.getReguarTableName(DTOActivity::class.java) + ".*",
        " order by startDateTime asc, objectId asc"
    )

    return sb
}

/**
 * Both selects list 21 columns in the same order because union all pairs columns by position. The
 * reservation side fills activity-only fields with empty strings. The final order by sorts the
 * combined rows, which is why the activity part gets no sort of its own.
 */
@JvmStatic
fun getLoadingDataStmt(min: Long, max: Long): String {
    return getActivityStmt(
        min,
        max,
        listOf(
            "id",
            "type",
            "remarks",
            "startDateTime",
            "endDateTime",
            "businessPartner",
            "address",
            "objectId",
            "objectType",
            "equipment",
            "status",
            "syncStatus",
            "serviceWorkflow",
            "checkedOut",
            "subject",
            "code",
            "hazardType",
            "'" + DTOActivity::class.java.simpleName + "' as $COLUMN_TIMELINE_TYPE",
            "'' as exclusive",
            "lastChanged",
            "address"
        ).joinToString(),
        null
    ) + " union all " + getTimelineReservationQueryString(
        min, max,
        listOf(
            "id",
            "type",
            "remarks",
            "startDate as startDateTime",
            "endDate as endDateTime",
            "'' as businessPartner",
            "'' as address",
            "'' as objectId",
            "'' as objectType",
            "'' as equipment",
            "'' as status",
            "'' as syncStatus",
            "'' as serviceWorkflow",
            "'' as checkedOut",
            "'' as subject",
            "'' as code",
            "'' as hazardType",
            "'" + DTOPersonReservation::class.java.simpleName + "' as $COLUMN_TIMELINE_TYPE",
            "exclusive",
            "'' as lastChanged",
            "address"
        ).joinToString(),
        null,
        STAR_DATE_COLUMN,
        END_DATE_COLUMN
    ) + " order by startDateTime asc, objectId asc"
}

/**
 * Combines with and: open assignment status, overlap with min..max, the current user's
 * involvement, a released or absent service assignment, and the deleted-item filter. sortStmt is
 * appended as given.
 */
private fun getActivityStmt(
    min: Long,
    max: Long,
    columns: String,
    sortStmt: String?
): String {
    val activityTable = DBUtilities.getReguarTableName(DTOActivity::class.java)
    val serviceAssignmentTable = DBUtilities.getReguarTableName(DTOServiceAssignment::class.java)
    val responsiblesTable = DBAssociationUtils.getAssociationTableName(DTOActivity::class.java, "responsibles")
    val erpUserId = GalderelApplication.profileObject.erpUserId
    val teamTimeFrameTable = DBUtilities.getReguarTableName(DTOTeamTimeFrame::class.java)
    // the current user is responsible, belongs to the activity's team or is a supporting person
    val userStmt = "id in (select id from " + responsiblesTable + " where pk2 ='" + erpUserId +
            "') or team in (select team from " + teamTimeFrameTable + " where person = '" + erpUserId +
            "') or exists(select 1 from " +
            DBAssociationUtils.getAssociationTableName(DTOActivity::class.java, "supportingPersons") + " where id = " +
            activityTable + ".id and pk2 = '" + erpUserId + "' limit 1)"
    // activities without a service assignment or with a released one
    val releasedStmt = "(id not in (select activity from " + serviceAssignmentTable +
            " where activity not null) or id in (select activity from " + serviceAssignmentTable +
            " where released='1'))"
    val statusStmt = "status='" + DTOActivityUtils.ActivityStatusType.OPEN.name + "' AND type='" +
            DTOActivityUtils.ActivityTypes.ASSIGNMENT.name + "'"
    val companySettings: DTOCompanySettings? = GalderelApplication.getCompanySettings(false)
    // A code is required unless the company setting allows unconfirmed activities; null settings
    // also require it.
    val basicStmt = if (companySettings?.isShowUnconfirmedActivitiesOnHomeScreen != true) {
        "$statusStmt and code is not null"
    } else {
        statusStmt
    }
    // A row matches if it starts in the range, ends in it, or covers it entirely. With min 100 and
    // max 200, 50–150 matches by its end, 50–300 by spanning, and 10–90 not at all.
    val dateRangeStmt = "(startDateTime >= " + min + " and startDateTime <= " + max + ") or (endDateTime >= " + min +
            " and endDateTime <= " + max + ") or (startDateTime < " + min + " and " + max + " < endDateTime)"
    // Conditions built from or are wrapped in parentheses so the surrounding and clauses bind
    // around each one as a whole.
    return "select " + columns + " from " + activityTable +
            " where " + basicStmt + " and (" + dateRangeStmt + ") and (" + userStmt +
            ") and (" + releasedStmt +
            ") and (" + FilterUtils.addExcludeDeletedDtosFilter(null) + ")" +
            if (sortStmt == null) "" else sortStmt
}
}
