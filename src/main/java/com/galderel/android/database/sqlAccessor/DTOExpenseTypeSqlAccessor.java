/*
 * Maps expense type records onto a database table. A static initializer builds one shared column
 * list from the base set plus four named fields of DTOExpenseTypeData. The overrides return that
 * list and shared empty index and trigger lists.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOExpenseType;
import com.galderel.android.entities.dtoData.DTOExpenseTypeData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOExpenseTypeSqlAccessor extends SqlAccessorBase<DTOExpenseType> {

    private static final String TAG = DTOExpenseTypeSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS;

    static {
        COLUMNS = new ArrayList<>();

        // Each factory looks up the named field on DTOExpenseTypeData. If one is missing, the
        // error is logged and COLUMNS keeps only the columns added before it, while the class
        // still loads.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V11);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOExpenseTypeData.class));
            // name is the only column here built as a translatable string rather than a plain
            // string column.
            COLUMNS.add(DBColumnUtils.createDBTranslatableStringColumn("name", DTOExpenseTypeData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectId", DTOExpenseTypeData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectType", DTOExpenseTypeData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOExpenseType> dtoClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        // No triggers to do
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}
