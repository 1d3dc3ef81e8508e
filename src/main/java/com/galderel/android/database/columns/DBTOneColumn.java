/*
 * Maps a to-one reference as a TEXT column in the owner's table that stores the related object's
 * realGuid. The constructor hands the foreign class to the accessor, and addToContentValues writes
 * either the guid or null straight into cv.
 */
package com.galderel.android.database.columns;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.galderel.android.database.ContentValuesContainer;
import com.galderel.android.database.columns.accessor.DBFieldPersistentValueAccessor;
import com.galderel.android.database.columns.accessor.IDBFieldValueAccessor;
import com.galderel.android.database.itf.Persistent;

import java.lang.reflect.Field;

public class DBTOneColumn extends DBRelatedColumn {

    public DBTOneColumn(String columnName, Class<? extends Persistent> currentTableClass, Class<? extends Persistent> foreignTableClass) throws NoSuchFieldException {
        super(columnName, FIELD_TYPE_T_ONE, currentTableClass, foreignTableClass);
        valueAccessor.setForeignTableClass((Class) foreignTableClass);
    }

    @Override
    protected <T extends Persistent> ContentValuesContainer addToContentValues(@NonNull String columnName, Object object,
                                                                               @NonNull ContentValues cv, @NonNull T t,
                                                                               boolean deleteOptionEnabled, boolean forceUpdate) {
        // A null reference stores SQL NULL. Returning null means no extra table rows are needed,
        // unlike the many-side column.
        cv.put(columnName, object != null ? ((Persistent) object).realGuid() : null);
        return null;
    }

    @Override
    protected <T extends Persistent, V> IDBFieldValueAccessor<T, V> getValueAccessor(Field field) {
        // The persistent accessor works with the foreign class set in the constructor.
        return (IDBFieldValueAccessor<T, V>) new DBFieldPersistentValueAccessor<T>(this, field);
    }

    @Override
    public String fetchType() {
        return "TEXT";
    }
}
