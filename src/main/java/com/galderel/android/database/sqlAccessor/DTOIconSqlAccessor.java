/*
 * Maps icon records onto a database table. A static initializer builds one shared column list from
 * REGULAR_COLUMNS_V10 plus five columns read from DTOIconData. The overrides return it along with
 * shared empty index and trigger lists.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOIcon;
import com.galderel.android.entities.dtoData.DTOIconData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOIconSqlAccessor extends SqlAccessorBase<DTOIcon> {

    private static final String TAG = DTOIconSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS;

    static {
        COLUMNS = new ArrayList<>();

        // A missing field on DTOIconData is logged rather than thrown, so the class still loads
        // with COLUMNS holding only the columns added before it.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("embedded", DTOIconData.class));
            // fileSize is the only integer column here; fileContent, added last, is a string
            // column like name and libraryName.
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("fileSize", DTOIconData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("libraryName", DTOIconData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name", DTOIconData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("fileContent", DTOIconData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // The static list itself is handed out, so every caller sees the same instance.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOIcon> dtoClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        // No triggers to do
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}
