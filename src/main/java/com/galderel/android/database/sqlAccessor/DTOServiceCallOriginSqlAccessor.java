/*
 * Describes the service call origin table: the shared version 5 regular columns plus a plain code
 * string and a translatable name. It declares no indices and no triggers.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOServiceCallOrigin;
import com.galderel.android.entities.dtoData.DTOServiceCallOriginData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOServiceCallOriginSqlAccessor extends SqlAccessorBase<DTOServiceCallOrigin> {

    private static final String TAG = DTOServiceCallOriginSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        // If a field lookup fails, the error is only logged and the column list keeps whatever was
        // added before the failure.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOServiceCallOriginData.class));
            // Name is stored through the translatable string column type, unlike the plain code
            // string.
            COLUMNS.add(DBColumnUtils.createDBTranslatableStringColumn("name", DTOServiceCallOriginData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOServiceCallOrigin> modelClass) {
        // Returns the shared empty index list constant from ISqlAccessor, so this table gets no
        // extra indices.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        // Shared empty trigger list, so nothing is created alongside this table.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}
