/*
 * Defines the SQL table layout for batches: the version 5 base columns plus code, a reference to
 * an item, number and a decimal size. A static block builds these at class load along with one
 * index on the item reference. The getters return those static lists, and no triggers are
 * declared.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOBatch;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dtoData.DTOBatchData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOBatchSqlAccessor extends SqlAccessorBase<DTOBatch> {

    private static final String TAG = DTOBatchSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();

    static {
        // A missing field stops the remaining adds and is only logged, so COLUMNS and INDICES may
        // be left partly built.
        try {

            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOBatchData.class));
            // Kept in a local so the index below reuses this exact column object.
            final DBTOneColumn itemColumn = DBColumnUtils.createDBTOneColumn("item", DTOBatchData.class, DTOItem.class);
            COLUMNS.add(itemColumn);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("number", DTOBatchData.class));
            COLUMNS.add(DBColumnUtils.createDBDecimalColumn("size", DTOBatchData.class));

            // The only index, on the item reference column.
            INDICES.add(DBIndex.createColumnIndexs(DTOBatch.class, itemColumn));

        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOBatch> clazz) {
        return INDICES;
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @NonNull
    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

}
