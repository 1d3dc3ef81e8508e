/*
 * Builds the SQL table layout for DTOServiceCallType in the same shape as the call status table. A
 * static initializer appends a code string column and a translatable name column to the
 * DBColumn.REGULAR_COLUMNS_V5 columns, and no indices or triggers are declared.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOServiceCallType;
import com.galderel.android.entities.dtoData.DTOServiceCallTypeData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOServiceCallTypeSqlAccessor extends SqlAccessorBase<DTOServiceCallType> {

    private static final String TAG = DTOServiceCallTypeSqlAccessor.class.getSimpleName();
    private final static ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        // A NoSuchFieldException stops column building at the failing call and is only logged. A
        // failure on name, for example, leaves the base columns and code in the list.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOServiceCallTypeData.class));
            COLUMNS.add(DBColumnUtils.createDBTranslatableStringColumn("name", DTOServiceCallTypeData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // Hands out the shared static list rather than a copy, so changes made through it reach
        // every later caller.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOServiceCallType> dtoClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}
