/*
 * Describes storage for report data records. The columns are the version 6 regular columns, a
 * to-many list of viewer persons, and text, boolean, date and integer fields. Those fields
 * describe the report, its chart and the object it belongs to. The static block builds one column
 * list for all instances, and the accessor declares no indices or triggers.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOReportData;
import com.galderel.android.entities.dtoData.DTOReportDataData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOReportDataSqlAccessor extends SqlAccessorBase<DTOReportData> {

    private static final String TAG = DTOFileSqlAccessor.class.getSimpleName();
    /**
     * Shared by every instance; getColumns returns this list itself.
     */
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V6);
            // viewers is a to-many column of DTOPerson references, so one report can list several
            // people.
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("viewers", DTOReportDataData.class, DTOPerson.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("category", DTOReportDataData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("chartType", DTOReportDataData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOReportDataData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("customChartType", DTOReportDataData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("defaultReport", DTOReportDataData.class));
            // objectId and objectType together link to another object by id and type as plain
            // strings, not as a typed reference column.
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectId", DTOReportDataData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectType", DTOReportDataData.class));
            // reportDate is a long with its own time-zone integer column, the same pairing used
            // for orderDate and the profile's expiry date.
            COLUMNS.add(DBColumnUtils.createDBLongColumn("reportDate", DTOReportDataData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("reportDateTimeZone", DTOReportDataData.class));
            // The report content is held as a string, and reportDataVersion beside it is a
            // separate integer column.
            COLUMNS.add(DBColumnUtils.createDBStringColumn("reportData", DTOReportDataData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("reportDataVersion", DTOReportDataData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("subtitle", DTOReportDataData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("title", DTOReportDataData.class));
        } catch (NoSuchFieldException e) {
            // A failing lookup stops adding columns at that point; this log entry is the only sign
            // of it.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOReportData> dtoReportDataClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}
