/*
 * Defines the SQL table layout for batch quantities, meaning the amount of a batch per warehouse
 * for a given owning object. A static block builds the columns and three indices once at class
 * load. A separate method adds a remaining quantity column to a fresh copy of the list when rows
 * are read back from a cursor to update stored objects. No triggers are declared.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBBooleanColumn;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBDecimalColumn;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOBatch;
import com.galderel.android.entities.dto.DTOBatchQuantity;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dtoData.DTOBatchQuantityData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import utilities.Trace;

public final class DTOBatchQuantitySqlAccessor extends SqlAccessorBase<DTOBatchQuantity> {

    private static final String TAG = DTOBatchQuantitySqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();

    static {
        // Any NoSuchFieldException ends the block early and is only logged, leaving COLUMNS and
        // INDICES with whatever was added first.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);

            final DBTOneColumn batchColumn = DBColumnUtils.createDBTOneColumn("batch", DTOBatchQuantityData.class, DTOBatch.class);
            COLUMNS.add(batchColumn);

            final DBStringColumn objectIdColumn = DBColumnUtils.createDBStringColumn("objectId", DTOBatchQuantityData.class);
            COLUMNS.add(objectIdColumn);

            final DBStringColumn objectTypeColumn = DBColumnUtils.createDBStringColumn("objectType", DTOBatchQuantityData.class);
            COLUMNS.add(objectTypeColumn);

            final DBDecimalColumn quantityColumn = DBColumnUtils.createDBDecimalColumn("quantity", DTOBatchQuantityData.class);
            COLUMNS.add(quantityColumn);

            final DBTOneColumn warehouseColumn = DBColumnUtils.createDBTOneColumn("warehouse", DTOBatchQuantityData.class, DTOWarehouse.class);
            COLUMNS.add(warehouseColumn);

            final DBBooleanColumn processingNeededColumn = DBColumnUtils.createDBBooleanColumn("processingNeeded", DTOBatchQuantityData.class);
            COLUMNS.add(processingNeededColumn);


            // Index leading with quantity, then object id and object type.
            INDICES.add(DBIndex.createColumnIndexs(DTOBatchQuantity.class, quantityColumn, objectIdColumn, objectTypeColumn));
            // Four-column index on warehouse, batch, object id and object type, all reusing the
            // column objects added above.
            INDICES.add(DBIndex.createColumnIndexs(DTOBatchQuantity.class, warehouseColumn, batchColumn, objectIdColumn, objectTypeColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOBatchQuantity.class, processingNeededColumn));

        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    /**
     * Extends the table columns with a remaining quantity double column, used only on this cursor
     * path and absent from COLUMNS.
     */
    @Override
    @NotNull
    public ArrayList<DBColumn> getColumnsForUpdatingPersistentFromCursor() {
        // Copies the static list first so the add below never grows the shared COLUMNS; each call
        // builds a new list and a new column object.
        final ArrayList<DBColumn> columns = new ArrayList<>(getColumns());
        try {
            columns.add(DBColumnUtils.createDBDoubleColumn("remainingQuantity", DTOBatchQuantityData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
        return columns;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOBatchQuantity> clazz) {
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
