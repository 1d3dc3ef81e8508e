package com.galderel.android.database.itf

import com.galderel.android.database.columns.DBColumn

abstract class SqlAccessorBase<T: Persistent>: ISqlAccessor<T> {
    /**
     * Defaults to not using the row id; accessors override this when they need it.
     */
    override fun isUseRowId(): Boolean = false

    /**
     * Columns read from the cursor when updating a persistent; by default the basic columns.
     */
    override fun getColumnsForUpdatingPersistentFromCursor(): ArrayList<DBColumn> {
        // Override to read a wider or narrower set of columns during updates.
        return columns
    }
}
