/*
 * Stores a decimal field as text. Values are written as their toString form and read back through
 * a decimal field accessor.
 */
package com.galderel.android.database.columns;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.galderel.android.database.ContentValuesContainer;
import com.galderel.android.database.columns.accessor.DBFieldDecimalAccessor;
import com.galderel.android.database.columns.accessor.IDBFieldValueAccessor;
import com.galderel.android.database.itf.Persistent;

import java.lang.reflect.Field;

public class DBDecimalColumn extends DBNormalColumn {

    public DBDecimalColumn(String columnName, Class<? extends Persistent> c) throws NoSuchFieldException {
        super(columnName, FIELD_TYPE_DECIMAL, c);
    }

    @Override
    protected <T extends Persistent> ContentValuesContainer addToContentValues(@NonNull String columnName, Object value, @NonNull ContentValues cv, @NonNull T obj, boolean isInUpdate, boolean isLastTableVersionAndIsInCreate) {
        // The stored text is exactly what toString prints, with no numeric conversion on the way
        // in; null stays SQL NULL.
        cv.put(columnName, value != null ? value.toString() : null);
        return null;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    protected <T extends Persistent, V> IDBFieldValueAccessor<T, V> getValueAccessor(Field field) {
        return (IDBFieldValueAccessor<T, V>) new DBFieldDecimalAccessor<>(this, field);
    }

    @NonNull
    @Override
    public String fetchType() {
        // TEXT matches the string form written above. With the NUMERIC default, SQLite would turn
        // numeric-looking text into a number.
        return FIELD_TYPE_TEXT_STRING;
    }
}
