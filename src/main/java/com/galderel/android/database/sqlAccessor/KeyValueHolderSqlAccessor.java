/*
 * Declares the storage layout for key/value inline records. A static block builds the id, key and
 * value columns and two indices once per class load. The overridden getters then hand those same
 * shared lists to the inherited accessor logic on every call. The id column is declared against
 * Persistent rather than KeyValueHolder.
 */
package com.galderel.android.database.sqlAccessor;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class KeyValueHolderSqlAccessor extends InlineBaseSqlAccessor<KeyValueHolder> {

    private final static ArrayList<DBIndex> INDICES = new ArrayList<>();
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final String TAG = KeyValueHolderSqlAccessor.class.getSimpleName();

    static {
        try {
            COLUMNS.add(DBColumnUtils.createDBStringColumn("id", Persistent.class, true, true, true));
            DBStringColumn keyColumn = DBColumnUtils.createDBStringColumn("key", KeyValueHolder.class, true);
            DBStringColumn valueColumn = DBColumnUtils.createDBStringColumn("value", KeyValueHolder.class);
            COLUMNS.add(keyColumn);
            COLUMNS.add(valueColumn);
            // Both indices list the value column before the key column; this one also leads with
            // the inherited parentInlineId and parentIdentifier fields.
            INDICES.add(DBIndex.createColumnIndexs(KeyValueHolder.class, parentInlineId, parentIdentifier, valueColumn, keyColumn));
            // Same columns as the index above, but without parentInlineId, so it leads with
            // parentIdentifier alone.
            INDICES.add(DBIndex.createColumnIndexs(KeyValueHolder.class, parentIdentifier, valueColumn, keyColumn));
        } catch (Exception e) {
            // A failure is only logged, so COLUMNS and INDICES keep whatever entries were added
            // before the exception and may even stay empty.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    protected ArrayList<DBColumn> getInlineColumns() {
        return COLUMNS;
    }

    @Override
    protected Class<? extends InlinePersistent> getObjectClass() {
        return KeyValueHolder.class;
    }

    @Override
    protected List<DBIndex> getIndices() {
        return INDICES;
    }
}
