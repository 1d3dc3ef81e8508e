/*
 * Defines the SQL layout of ItemWarehouseLevel inline rows. The columns are an id declared on
 * Persistent, three decimal quantities (committed, in stock, ordered), nested inline UDF values
 * and a to-one reference to DTOWarehouse, with an index on the warehouse reference. The static
 * lists are built once at class load. The getters return those same instances to
 * InlineBaseSqlAccessor.
 */
package com.galderel.android.database.sqlAccessor;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dto.inlines.ItemWarehouseLevel;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

@Deprecated
public class ItemWarehouseLevelSqlAccessor extends InlineBaseSqlAccessor<ItemWarehouseLevel> {

    private final static String TAG = ItemWarehouseLevelSqlAccessor.class.getSimpleName();

    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();

    static {
        // A failure in any column factory is only logged. The columns added before it remain, and
        // the index is not created if the failure happens before its line.
        try {
            COLUMNS.add(DBColumnUtils.createDBStringColumn("id", Persistent.class, false, false, true));
            COLUMNS.add(DBColumnUtils.createDBDecimalColumn("committed", ItemWarehouseLevel.class));
            COLUMNS.add(DBColumnUtils.createDBDecimalColumn("inStock", ItemWarehouseLevel.class));
            COLUMNS.add(DBColumnUtils.createDBDecimalColumn("ordered", ItemWarehouseLevel.class));
            COLUMNS.add(DBColumnUtils.createDBInlinesColumn("udfValues", ItemWarehouseLevel.class, UdfValue.class));
            // The warehouse column is kept in a local because the index must be built on this
            // exact column instance.
            DBTOneColumn warehouseColumn = DBColumnUtils.createDBTOneColumn("warehouse", ItemWarehouseLevel.class, DTOWarehouse.class);
            COLUMNS.add(warehouseColumn);
            INDICES.add(DBIndex.createColumnIndexs(ItemWarehouseLevel.class, warehouseColumn));
        } catch (Exception e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    protected List<DBIndex> getIndices() {
        return INDICES;
    }

    @Override
    protected Class<? extends InlinePersistent> getObjectClass() {
        return ItemWarehouseLevel.class;
    }

    @Override
    protected ArrayList<DBColumn> getInlineColumns() {
        return COLUMNS;
    }
}
