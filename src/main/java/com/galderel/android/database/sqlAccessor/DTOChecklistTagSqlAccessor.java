/*
 * Defines the checklist tag table: the shared V10 regular columns plus name and description string
 * columns read from DTOChecklistTagData, built once at class load. It declares no indexes or
 * triggers and returns the shared empty lists from ISqlAccessor instead.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOChecklistTag;
import com.galderel.android.entities.dtoData.DTOChecklistTagData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOChecklistTagSqlAccessor extends SqlAccessorBase<DTOChecklistTag> {
    private static final String TAG = DTOChecklistTagSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        // A field missing from DTOChecklistTagData raises NoSuchFieldException, which is only
        // logged, so COLUMNS may hold just the columns added before the failure.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name", DTOChecklistTagData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("description", DTOChecklistTagData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    /**
     * Returns the shared static list itself, not a copy.
     */
    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOChecklistTag> dtoClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}
