/*
 * Maps an Integer entity field to a column declared with the SQL type INT. It inherits the
 * column-definition, copy and no-op delete behaviour of DBNormalColumn and only supplies the value
 * conversion, the field accessor and the type name.
 */
package com.galderel.android.database.columns;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.galderel.android.database.ContentValuesContainer;
import com.galderel.android.database.columns.accessor.DBFieldIntAccessor;
import com.galderel.android.database.columns.accessor.IDBFieldValueAccessor;
import com.galderel.android.database.itf.Persistent;

import java.lang.reflect.Field;

public class DBIntegerColumn extends DBNormalColumn {
    public DBIntegerColumn(String romanName, @NonNull Class<? extends Persistent> persistentClass) throws NoSuchFieldException {
        super(romanName, FIELD_TYPE_INTEGER, persistentClass);
    }

    @Override
    protected <T extends Persistent> ContentValuesContainer addToContentValues(@NonNull String romanName,
                                                                               Object object,
                                                                               @NonNull ContentValues contentValues,
                                                                               @NonNull T entity, boolean convertPersistent, boolean deleteReferences) {
        // The value is cast to Integer, so null stores SQL NULL and a different boxed type throws
        // ClassCastException. No rows in other tables are produced.
        contentValues.put(romanName, (Integer) object);
        return null;
    }

    @Override
    protected <T extends Persistent, V> IDBFieldValueAccessor<T, V> getValueAccessor(Field field) {
        return (IDBFieldValueAccessor<T, V>) new DBFieldIntAccessor<T>(this, field);
    }

    @Override
    public String fetchType() {
        // Under SQLite's type rules INT has integer affinity, but unlike INTEGER a primary key of
        // this type does not become the rowid alias.
        return "INT";
    }
}
