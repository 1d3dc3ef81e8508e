/*
 * Describes how DTOActivity rows are stored in SQLite and keeps a derived per-day table in step
 * with them. A static block builds the column list and one index on objectId plus objectType once
 * per class load, and getColumns and getIndices return those shared lists. getTriggers builds SQL
 * triggers: after each insert or update of an activity, its rows in the DTOActivityWithDay table
 * are deleted and regenerated as one row per day it touches, each tagged with the range of time
 * zone offsets (in hours) for which that day applies. After each delete, those rows are removed.
 * The trigger SQL takes its column names from the day table through the repository, so that table
 * must exist before getTriggers runs.
 */
package com.galderel.android.database.sqlAccessor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.columns.custom.ActivityWithDayColumn;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.data.BusinessProcessStepAssignmentEmbedded;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOActivitySubType;
import com.galderel.android.entities.dto.DTOActivityTemplate;
import com.galderel.android.entities.dto.DTOActivityTopic;
import com.galderel.android.entities.dto.DTOActivityWithDay;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOCrew;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOProject;
import com.galderel.android.entities.dto.DTOProjectPhase;
import com.galderel.android.entities.dto.DTORegion;
import com.galderel.android.entities.dto.DTOServiceWorkflow;
import com.galderel.android.entities.dto.DTOShift;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOTeam;
import com.galderel.android.entities.dto.DTOUdfMetaGroup;
import com.galderel.android.entities.dtoData.DTOActivityData;
import com.galderel.android.repository.IRepository;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utilities.Trace;

public class DTOActivitySqlAccessor extends SqlAccessorBase<DTOActivity> {
    
    private static final String TAG = "DTOActivitySqlAccessor";
    /**
     * Created as an ArrayList even though it is declared as a List, because getColumns casts it
     * back to ArrayList.
     */
    protected static final List<DBColumn> ACTIVITY_COLUMNS = new ArrayList<DBColumn>();
    private static final List<DBIndex> ACTIVITY_INDICES = new ArrayList<>();
    
    /**
     * initializes {@link #ACTIVITY_COLUMNS} based on fields of DTOActivity
     */
    static {
        // Every factory call looks up a named field and can throw NoSuchFieldException. The catch
        // only logs it, so if one field is missing, the list keeps the columns added before it and
        // everything after it is skipped, including the index at the objectId/objectType step.
        try {
            ACTIVITY_COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V12);
            // Only udfMetaGroups is resolved against DTOSyncObject; every other field here is
            // resolved against DTOActivityData.
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTManyColumn("udfMetaGroups", DTOSyncObject.class, DTOUdfMetaGroup.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTOneColumn("address", DTOActivityData.class, DTOAddress.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBStringColumn("attachmentEntryCode", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTOneColumn("businessPartner", DTOActivityData.class, DTOBusinessPartner.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBBooleanColumn("checkedOut", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOActivityData.class, true));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTOneColumn("contact", DTOActivityData.class, DTOContact.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBLongColumn("endDateTime", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBIntegerColumn("endDateTimeTimeZone", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTOneColumn("equipment", DTOActivityData.class, DTOEquipment.class));
            // objectId and objectType are kept in locals so that the same column objects can be
            // passed to the composite index below.
            final DBStringColumn objectIdColumn = DBColumnUtils.createDBStringColumn("objectId", DTOActivityData.class);
            ACTIVITY_COLUMNS.add(objectIdColumn);
            final DBStringColumn objectTypeColumn = DBColumnUtils.createDBStringColumn("objectType", DTOActivityData.class);
            ACTIVITY_COLUMNS.add(objectTypeColumn);
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBBooleanColumn("personal", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTOneColumn("previousActivity", DTOActivityData.class, DTOActivity.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBStringColumn("remarks", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBLongColumn("reminderDateTime", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTManyColumn("responsibles", DTOActivityData.class, DTOPerson.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBLongColumn("startDateTime", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBIntegerColumn("startDateTimeTimeZone", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBStringColumn("status", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBStringColumn("subject", DTOActivityData.class, true));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTOneColumn("subType", DTOActivityData.class, DTOActivitySubType.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTOneColumn("topic", DTOActivityData.class, DTOActivityTopic.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBStringColumn("type", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBStringColumn("number", DTOActivityData.class));
            // This column is constructed directly instead of through a DBColumnUtils factory, and
            // it takes no field name.
            ACTIVITY_COLUMNS.add(new ActivityWithDayColumn());
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTOneColumn("activityTemplate", DTOActivityData.class, DTOActivityTemplate.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBInlineMultipleColumn("businessProcessStepAssignments", DTOActivityData.class, BusinessProcessStepAssignmentEmbedded.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBStringColumn("changelog", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBLongColumn("dueDateTime", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBIntegerColumn("dueDateTimeTimeZone", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBLongColumn("earliestStartDateTime", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBIntegerColumn("earliestStartDateTimeTimeZone", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBStringColumn("executionStage", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTManyColumn("predecessorActivities", DTOActivityData.class, DTOActivity.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTOneColumn("project", DTOActivityData.class, DTOProject.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTOneColumn("projectPhase", DTOActivityData.class, DTOProjectPhase.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTOneColumn("sourceActivity", DTOActivityData.class, DTOActivity.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBIntegerColumn("travelTimeFromInMinutes", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBIntegerColumn("travelTimeToInMinutes", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBStringColumn("hazardType", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBBooleanColumn("milestone", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBDecimalColumn("projectOrdinal", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBIntegerColumn("durationInMinutes", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTOneColumn("team", DTOActivityData.class, DTOTeam.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTOneColumn("shift", DTOActivityData.class, DTOShift.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBStringColumn("autoSchedulingStatus", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBStringColumn("internalRemarks", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBStringColumn("internalRemarksTwo", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTOneColumn("region", DTOActivityData.class, DTORegion.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTOneColumn("serviceWorkflow", DTOActivityData.class, DTOServiceWorkflow.class));
            // Builds a single index spanning objectId and objectType. Adding it between column
            // registrations has no effect on it, because it only uses the two column objects
            // captured above.
            ACTIVITY_INDICES.add(DBIndex.createColumnIndexs(DTOActivity.class, objectIdColumn, objectTypeColumn));

            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBStringColumn("autoSchedulingError", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBStringColumn("cancellationReason", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBIntegerColumn("plannedDurationInMinutes", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBStringColumn("plannedDurationType", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBStringColumn("scope", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBStringColumn("statusChangeReason", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTManyColumn("supportingPersons", DTOActivityData.class, DTOPerson.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBStringColumn("timeZoneId", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBBooleanColumn("useAllEquipments", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTOneColumn("crew", DTOActivityData.class, DTOCrew.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBLongColumn("latestStartDateTime", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTOneColumn("originActivity", DTOActivityData.class, DTOActivity.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBStringColumn("productExternalId", DTOActivityData.class));
            ACTIVITY_COLUMNS.add(DBColumnUtils.createDBTOneColumn("serviceProduct", DTOActivityData.class, DTOItem.class));
        } catch (NoSuchFieldException ex) {
            Trace.e(TAG, "Failed to create columns", ex);
        }
    }
    
    /**
     * The cast holds because the static field is always created as an ArrayList. The shared list
     * itself is returned, so any change a caller makes is seen by every user of this class.
     */
    @Override
    public ArrayList<DBColumn> getColumns() {
        return (ArrayList<DBColumn>) ACTIVITY_COLUMNS;
    }
    
    /**
     * The clazz argument is ignored; the same shared index list is returned for every call.
     */
    @Override
    public List<DBIndex> getIndices(Class<DTOActivity> clazz) {
        return ACTIVITY_INDICES;
    }

    /**
     * Adds the two triggers that generate day rows first, then the trigger that deletes them. The
     * repository is needed only to read the day table's column names.
     */
    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        final List<DBTrigger> dbTriggers = new ArrayList<>();
        dbTriggers.addAll(getTriggersForGeneratingShallowActivities(sqlRepository));
        dbTriggers.add(getTriggerForDeletingShallowActivities());
        return dbTriggers;
    }

    /**
     * Builds one trigger body and wraps it as both an after-insert and an after-update trigger.
     * The body runs four statements in order: delete the activity's existing day rows; insert a
     * row for the day before its start if the start is early enough in the UTC day; insert a row
     * for the day after its end if the end is late enough; and insert one row per UTC calendar day
     * from start to end.
     */
    private static List<DBTrigger> getTriggersForGeneratingShallowActivities(IRepository sqlRepository) {
        // These columns have no matching field on the activity row and are computed per day by the
        // SQL below. Their names are appended last, in this order, so they line up with the three
        // computed expressions at the end of each select list.
        final List<String> ignoredColumnNames = Arrays.asList("day", "minTimeZoneOffset", "maxTimeZoneOffset"); // calculated columns
        final StringBuilder insertColumnNames = new StringBuilder();
        final StringBuilder selectColumns = new StringBuilder();
        // The copied columns are taken from the day table, not the activity table, so each name
        // must also exist on the activity row for new.<name> to resolve.
        final List<String> tableColumns = DBUtilities.getTableColumns(sqlRepository, DBUtilities.getReguarTableName(DTOActivityWithDay.class));
        for (int i = 0, tableColumnsSize = tableColumns.size(); i < tableColumnsSize; i++) {
            final String columnName = tableColumns.get(i);
            // Blank names and computed names are skipped. Each kept column is copied as
            // new.<name>. The trailing ", " is needed because the computed columns always follow.
            if (!TextUtils.isEmpty(columnName) && !ignoredColumnNames.contains(columnName)) {
                insertColumnNames.append(columnName).append(", ");
                selectColumns.append("new.").append(columnName).append(", ");
            }
        }
        final StringBuilder columns = new StringBuilder();
        // Joins the computed column names with commas and no trailing comma, which closes the
        // insert column list.
        for (int j = 0, countColumns = ignoredColumnNames.size(); j < countColumns; j++) {
            columns.append(ignoredColumnNames.get(j));
            if (j < countColumns - 1) {
                columns.append(", ");
            }
        }
        // Handles viewers far west of UTC. The row goes in only if startDateTime is before 12:00
        // UTC of its own day. For example, with a start at 08:00 UTC on day D, start minus 12
        // hours is 20:00 on D-1, so day is midnight of D-1. The gap to midnight of D is 4 hours,
        // which is 16 quarter-hours; 16 divided by 4 is 4, so the offsets run from -12 to -12 + 4
        // = -8.
        final StringBuilder firstInsertOneDay = new StringBuilder("insert into ").append(DBUtilities.getReguarTableName(DTOActivityWithDay.class)).append("(").append(insertColumnNames).append(columns).append(") ")
                .append("select ") // start of half hour algorithm
                .append(selectColumns)
                .append("strftime('%s', date((new.").append("startDateTime").append(" - ").append(43200000L).append(") / 1000, 'unixepoch')) * 1000, ") // day
                .append(-12).append(", ").append(-12).append(" + ") // min time zone offset
                .append("(((strftime('%s', date(new.").append("startDateTime").append(" / 1000, 'unixepoch')) * 1000 - (new.").append("startDateTime").append(" - ").append(43200000L).append(")) / ").append(900000L).append(") / ").append(4L).append(") ")
                .append("where 0 < (select new.").append("startDateTime").append(" - ").append(43200000L).append(" < (strftime('%s', date(new.").append("startDateTime").append(" / 1000, 'unixepoch')) * 1000) as condition); ");
        // Handles viewers far east of UTC. The row goes in only if endDateTime plus 14 hours
        // reaches the next UTC midnight, that is, if the end is at or after 10:00 UTC. For
        // example, with an end at 16:00 UTC on day D, end plus 14 hours is 06:00 on D+1, so day is
        // D+1. The overshoot is 6 hours, which is 24 quarters; 24 divided by 4 is 6, so the
        // offsets run from 14 - 6 = 8 to 14.
        final StringBuilder secondInsertOneDay = new StringBuilder("insert into ").append(DBUtilities.getReguarTableName(DTOActivityWithDay.class)).append("(").append(insertColumnNames).append(columns).append(") ")
                .append("select ") // end of half hour algorithm
                .append(selectColumns)
                .append("strftime('%s', date((new.").append("endDateTime").append(" + ").append(50400000L)
                .append(") / 1000, 'unixepoch')) * 1000, ") // day + 1
                .append(14).append(" - (")
                .append("((new.").append("endDateTime").append(" + ").append(50400000L).append(" - (strftime('%s', date((new.").append("endDateTime").append(" + ").append(50400000L).append(") / 1000, 'unixepoch')) * 1000)) / ").append(900000L).append(") / ").append(4L)
                .append("), ") // max time zone offset
                .append(14).append(" ")
                .append("where 0 < (select new.").append("endDateTime").append(" + ").append(50400000L).append(" >= (strftime('%s', date(new.").append("endDateTime").append(" / 1000, 'unixepoch')) * 1000 + ").append(86400000L).append(") as condition); ");
        // The recursive CTE lists every UTC date from the start date through the end date, and
        // each date becomes a row. Offsets are narrowed only on the edge days. For an end at 05:00
        // UTC, the end day's minimum is (-20 quarters) / 4 = -5. An end at 16:00 gives -16, which
        // is below -12, so -12 is used. For a start at 20:00 UTC, 4 hours remain in the day, so
        // the start day's maximum is 4. Integer division truncates toward zero.
        final StringBuilder otherDaysInsert = new StringBuilder("insert into ").append(DBUtilities.getReguarTableName(DTOActivityWithDay.class)).append("(").append(insertColumnNames).append(columns).append(") ")
                .append("with recursive dates(day) as (")
                .append("values(date(new.").append("startDateTime").append(" / 1000, 'unixepoch')) ")    // first day
                .append("union all select date(day, '+1 day') from dates where day < date(new.").append("endDateTime").append(" / 1000, 'unixepoch') and day < date(date(new.").append("startDateTime").append(" / 1000, 'unixepoch'), '+").append(18249).append(" day')) ")
                .append("select ")
                .append(selectColumns)
                .append("strftime('%s', dates.day) * 1000 as ").append("day").append(", ")
                // min time zone offset column
                .append("case when ").append("day").append(" = date(new.").append("endDateTime").append(" / 1000, 'unixepoch') then case when ")
                // the recalculated min time zone offset is used if it is not below -12
                .append(-12).append(" <= ").append("(((strftime('%s', date(new.").append("endDateTime").append(" / 1000, 'unixepoch')) * 1000) - new.").append("endDateTime").append(") / ").append(900000L).append(") / ").append(4L)
                .append(" then ").append("(((strftime('%s', date(new.").append("endDateTime").append(" / 1000, 'unixepoch')) * 1000) - new.").append("endDateTime").append(") / ").append(900000L).append(") / ").append(4L)
                .append(" else ").append(-12).append(" end else ").append(-12).append(" end ")
                .append("minTimeZoneOffset").append(", ")
                // max time zone offset column
                .append("case when ").append("day").append(" = date(new.").append("startDateTime").append(" / 1000, 'unixepoch') then case when ")
                // the recalculated max time zone offset is used if it is not above 14
                .append(14).append(" >= ").append("((((strftime('%s', date(new.").append("startDateTime").append(" / 1000, 'unixepoch')) * 1000) + ").append(86400000L).append(" - new.").append("startDateTime").append(") / ").append(900000L).append(") / ").append(4L).append(") ")
                .append(" then ").append("((((strftime('%s', date(new.").append("startDateTime").append(" / 1000, 'unixepoch')) * 1000) + ").append(86400000L).append(" - new.").append("startDateTime").append(") / ").append(900000L).append(") / ").append(4L).append(") ")
                .append(" else ").append(14).append(" end else ").append(14).append(" end ")
                .append("maxTimeZoneOffset");
        final StringBuilder insertTrigger = new StringBuilder("after insert on ");
        final StringBuilder updateTrigger = new StringBuilder("after update on ");
        // The delete runs first so that an update replaces the activity's day rows instead of
        // adding duplicates, for example when its start time moves to another day.
        final StringBuilder triggerOperationsBody = new StringBuilder(100)
                .append(DBUtilities.getReguarTableName(DTOActivity.class))
                .append(" for each row begin ")
                .append("delete from ").append(DBUtilities.getReguarTableName(DTOActivityWithDay.class)).append(" where ").append("id").append(" = new.").append("id").append("; ")
                .append(firstInsertOneDay)
                .append(secondInsertOneDay);
        // otherDaysInsert stops at its select list. This suffix supplies its FROM clause over the
        // recursive dates and closes the trigger body.
        triggerOperationsBody
                .append(otherDaysInsert)
                .append(" from dates; end;");
        // Both triggers share identical body text, and only the event prefix differs. Because the
        // update trigger names no columns, it fires on a change to any column.
        insertTrigger.append(triggerOperationsBody);
        updateTrigger.append(triggerOperationsBody);
        final List<DBTrigger> triggers = new ArrayList<>(2);
        triggers.add(new DBTrigger("generate_activities_with_day_after_insert", insertTrigger.toString()));
        triggers.add(new DBTrigger("generate_activities_with_day_after_update", updateTrigger.toString()));
        return triggers;
    }

    /**
     * Removes the day rows through old.id, since no new row exists on delete.
     */
    private static DBTrigger getTriggerForDeletingShallowActivities() {
        final StringBuilder trigger = new StringBuilder("after delete on ")
                .append(DBUtilities.getReguarTableName(DTOActivity.class))
                .append(" for each row begin ")
                .append("delete from ").append(DBUtilities.getReguarTableName(DTOActivityWithDay.class)).append(" where ").append("id").append(" = old.").append("id").append("; ")
                .append("end;");
        return new DBTrigger("remove_activities_with_day_after_delete", trigger.toString());
    }
}
