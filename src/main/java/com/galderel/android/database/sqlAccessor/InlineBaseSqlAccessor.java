/*
 * Base for accessors whose records implement InlinePersistent. Every such table starts with two
 * shared static columns, the inline parent id and the parent identifier, followed by whatever the
 * subclass returns from getInlineColumns. getIndices always adds a composite index on those two
 * columns for getObjectClass, then appends the subclass's extra indices from the protected
 * no-argument getIndices.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public abstract class InlineBaseSqlAccessor<T extends InlinePersistent> extends SqlAccessorBase<T> {

    private static final String TAG = "InlineBaseSqlAccessor";

    /**
     * Static, so every subclass shares these two column objects; both are read from fields
     * declared on InlinePersistent.
     */
    static protected DBColumn parentIdentifier;
    static protected DBColumn parentInlineId;

    static {
        // If either lookup throws, the error is logged and the column not yet assigned stays null.
        try {
            parentIdentifier = DBColumnUtils.createDBStringColumn("parentIdentifier", InlinePersistent.class, true);
            parentInlineId = DBColumnUtils.createDBStringColumn("inlineParentId", InlinePersistent.class);
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "getParentIdentifierColumn failed", e);
        }
    }

    @Override
    public final ArrayList<DBColumn> getColumns() {
        ArrayList<DBColumn> columns = new ArrayList<>(3);

        columns.add(parentInlineId);
        columns.add(parentIdentifier);
        columns.addAll(getInlineColumns());

        return columns;
    }

    @Override
    @CallSuper
    public List<DBIndex> getIndices(Class<T> dtoClass) {
        ArrayList<DBIndex> indexes = new ArrayList<>();
        indexes.add(DBIndex.createColumnIndexs(getObjectClass(), parentInlineId, parentIdentifier));
        if (getIndices() != null) {
            indexes.addAll(getIndices());
        }
        return indexes;
    }

    @NonNull
    protected List<DBIndex> getIndices() {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

    protected abstract List<DBColumn> getInlineColumns();

    protected abstract Class<? extends InlinePersistent> getObjectClass();
}
