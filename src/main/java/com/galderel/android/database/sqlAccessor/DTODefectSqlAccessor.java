/*
 * Describes the SQL table layout for defect records. A static block builds one shared column list
 * from the REGULAR_COLUMNS_V5 base plus location, type, incident and cause columns. The three
 * overrides hand that list, an empty index list and an empty trigger list to the SqlAccessorBase
 * machinery. The list is filled once when the class is loaded, before any getter can run.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.data.Cause;
import com.galderel.android.entities.dto.DTODefect;
import com.galderel.android.entities.dto.DTOIncident;
import com.galderel.android.entities.dtoData.DTODefectData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTODefectSqlAccessor extends SqlAccessorBase<DTODefect> {

    private static final String TAG = DTODefectSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        // Each factory call looks up the named field on DTODefectData and may throw
        // NoSuchFieldException. The catch only logs, so if one call fails, the columns added
        // before it stay in COLUMNS and the rest are skipped.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("locationCode", DTODefectData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("locationCodeGroup", DTODefectData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("locationDescription", DTODefectData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("locationText", DTODefectData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("typeCode", DTODefectData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("typeCodeGroup", DTODefectData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("typeDescription", DTODefectData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("typeText", DTODefectData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("incident", DTODefectData.class, DTOIncident.class));
            // causes is the only column here built with the inlines factory, holding Cause values,
            // while incident above targets DTOIncident through a TOne column.
            COLUMNS.add(DBColumnUtils.createDBInlinesColumn("causes", DTODefectData.class, Cause.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // Returns the shared static list itself, not a copy, so every instance and caller sees the
        // same list.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTODefect> tableClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

}
