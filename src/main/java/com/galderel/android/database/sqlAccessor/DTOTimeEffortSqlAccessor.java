/*
 * Maps DTOTimeEffort to its table. The static block combines the V11 regular columns with timing
 * fields taken from DTOTimeRunnable, a charge option field from DTOEmmeInstance and effort fields
 * from DTOTimeEffortData, then builds two single-column indices. getColumns and getIndices return
 * those static lists unchanged to every instance, and no triggers are declared.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBLongColumn;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOEmmeInstance;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.entities.dto.DTOTimeRunnable;
import com.galderel.android.entities.dto.DTOTimeSubTask;
import com.galderel.android.entities.dto.DTOTimeTask;
import com.galderel.android.entities.dtoData.DTOTimeEffortData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOTimeEffortSqlAccessor extends SqlAccessorBase<DTOTimeEffort> {

    private static final String TAG = DTOTimeEffortSqlAccessor.class.getSimpleName();

    @NonNull
    private static final ArrayList<DBColumn> COLUMNS;

    /**
     * Two indices, one on objectId and one on startDateTime; it stays empty if column creation
     * threw before they were added.
     */
    @NonNull
    private static final ArrayList<DBIndex> INDICES;

    public DTOTimeEffortSqlAccessor() {
        super();
    }

    @NonNull
    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @NonNull
    @Override
    public List<DBIndex> getIndices(Class<DTOTimeEffort> c) {
        return INDICES;
    }

    @NonNull
    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

    static {
        COLUMNS = new ArrayList<>();
        INDICES = new ArrayList<>();

        // A NoSuchFieldException from any call skips all later columns and both indices and is
        // only logged, leaving COLUMNS partial.
        try {
            // regular columns
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V11);

            // Each of the break start, end and start times gets a long column plus a companion
            // integer time zone column; the matching time zone id strings are added later in the
            // block.
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("breakInMinutes", DTOTimeRunnable.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("breakStartDateTime", DTOTimeRunnable.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("breakStartDateTimeTimeZone", DTOTimeRunnable.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("endDateTime", DTOTimeRunnable.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("endDateTimeTimeZone", DTOTimeRunnable.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("remarks", DTOTimeRunnable.class));
            // startDateTime is kept in a local so that the same column object can back the second
            // index.
            DBLongColumn startDateTime = DBColumnUtils.createDBLongColumn("startDateTime", DTOTimeRunnable.class);
            COLUMNS.add(startDateTime);
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("startDateTimeTimeZone", DTOTimeRunnable.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("timeZoneId", DTOTimeRunnable.class));
            // The class passed for chargeOption is DTOEmmeInstance, not DTOTimeEffortData like the
            // surrounding effort fields.
            COLUMNS.add(DBColumnUtils.createDBStringColumn("chargeOption", DTOEmmeInstance.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("internalRemarks", DTOTimeEffortData.class));
            // objectId is kept in a local for the first index.
            DBStringColumn objectId = DBColumnUtils.createDBStringColumn("objectId", DTOTimeEffortData.class);
            COLUMNS.add(objectId);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectType", DTOTimeEffortData.class));

            // t-one columns
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("subTask", DTOTimeEffortData.class, DTOTimeSubTask.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("task", DTOTimeEffortData.class, DTOTimeTask.class));
            // The three time zone id columns come after task and subTask in COLUMNS, not next to
            // their timestamp columns.
            COLUMNS.add(DBColumnUtils.createDBStringColumn("breakStartDateTimeTimeZoneId", DTOTimeRunnable.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("startDateTimeTimeZoneId", DTOTimeRunnable.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("endDateTimeTimeZoneId", DTOTimeRunnable.class));

            // Two separate indices are built, one over objectId alone and one over startDateTime
            // alone, rather than a single index over both.
            INDICES.add(DBIndex.createColumnIndexs(DTOTimeEffort.class, objectId));
            INDICES.add(DBIndex.createColumnIndexs(DTOTimeEffort.class, startDateTime));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }
}
