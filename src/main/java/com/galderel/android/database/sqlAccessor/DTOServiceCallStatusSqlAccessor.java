/*
 * Builds the SQL table layout for DTOServiceCallStatus. A static initializer fills one shared
 * column list: the DBColumn.REGULAR_COLUMNS_V5 columns, then a code string column and a
 * translatable name column. The accessor returns that list and reports no indices and no triggers.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOServiceCallStatus;
import com.galderel.android.entities.dtoData.DTOServiceCallStatusData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOServiceCallStatusSqlAccessor extends SqlAccessorBase<DTOServiceCallStatus> {

    private static final String TAG = DTOServiceCallStatusSqlAccessor.class.getSimpleName();
    private final static ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        // If either factory call throws NoSuchFieldException, the error is only logged. COLUMNS
        // then keeps just the entries added before the failure; for example, it holds the base
        // columns alone when the code column fails.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOServiceCallStatusData.class));
            COLUMNS.add(DBColumnUtils.createDBTranslatableStringColumn("name", DTOServiceCallStatusData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // Returns the shared static list itself, so every caller gets the same instance.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOServiceCallStatus> dtoClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}
