/*
 * Defines the column and index layout for stock level records, each tied to one item and one
 * warehouse. At class load the static block appends the committed, inStock, item, ordered and
 * warehouse fields of DTOItemWarehouseLevelData to REGULAR_COLUMNS_V5. It then registers four
 * index entries over those columns. The overrides return these shared static lists.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBDecimalColumn;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOItemWarehouseLevel;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dtoData.DTOItemWarehouseLevelData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOItemWarehouseLevelSqlAccessor extends SqlAccessorBase<DTOItemWarehouseLevel> {
    private static final String TAG = DTOItemWarehouseLevelSqlAccessor.class.getSimpleName();

    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();

    static {
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);

            // DTOItemWarehouseLevelData table
            final DBDecimalColumn committedColumn = DBColumnUtils.createDBDecimalColumn("committed", DTOItemWarehouseLevelData.class);
            // All five field columns are held in locals because each one is used in at least one
            // index entry below, and those entries must reuse the objects stored in COLUMNS.
            COLUMNS.add(committedColumn);
            final DBDecimalColumn inStockColumn = DBColumnUtils.createDBDecimalColumn("inStock", DTOItemWarehouseLevelData.class);
            COLUMNS.add(inStockColumn);
            final DBTOneColumn itemColumn = DBColumnUtils.createDBTOneColumn("item", DTOItemWarehouseLevelData.class, DTOItem.class);
            COLUMNS.add(itemColumn);
            final DBDecimalColumn orderedColumn = DBColumnUtils.createDBDecimalColumn("ordered", DTOItemWarehouseLevelData.class);
            COLUMNS.add(orderedColumn);
            final DBTOneColumn warehouseColumn = DBColumnUtils.createDBTOneColumn("warehouse", DTOItemWarehouseLevelData.class, DTOWarehouse.class);
            COLUMNS.add(warehouseColumn);

            // inStock appears in three entries: after warehouse here, alone in the next one, and
            // ahead of committed and ordered in the last.
            INDICES.add(DBIndex.createColumnIndexs(DTOItemWarehouseLevel.class, warehouseColumn, inStockColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOItemWarehouseLevel.class, inStockColumn));
            // item is indexed on its own here; warehouse is indexed only together with inStock.
            INDICES.add(DBIndex.createColumnIndexs(DTOItemWarehouseLevel.class, itemColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOItemWarehouseLevel.class, inStockColumn, committedColumn, orderedColumn));
        } catch (NoSuchFieldException e) {
            // If a field lookup fails, the rest of the block is skipped. The lists keep only the
            // entries made before the failing call, and the class still loads.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // Hands out the static list itself, so any change a caller makes to it is seen by every
        // instance.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOItemWarehouseLevel> aDTOClazz) {
        // Returns the four-entry static list no matter which class is passed in.
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository localRepository) {
        // Returns the shared trigger constant from ISqlAccessor, whatever repository is given.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}
