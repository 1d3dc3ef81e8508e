/*
 * Supplies the column set for reasons: the version 5 regular columns plus code, description and an
 * integer sort value. The list is built once statically, with no indices and no triggers.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOReason;
import com.galderel.android.entities.dtoData.DTOReasonData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOReasonSqlAccessor extends SqlAccessorBase<DTOReason> {

    private static final String TAG = DTOReasonSqlAccessor.class.getSimpleName();
    /**
     * Shared static list; getColumns returns it directly.
     */
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOReasonData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("description", DTOReasonData.class));
            // sort is stored as an integer column, so any ordering on it is numeric: 2 comes
            // before 10.
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("sort", DTOReasonData.class));
        } catch (NoSuchFieldException e) {
            // A failure leaves only the columns added before the missing field.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOReason> dtoReasonClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}
