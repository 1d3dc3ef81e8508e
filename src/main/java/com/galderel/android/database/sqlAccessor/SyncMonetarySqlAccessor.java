/*
 * Lays out the columns of monetary inline records: an id declared on Persistent, a decimal amount
 * and a string currency.
 */
package com.galderel.android.database.sqlAccessor;

import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.extensions.AnyExtensions;

import java.util.ArrayList;

import utilities.Trace;

public class SyncMonetarySqlAccessor extends InlineBaseSqlAccessor<SyncMonetary> {

    @Override
    protected ArrayList<DBColumn> getInlineColumns() {
        // Built fresh on each call, so callers never share or accumulate entries. If a column
        // throws, the error is logged and the columns created before it are still returned.
        ArrayList<DBColumn> columns = new ArrayList<>();
        try {
            columns.add(DBColumnUtils.createDBStringColumn("id", Persistent.class, true, true, true));
            columns.add(DBColumnUtils.createDBDecimalColumn("amount", SyncMonetary.class));
            columns.add(DBColumnUtils.createDBStringColumn("currency", SyncMonetary.class));
        } catch (Exception e) {
            Trace.e(AnyExtensions.getTAG(this), "Failed to create columns", e);
        }
        return columns;
    }

    @Override
    protected Class<? extends InlinePersistent> getObjectClass() {
        return SyncMonetary.class;
    }
}
