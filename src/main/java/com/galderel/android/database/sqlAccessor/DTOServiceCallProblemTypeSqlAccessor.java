/*
 * Describes the service call problem type table. Its columns are the shared version 5 regular
 * columns plus a plain code string and a translatable name. The static block builds the column
 * list once, and both the index and trigger getters return ISqlAccessor's shared empty lists.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOServiceCallProblemType;
import com.galderel.android.entities.dtoData.DTOServiceCallProblemTypeData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

/**
 * Sql accessor for table - DTOServiceCallProblemType
 */
@SuppressWarnings("WeakerAccess")
public class DTOServiceCallProblemTypeSqlAccessor extends SqlAccessorBase<DTOServiceCallProblemType> {

    /**
     * Tag used to label the log entry written when column creation fails.
     */
    private static final String TAG = DTOServiceCallProblemTypeSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        // A missing field aborts the rest of the block; the exception is logged and the list stays
        // partial.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOServiceCallProblemTypeData.class));
            // Uses the translatable string column type, while code remains a plain string column.
            COLUMNS.add(DBColumnUtils.createDBTranslatableStringColumn("name", DTOServiceCallProblemTypeData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOServiceCallProblemType> modelClass) {
        // No indices are declared for this table, so the shared empty constant is returned.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        // No triggers are declared for this table; the shared empty constant is returned.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}
