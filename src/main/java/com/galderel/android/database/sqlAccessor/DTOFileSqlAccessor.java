/*
 * Maps file records onto a database table. The static initializer builds one shared column list
 * from REGULAR_COLUMNS_V10 plus six columns read from DTOFileData: three boolean flags and three
 * strings. The overrides return it along with shared empty index and trigger lists.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOFile;
import com.galderel.android.entities.dtoData.DTOFileData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOFileSqlAccessor extends SqlAccessorBase<DTOFile> {

    private static final String TAG = DTOFileSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS;

    static {
        COLUMNS = new ArrayList<>();

        // If a named field is missing on DTOFileData, the exception is logged and swallowed,
        // leaving COLUMNS with only the columns added before the failing line.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("autoDownloadable", DTOFileData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("cacheable", DTOFileData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOFileData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("description", DTOFileData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("shareable", DTOFileData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("title", DTOFileData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // Returns the static list itself rather than a copy, so every caller shares it.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOFile> dtoClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        // No triggers to do
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}
