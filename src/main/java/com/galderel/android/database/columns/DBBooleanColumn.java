/*
 * Stores a boolean field of a persistent object in an integer table column. Writes store 1 or 0,
 * reads go through a boolean field accessor, and the column is declared as INT.
 */
package com.galderel.android.database.columns;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.galderel.android.database.ContentValuesContainer;
import com.galderel.android.database.columns.accessor.DBFieldBooleanAccessor;
import com.galderel.android.database.columns.accessor.IDBFieldValueAccessor;
import com.galderel.android.database.itf.Persistent;

import java.lang.reflect.Field;

public class DBBooleanColumn extends DBNormalColumn {

    public static final byte BOOLEAN_TRUE_VALUE = 1;
    public static final byte BOOLEAN_FALSE_VALUE = 0;

    public DBBooleanColumn(String columnName, Class<? extends Persistent> c) throws NoSuchFieldException {
        super(columnName, FIELD_TYPE_BOOLEAN, c);
    }

    @Override
    protected <T extends Persistent> ContentValuesContainer addToContentValues(@NonNull String columnName, Object value, @NonNull ContentValues cv, @NonNull T obj, boolean isInUpdate, boolean isLastTableVersionAndIsInCreate) {
        // Null stays SQL NULL. Otherwise the value is cast to boolean, so true is stored as 1 and
        // false as 0. No extra container is returned.
        cv.put(columnName, value != null ? (boolean) value ? BOOLEAN_TRUE_VALUE : BOOLEAN_FALSE_VALUE : null);
        return null;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    protected <T extends Persistent, V> IDBFieldValueAccessor<T, V> getValueAccessor(Field field) {
        return (IDBFieldValueAccessor<T, V>) new DBFieldBooleanAccessor<>(this, field);
    }

    @NonNull
    @Override
    public String fetchType() {
        // Replaces the NUMERIC default so the column is declared INT.
        return FIELD_TYPE_INT_STRING;
    }
}
