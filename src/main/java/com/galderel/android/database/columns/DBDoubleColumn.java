/*
 * Maps a double-valued entity field to a SQLite REAL column. It inherits the column-definition,
 * copy and no-op delete behaviour of DBNormalColumn and only supplies the value conversion, the
 * field accessor and the SQL type.
 */
package com.galderel.android.database.columns;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.galderel.android.database.ContentValuesContainer;
import com.galderel.android.database.columns.accessor.DBFieldDoubleAccessor;
import com.galderel.android.database.columns.accessor.IDBFieldValueAccessor;
import com.galderel.android.database.itf.Persistent;

import java.lang.reflect.Field;

public class DBDoubleColumn extends DBNormalColumn {
    public DBDoubleColumn(String romanName, @NonNull java.lang.Class<? extends Persistent> persistentClass) throws NoSuchFieldException {
        super(romanName, FIELD_TYPE_DOUBLE, persistentClass);
    }

    @Override
    protected <T extends Persistent> ContentValuesContainer addToContentValues(@NonNull String romanName,
                                                                               Object object,
                                                                               @NonNull ContentValues contentValues,
                                                                               @NonNull T entity, boolean convertPersistent, boolean deleteReferences) {
        // The value is cast to Double, so a null field stores SQL NULL and any other boxed type
        // throws ClassCastException. Returning null signals that no rows in other tables need
        // writing.
        contentValues.put(romanName, (Double) object);
        return null;
    }

    @Override
    protected <T extends Persistent, V> IDBFieldValueAccessor<T, V> getValueAccessor(Field field) {
        return (IDBFieldValueAccessor<T, V>) new DBFieldDoubleAccessor<T>(this, field);
    }

    @Override
    public String fetchType() {
        // REAL gives the column floating-point affinity in SQLite, so stored values keep their
        // fraction.
        return "REAL";
    }
}
