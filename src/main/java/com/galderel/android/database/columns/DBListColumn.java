/*
 * Stores a list field as a JSON string in a single TEXT column of the entity's table. Writing
 * serializes through ParserTool. Reading back is done by DBFieldListAccessor. All other column
 * behaviour comes from DBNormalColumn.
 */
package com.galderel.android.database.columns;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.galderel.android.database.ContentValuesContainer;
import com.galderel.android.database.columns.accessor.DBFieldListAccessor;
import com.galderel.android.database.columns.accessor.IDBFieldValueAccessor;
import com.galderel.android.database.impl.ParserTool;
import com.galderel.android.database.itf.Persistent;

import java.lang.reflect.Field;

public class DBListColumn extends DBNormalColumn {
    public DBListColumn(String romanName, @NonNull Class<? extends Persistent> persistentClass) throws NoSuchFieldException {
        super(romanName, FIELD_TYPE_LIST, persistentClass);
    }

    @Override
    protected <T extends Persistent> ContentValuesContainer addToContentValues(@NonNull String romanName,
                                                                               Object object,
                                                                               @NonNull ContentValues contentValues,
                                                                               @NonNull T entity, boolean convertPersistent, boolean deleteReferences) {
        // A null list stores SQL NULL. An empty list is still serialized, unlike DBInlineColumn,
        // which suppresses "[]".
        contentValues.put(romanName, (object != null) ? ParserTool.serializeToJson(object) : null);
        return null;
    }

    @Override
    protected <T extends Persistent, V> IDBFieldValueAccessor<T, V> getValueAccessor(Field field) {
        return (IDBFieldValueAccessor<T, V>) new DBFieldListAccessor<T, V>(this, field);
    }

    @Override
    public String fetchType() {
        // TEXT is used because the whole list is kept as one serialized string.
        return "TEXT";
    }
}
