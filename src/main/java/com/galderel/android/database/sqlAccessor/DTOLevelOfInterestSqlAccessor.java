/*
 * Supplies the SQL column layout for level-of-interest records. At class load it builds
 * REGULAR_COLUMNS_V11 plus the code, description and sort fields of DTOLevelOfInterestData. It
 * declares no indices of its own, and returns the shared constants from ISqlAccessor for both
 * indices and triggers.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOLevelOfInterest;
import com.galderel.android.entities.dtoData.DTOLevelOfInterestData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOLevelOfInterestSqlAccessor extends SqlAccessorBase<DTOLevelOfInterest> {
    private static final String TAG = DTOLevelOfInterestSqlAccessor.class.getSimpleName();

    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V11);

            // DTOLevelOfInterestData table
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOLevelOfInterestData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("description", DTOLevelOfInterestData.class));
            // sort is the only integer column in this list; code and description are strings.
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("sort", DTOLevelOfInterestData.class));
        } catch (NoSuchFieldException e) {
            // If a field lookup fails, the list keeps only what was added before it, and the
            // failure is logged instead of thrown.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // Returns the one static list that all instances share.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOLevelOfInterest> aDTOClazz) {
        // This accessor has no INDICES field, so the interface's shared index constant is returned
        // for any class argument.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository localRepository) {
        // No triggers are declared here; the shared constant is returned for any repository.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}
