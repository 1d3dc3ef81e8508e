/*
 * Stores an InlineContainer field as its JSON text in a single TEXT column of the entity's table.
 * It is built with no primary key, not-null or unique constraint and with a stream parser class
 * passed to the base column. Writing converts the container to text. Reading goes through
 * DBFieldInlineContainerAccessor.
 */
package com.galderel.android.database.columns;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.galderel.android.database.ContentValuesContainer;
import com.galderel.android.database.columns.accessor.DBFieldInlineContainerAccessor;
import com.galderel.android.database.columns.accessor.IDBFieldValueAccessor;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.InlineContainer;
import com.galderel.extensions.StringExtensions;

import java.lang.reflect.Field;

/**
 * use of this column is discouraged
 */
@Deprecated
public class DBInlineColumn extends DBNormalColumn {
    public DBInlineColumn(String romanName, @NonNull Class<? extends Persistent> persistentClass,
                          Class<? extends IStreamParser> streamParserClass) throws NoSuchFieldException {
        // The three false flags keep this column free of primary key, NOT NULL and UNIQUE clauses
        // in the generated CREATE statement.
        super(romanName, FIELD_TYPE_INLINE, false, false, false, persistentClass, streamParserClass);
    }

    @Override
    protected <T extends Persistent> ContentValuesContainer addToContentValues(@NonNull String romanName,
                                                                               Object object,
                                                                               @NonNull ContentValues contentValues,
                                                                               @NonNull T entity, boolean convertPersistent, boolean deleteReferences) {
        String json = null;
        if (object != null) {
            // A non-null value must be an InlineContainer, or the cast throws ClassCastException.
            json = ((InlineContainer) object).getJson();
            // we also suppress empty inline list container - the json should be null in that case
            if (!(StringExtensions.isNotNullOrEmpty(json) && !json.equals("[]"))) {
                json = null;
            }
        }

        // A null field or a suppressed empty list writes SQL NULL, not an empty string.
        contentValues.put(romanName, json);
        return null;
    }

    @Override
    protected <T extends Persistent, V> IDBFieldValueAccessor<T, V> getValueAccessor(Field field) {
        return (IDBFieldValueAccessor<T, V>) new DBFieldInlineContainerAccessor<T>(this, field);
    }

    @Override
    public String fetchType() {
        return "TEXT";
    }
}
