/*
 * Maps group records onto a database table. A static initializer builds one shared column list
 * from REGULAR_COLUMNS_V5 plus name, parent and type. The overrides return it along with shared
 * empty index and trigger lists.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOGroup;
import com.galderel.android.entities.dtoData.DTOGroupData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOGroupSqlAccessor extends SqlAccessorBase<DTOGroup> {

    private static final String TAG = DTOGroupSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS;

    static {
        COLUMNS = new ArrayList<>();

        // If a named field is missing on DTOGroupData, the error is logged and COLUMNS keeps only
        // the columns added before that line.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name", DTOGroupData.class));
            // parent takes DTOGroup itself as its referenced class, so a group's parent column
            // refers to another DTOGroup.
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("parent", DTOGroupData.class, DTOGroup.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("type", DTOGroupData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOGroup> dtoClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        // No triggers to do
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}
