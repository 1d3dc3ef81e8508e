/*
 * Declares the SQL table layout for object-group records. A static block builds one shared column
 * list when the class is first loaded: the regular V5 columns, string columns for code, name and
 * objectType, and an inline column for the objectIds field. The accessor returns that list
 * unchanged, and it declares no indices and no triggers.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.GuidValue;
import com.galderel.android.entities.dto.DTOObjectGroup;
import com.galderel.android.entities.dtoData.DTOObjectGroupData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOObjectGroupSqlAccessor extends SqlAccessorBase<DTOObjectGroup> {

    private static final String TAG;
    private static final ArrayList<DBColumn> COLUMNS;

    static {
        TAG = "DTOObjectGroupSqlAccessor";
        COLUMNS = new ArrayList<>();

        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOObjectGroupData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name", DTOObjectGroupData.class));
            // objectIds is stored as an inline column with GuidValue as the element type, so the
            // identifiers live in this table rather than behind a to-many reference.
            COLUMNS.add(DBColumnUtils.createDBInlinesColumn("objectIds", DTOObjectGroupData.class, GuidValue.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectType", DTOObjectGroupData.class));
        } catch (NoSuchFieldException e) {
            // On a missing field, only the columns added before the failing call stay in COLUMNS;
            // the error is logged and not rethrown.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // Returns the shared static list itself, not a copy.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOObjectGroup> type) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}
