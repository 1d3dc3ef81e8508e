/*
 * Declares the SQL layout for DTOWorkTime, built once at class load. It takes the
 * REGULAR_COLUMNS_V10 base plus timing fields read from DTOTimeRunnable, and the task and person
 * links read from DTOWorkTimeData. The start time and task columns are created first and held in
 * locals, so the same objects can be both placed in the column list and indexed. getColumns and
 * getIndices return the static lists, and no triggers are declared.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBLongColumn;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOTimeRunnable;
import com.galderel.android.entities.dto.DTOWorkTime;
import com.galderel.android.entities.dto.DTOWorkTimeTask;
import com.galderel.android.entities.dtoData.DTOWorkTimeData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOWorkTimeSqlAccessor extends SqlAccessorBase<DTOWorkTime> {
    private static final String TAG = "DTOWorkTimeSqlAccessor";

    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    /**
     * Holds two single-column indices, one on task and one on start time. It stays empty if any
     * column lookup throws, because both indices are added at the end.
     */
    private static final List<DBIndex> INDICES = new ArrayList<>();

    static {
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);
            // Created early but added in its own slot further down, so the column order follows
            // the add calls rather than creation order; the index at the end reuses this object.
            DBLongColumn startDateTimeColumn = DBColumnUtils.createDBLongColumn("startDateTime", DTOTimeRunnable.class);

            // task links each work time row to one DTOWorkTimeTask and is indexed below.
            DBTOneColumn taskColumn = DBColumnUtils.createDBTOneColumn("task", DTOWorkTimeData.class, DTOWorkTimeTask.class);

            // The timing fields are read from DTOTimeRunnable, while task and person come from
            // DTOWorkTimeData.
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("breakInMinutes", DTOTimeRunnable.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("breakStartDateTime", DTOTimeRunnable.class));
            // Break start, start and end each get a long column, an integer TimeZone column and,
            // further down, a TimeZoneId string column.
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("breakStartDateTimeTimeZone", DTOTimeRunnable.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("endDateTime", DTOTimeRunnable.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("endDateTimeTimeZone", DTOTimeRunnable.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("remarks", DTOTimeRunnable.class));
            COLUMNS.add(startDateTimeColumn);
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("startDateTimeTimeZone", DTOTimeRunnable.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("timeZoneId", DTOTimeRunnable.class));
            COLUMNS.add(taskColumn);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("breakStartDateTimeTimeZoneId", DTOTimeRunnable.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("startDateTimeTimeZoneId", DTOTimeRunnable.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("endDateTimeTimeZoneId", DTOTimeRunnable.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("person", DTOWorkTimeData.class, DTOPerson.class));

            // Both indices use the local column objects, so they match the columns placed in
            // COLUMNS.
            INDICES.add(DBIndex.createColumnIndexs(DTOWorkTime.class, taskColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOWorkTime.class, startDateTimeColumn));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOWorkTime> dtoClass) {
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}
