/*
 * Supplies the column layout for single-string inline records: an id column declared on Persistent
 * and a string value column.
 */
package com.galderel.android.database.sqlAccessor;

import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.inlines.PersistentString;
import com.galderel.extensions.AnyExtensions;

import java.util.ArrayList;

import utilities.Trace;

public class PersistentStringSqlAccessor extends InlineBaseSqlAccessor<PersistentString> {

    @Override
    protected ArrayList<DBColumn> getInlineColumns() {
        // A new list is built on every call rather than cached, so each caller gets its own list
        // and can change it without affecting others.
        ArrayList<DBColumn> columns = new ArrayList<>();
        try {
            columns.add(
                    DBColumnUtils.createDBStringColumn("id",
                            Persistent.class, true, true, true));
            columns.add(DBColumnUtils.createDBStringColumn("value", PersistentString.class));
        } catch (Exception e) {
            // Column creation failures are logged, and the partly filled list is still returned.
            Trace.e(AnyExtensions.getTAG(this), "Failed to create columns", e);
        }
        return columns;
    }

    @Override
    protected Class<? extends InlinePersistent> getObjectClass() {
        return PersistentString.class;
    }
}
