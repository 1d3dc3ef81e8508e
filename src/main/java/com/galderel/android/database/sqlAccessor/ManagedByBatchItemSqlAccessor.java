/*
 * Describes the inline columns stored for batch-managed item records: an id declared on
 * Persistent, a decimal quantity and a to-one link to a batch DTO. The static block fills one
 * shared list per class load, and getInlineColumns returns that same list on every call.
 */
package com.galderel.android.database.sqlAccessor;

import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.data.ManagedByBatchItem;
import com.galderel.android.entities.dto.DTOBatch;

import java.util.ArrayList;

import utilities.Trace;

public class ManagedByBatchItemSqlAccessor extends InlineBaseSqlAccessor<ManagedByBatchItem> {

    private static final String TAG = "ManagedByBatchItemSqlAccessor";
    private final static ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        try {
            // The id column passes false, false, true as its flags, while the other inline
            // accessors here pass true, true, true.
            COLUMNS
                .add(
                    DBColumnUtils.createDBStringColumn(
                        "id",
                        Persistent.class, false, false, true
                    )
                );
            COLUMNS
                .add(DBColumnUtils.createDBDecimalColumn("quantity", ManagedByBatchItem.class));
            COLUMNS
                .add(
                    DBColumnUtils.createDBTOneColumn(
                        "batch",
                        ManagedByBatchItem.class, DTOBatch.class
                    )
                );
        } catch (Exception e) {
            // Errors are only logged; columns added before the failure stay in the shared list.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    protected Class<? extends InlinePersistent> getObjectClass() {
        return ManagedByBatchItem.class;
    }

    @Override
    protected ArrayList<DBColumn> getInlineColumns() {
        return COLUMNS;
    }
}
