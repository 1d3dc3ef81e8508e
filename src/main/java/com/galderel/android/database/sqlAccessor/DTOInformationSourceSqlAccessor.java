/*
 * Describes the SQL storage of information sources. When the class loads, it builds a shared
 * column list from the version-5 base columns plus the code, the description and an integer sort
 * field of the data class. There are no indices and no triggers, so those getters return the
 * shared empty lists.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOInformationSource;
import com.galderel.android.entities.dtoData.DTOInformationSourceData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOInformationSourceSqlAccessor extends SqlAccessorBase<DTOInformationSource> {

    private static final String TAG = "DTOInformationSourceSqlAccessor";
    /**
     * Filled once in the static block and returned directly by getColumns, so every caller sees
     * the same list.
     */
    private static final ArrayList<DBColumn> COLUMNS;

    static {
        COLUMNS = new ArrayList<>();
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOInformationSourceData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("description", DTOInformationSourceData.class));
            // Stored as an integer column, unlike the text columns before it.
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("sort", DTOInformationSourceData.class));
        } catch (NoSuchFieldException e) {
            // Logged and not rethrown. The list then holds only the columns added before the
            // missing field.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOInformationSource> aClass) {
        // Returns the shared empty list, because no index is defined for this table.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}
