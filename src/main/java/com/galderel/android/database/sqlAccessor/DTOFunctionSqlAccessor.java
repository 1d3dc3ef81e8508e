/*
 * Maps function records onto a database table. A static initializer builds one shared column list
 * from REGULAR_COLUMNS_V5 plus seven columns read from DTOFunctionData. The overrides return it
 * together with shared empty index and trigger lists.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOFunction;
import com.galderel.android.entities.dtoData.DTOFunctionData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOFunctionSqlAccessor extends SqlAccessorBase<DTOFunction> {

    private static final String TAG = DTOFunctionSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS;

    static {
        COLUMNS = new ArrayList<>();

        // A missing field ends the block at that line. The error is logged, the class still loads,
        // and COLUMNS keeps only the earlier columns.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("body", DTOFunctionData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("description", DTOFunctionData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("embedded", DTOFunctionData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name", DTOFunctionData.class));
            // parameterTypes and parameterNames are the only columns here built by the list column
            // factory; every other column uses a string or boolean factory.
            COLUMNS.add(DBColumnUtils.createDBListColumn("parameterTypes", DTOFunctionData.class));
            COLUMNS.add(DBColumnUtils.createDBListColumn("parameterNames", DTOFunctionData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("returnType", DTOFunctionData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // Returns the shared static list, not a copy.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOFunction> dtoClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        // No triggers to do
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}
