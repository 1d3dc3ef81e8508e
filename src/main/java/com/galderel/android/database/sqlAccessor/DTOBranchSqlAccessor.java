/*
 * Defines the SQL table layout for branches: the version 5 base columns plus a single name column,
 * built once by a static block. This table declares no indices and no triggers; both getters
 * return the interface's shared empty lists.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOBranch;
import com.galderel.android.entities.dtoData.DTOBranchData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOBranchSqlAccessor extends SqlAccessorBase<DTOBranch> {

    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final String TAG = DTOBranchSqlAccessor.class.getSimpleName();

    static {
        // If the name field cannot be found, the exception is only logged and COLUMNS keeps just
        // the base columns.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name", DTOBranchData.class));

        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOBranch> clazz) {
        // Shared empty constant rather than a new list, so nothing is allocated per call.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @NonNull
    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

}
