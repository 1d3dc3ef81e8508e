/*
 * Declares the table layout for DTOBusinessProcessStepDefinition records. The static block builds
 * one shared column list on top of REGULAR_COLUMNS_V10 and three single-column indices, on
 * outObjectType, objectId and objectType. The overrides return those lists unchanged, and no
 * triggers are defined.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOBusinessProcessStepDefinition;
import com.galderel.android.entities.dtoData.DTOBusinessProcessStepDefinitionData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOBusinessProcessStepDefinitionSqlAccessor extends SqlAccessorBase<DTOBusinessProcessStepDefinition> {

    private static final String TAG = DTOBusinessProcessStepDefinitionSqlAccessor.class.getSimpleName();

    // Columns
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    /**
     * Filled in the static block with one index per column, each created separately rather than as
     * one combined index.
     */
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();

    static {
        // Columns are added in table order, with sortIndex as an integer column and the rest as
        // strings. A NoSuchFieldException from any factory call stops the block at that point and
        // is only logged, which leaves the lists partly filled.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOBusinessProcessStepDefinitionData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name", DTOBusinessProcessStepDefinitionData.class));

            // The three string columns are held in locals so the indices below refer to the same
            // instances placed in COLUMNS.
            final DBStringColumn objectId = DBColumnUtils.createDBStringColumn("objectId", DTOBusinessProcessStepDefinitionData.class);
            COLUMNS.add(objectId);

            final DBStringColumn objectType = DBColumnUtils.createDBStringColumn("objectType", DTOBusinessProcessStepDefinitionData.class);
            COLUMNS.add(objectType);

            final DBStringColumn outObjectColumn = DBColumnUtils.createDBStringColumn("outObjectType", DTOBusinessProcessStepDefinitionData.class);
            COLUMNS.add(outObjectColumn);
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("sortIndex", DTOBusinessProcessStepDefinitionData.class));
            INDICES.add(DBIndex.createColumnIndexs(DTOBusinessProcessStepDefinition.class, outObjectColumn));

            INDICES.add(DBIndex.createColumnIndexs(DTOBusinessProcessStepDefinition.class, objectId));
            INDICES.add(DBIndex.createColumnIndexs(DTOBusinessProcessStepDefinition.class, objectType));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }

    }

    /**
     * Returns the shared static list, not a copy.
     */
    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    /**
     * Ignores clazz and returns the shared index list on every call.
     */
    @Override
    public List<DBIndex> getIndices(Class<DTOBusinessProcessStepDefinition> clazz) {
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}
