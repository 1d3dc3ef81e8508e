/*
 * Stores an ObjectContainer field as its JSON text in a single TEXT column, with no key, not-null
 * or unique constraints and with a stream parser class passed to the base column. It mirrors
 * DBInlineColumn, but treats an empty JSON object instead of an empty array as no value.
 */
package com.galderel.android.database.columns;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.galderel.android.database.ContentValuesContainer;
import com.galderel.android.database.columns.accessor.DBFieldObjectAccessor;
import com.galderel.android.database.columns.accessor.IDBFieldValueAccessor;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.ObjectContainer;
import com.galderel.extensions.StringExtensions;

import java.lang.reflect.Field;

/**
 * use of this column is discouraged
 * @deprecated
 */
@Deprecated
public class DBObjectColumn extends DBNormalColumn {
    public DBObjectColumn(String romanName, @NonNull Class<? extends Persistent> persistentClass,
                          Class<? extends IStreamParser> streamParserClass) throws NoSuchFieldException {
        super(romanName, FIELD_TYPE_OBJECT, false, false, false, persistentClass, streamParserClass);
    }

    @Override
    protected <T extends Persistent> ContentValuesContainer addToContentValues(@NonNull String romanName,
                                                                               Object object,
                                                                               @NonNull ContentValues contentValues,
                                                                               @NonNull T entity, boolean convertPersistent, boolean deleteReferences) {
        String json = null;
        if (object != null) {
            // Any non-null value must be an ObjectContainer, or the cast throws
            // ClassCastException.
            json = ((ObjectContainer) object).getJson();
            // The JSON is kept only when it is non-empty and not exactly "{}". For example, "{}"
            // and "" become null, while "{\"a\":1}" is stored.
            if (!(StringExtensions.isNotNullOrEmpty(json) && !json.equals("{}"))) {
                json = null;
            }
        }
        contentValues.put(romanName, json);
        return null;
    }

    @Override
    protected <T extends Persistent, V> IDBFieldValueAccessor<T, V> getValueAccessor(Field field) {
        return (IDBFieldValueAccessor<T, V>) new DBFieldObjectAccessor<T>(this, field);
    }

    @Override
    public String fetchType() {
        // The serialized object is kept as plain text.
        return "TEXT";
    }
}
