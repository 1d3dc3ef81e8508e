/*
 * Provides the shared behaviour of columns that hold their value directly in the entity's own
 * table. These columns build one CREATE TABLE column fragment, copy their value when a table is
 * rebuilt, and have no related indexes or dependent rows to delete. Subclasses supply only the
 * conversion into ContentValues, the field accessor and fetchType. Subclasses that add clauses,
 * such as DBStringColumn, call this builder first and append after it.
 */
package com.galderel.android.database.columns;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DeleteValuesContainer;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.repository.SqlRepository;

import net.sqlcipher.Cursor;

public abstract class DBNormalColumn extends DBColumn {

    protected DBNormalColumn(String romanName, @DBColumnType int type,
                             @NonNull Class<? extends Persistent> persistentClass) throws NoSuchFieldException {
        super(romanName, type, persistentClass);
    }

    protected DBNormalColumn(String romanName, @DBColumnType int type, boolean isPrimaryKey,
                             boolean isNotNull, boolean isUnique,
                             @NonNull Class<? extends Persistent> persistentClass, Class<? extends IStreamParser> streamParserClass) throws NoSuchFieldException {
        // This overload passes the primary key, not-null and unique flags and a stream parser
        // class through to DBColumn. The shorter one relies on DBColumn's defaults.
        super(romanName, type, isPrimaryKey, isNotNull, isUnique, persistentClass, streamParserClass);
    }

    @Override
    public boolean addCreateOneColumnStmtToBuilder(@NonNull StringBuilder stringBuilder, boolean comma) {
        // The caller passes comma as false for the first column so that the column list does not
        // start with a separator.
        if (comma) {
            stringBuilder.append(',');
        }
        stringBuilder.append(' ');
        stringBuilder.append(DBUtilities.wrapColumn(columnName));
        stringBuilder.append(' ');

        stringBuilder.append(fetchType());

        if (isPrimaryKey) {
            stringBuilder.append(" primary key ");
        }

        if (isNotNull) {
            stringBuilder.append(" NOT NULL ");
        }

        if (isUnique) {
            stringBuilder.append(" UNIQUE ");
        }

        // Returning true reports that a column was appended. Subclasses without a table column
        // return false instead.
        return true;
    }

    @Override
    public boolean createRelatedIndexes(@NonNull SqlRepository sqlRepository, Class<? extends Persistent> entityClass) {
        // There are no indexes outside the entity's own table, so there is nothing to create and
        // success is reported.
        return true;
    }

    @Override
    public boolean dropRelatedIndexes(@NonNull SqlRepository sqlRepository, Class<? extends Persistent> entityClass) {
        return true;
    }

    @Override
    public boolean copyValueToNewColumn(@NonNull ContentValues contentValues, @NonNull String newColumnName,
                                        @NonNull Cursor cursor) {
        int columnIndex = cursor.getColumnIndex(columnName);
        // The value is copied only if the old column exists in the cursor and is non-null. It is
        // always written as a string under the wrapped new name, and SQLite's column affinity
        // converts it on insert.
        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
            contentValues.put(DBUtilities.wrapColumn(newColumnName), cursor.getString(columnIndex));
        }
        return true;
    }

    @Override
    @Nullable
    public DeleteValuesContainer getDeleteRelatedObjectsSql(@NonNull Class<? extends Persistent> entityClass) {
        // The value lives in the entity row itself, so there are no dependent rows to delete.
        return null;
    }

    @Override
    public DeleteValuesContainer getDeleteRelatedObjectsSql(@NonNull Class<? extends Persistent> entityClass,
                                                            @NonNull String entityGuid) {
        return null;
    }
}
