/*
 * Builds the SQL table layout for DTOShippingType. The static initializer appends a code column
 * and a name column, both plain strings, to DBColumn.REGULAR_COLUMNS_V5, and the accessor returns
 * that shared list with no indices or triggers.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOShippingType;
import com.galderel.android.entities.dtoData.DTOShippingTypeData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOShippingTypeSqlAccessor extends SqlAccessorBase<DTOShippingType> {

    private static final String TAG = DTOShippingTypeSqlAccessor.class.getSimpleName();
    private final static ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        // A NoSuchFieldException is logged and ends column building, so the list then holds only
        // what was added before the failing call.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            // Unlike in the service call status and type tables, name here is a plain string
            // column, not a translatable one.
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOShippingTypeData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name", DTOShippingTypeData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOShippingType> dtoClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}
