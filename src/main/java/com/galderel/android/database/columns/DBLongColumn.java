/*
 * Maps a Long entity field to a column declared INTEGER. It inherits the column-definition, copy
 * and no-op delete behaviour of DBNormalColumn and supplies only the value conversion, the
 * accessor and the SQL type.
 */
package com.galderel.android.database.columns;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.galderel.android.database.ContentValuesContainer;
import com.galderel.android.database.columns.accessor.DBFieldLongAccessor;
import com.galderel.android.database.columns.accessor.IDBFieldValueAccessor;
import com.galderel.android.database.itf.Persistent;

import java.lang.reflect.Field;

public class DBLongColumn extends DBNormalColumn {
    public DBLongColumn(String romanName, @NonNull Class<? extends Persistent> persistentClass) throws NoSuchFieldException {
        super(romanName, FIELD_TYPE_LONG, persistentClass);
    }

    @Override
    protected <T extends Persistent> ContentValuesContainer addToContentValues(@NonNull String romanName,
                                                                               Object object,
                                                                               @NonNull ContentValues contentValues,
                                                                               @NonNull T entity, boolean convertPersistent, boolean deleteReferences) {
        // The cast means a null field stores SQL NULL, and any value that is not a Long throws
        // ClassCastException.
        contentValues.put(romanName, (Long) object);
        return null;
    }

    @Override
    protected <T extends Persistent, V> IDBFieldValueAccessor<T, V> getValueAccessor(Field field) {
        return (IDBFieldValueAccessor<T, V>) new DBFieldLongAccessor<T>(this, field);
    }

    @Override
    public String fetchType() {
        // INTEGER gives 64-bit integer storage. When combined with the primary key flag, SQLite
        // makes the column an alias for the rowid.
        return "INTEGER";
    }
}
