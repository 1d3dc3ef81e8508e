/*
 * Maps DTOStockTransfer objects to a database table. A static initializer builds one shared column
 * list and one index list from fields of DTOStockTransferData, and the accessor methods hand those
 * lists back to whoever creates or queries the table. Every instance returns the same static
 * lists, so they are fixed once the class has loaded. No triggers are declared for this type.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.data.InventoryItem;
import com.galderel.android.entities.data.ManagedByBatchItem;
import com.galderel.android.entities.dto.DTOReservedMaterial;
import com.galderel.android.entities.dto.DTOSerialNumber;
import com.galderel.android.entities.dto.DTOStockTransfer;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dtoData.DTOStockTransferData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOStockTransferSqlAccessor extends SqlAccessorBase<DTOStockTransfer> {

    private static final String TAG = DTOStockTransferSqlAccessor.class.getSimpleName();

    /**
     * Shared by all instances and returned directly by getColumns, so any change a caller makes to
     * the list is seen by every later caller.
     */
    @NonNull
    private static final ArrayList<DBColumn> COLUMNS;

    /**
     * Holds a single index, built at the end of the static block; it stays empty if building a
     * column threw first.
     */
    @NonNull
    private static final ArrayList<DBIndex> INDICES;

    public DTOStockTransferSqlAccessor() {
        super();
    }

    @NonNull
    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @NonNull
    @Override
    public List<DBIndex> getIndices(Class<DTOStockTransfer> c) {
        return INDICES;
    }

    @NonNull
    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        // Returns the shared empty constant from ISqlAccessor rather than a new list on each call.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

    static {
        COLUMNS = new ArrayList<>();
        INDICES = new ArrayList<>();

        // If any factory call throws NoSuchFieldException, the remaining columns and the index are
        // skipped and the error is only logged, so the class still loads with a partial COLUMNS
        // list.
        try {
            // regular columns
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);

            // fromWarehouse, objectId and objectType are kept in locals because the same column
            // objects are reused for the index at the end of the block.
            DBTOneColumn fromWarehouse = DBColumnUtils.createDBTOneColumn(
                    "fromWarehouse", DTOStockTransferData.class, DTOWarehouse.class
            );
            COLUMNS.add(fromWarehouse);
            DBStringColumn objectId = DBColumnUtils.createDBStringColumn(
                    "objectId", DTOStockTransferData.class
            );
            COLUMNS.add(objectId);
            DBStringColumn objectTypeColumn = DBColumnUtils.createDBStringColumn(
                    "objectType", DTOStockTransferData.class
            );
            COLUMNS.add(objectTypeColumn);
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("serialNumbers", DTOStockTransferData.class, DTOSerialNumber.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("toWarehouse", DTOStockTransferData.class, DTOWarehouse.class));
            COLUMNS.add(DBColumnUtils.createDBInlinesColumn("inventoryItems", DTOStockTransferData.class, InventoryItem.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOStockTransferData.class));
            COLUMNS.add(DBColumnUtils.createDBInlineMultipleColumn("managedByBatchItems", DTOStockTransferData.class, ManagedByBatchItem.class));
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("reservedMaterials", DTOStockTransferData.class, DTOReservedMaterial.class));

            // Builds one index over objectId, objectType and fromWarehouse, in that order, from
            // the column objects created above.
            INDICES.add(DBIndex.createColumnIndexs(
                    DTOStockTransfer.class, objectId, objectTypeColumn, fromWarehouse
            ));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }
}
