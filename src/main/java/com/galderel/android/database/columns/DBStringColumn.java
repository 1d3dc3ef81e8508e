/*
 * Maps a string field to a TEXT column, optionally declared with case-insensitive collation. A
 * TranslatableString value is stored as its original text. Any other value is stored as a plain
 * String. The CREATE fragment comes from DBNormalColumn, with COLLATE NOCASE appended when
 * enabled.
 */
package com.galderel.android.database.columns;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.values.TranslatableString;
import com.galderel.android.database.ContentValuesContainer;
import com.galderel.android.database.columns.accessor.DBFieldStringAccessor;
import com.galderel.android.database.columns.accessor.IDBFieldValueAccessor;
import com.galderel.android.database.itf.Persistent;

import java.lang.reflect.Field;

public class DBStringColumn extends DBNormalColumn {
    /**
     * Set only by the first constructor. The constructor that takes key and constraint flags
     * always leaves it false.
     */
    final boolean isNoCaseCollation;

    public DBStringColumn(String romanName, @NonNull Class<? extends Persistent> persistentClass,
                          boolean noCaseCollation) throws NoSuchFieldException {
        super(romanName, FIELD_TYPE_STRING, persistentClass);
        this.isNoCaseCollation = noCaseCollation;
    }

    public DBStringColumn(String romanName, @NonNull Class<? extends Persistent> persistentClass,
                          boolean isPrimaryKey, boolean isNotNull, boolean isUnique) throws NoSuchFieldException {
        // No stream parser is passed, and this constructor never enables case-insensitive
        // collation.
        super(romanName, FIELD_TYPE_STRING, isPrimaryKey, isNotNull, isUnique, persistentClass, null);
        this.isNoCaseCollation = false;
    }

    @Override
    protected <T extends Persistent> ContentValuesContainer addToContentValues(@NonNull String romanName,
                                                                               @Nullable Object object,
                                                                               @NonNull ContentValues contentValues,
                                                                               @NonNull T entity, boolean convertPersistent, boolean deleteReferences) {
        // Only the original text of a TranslatableString is persisted. Any other non-String value
        // throws ClassCastException, and null stores SQL NULL.
        if (object instanceof TranslatableString) {
            contentValues.put(romanName, ((TranslatableString) object).getOriginal());
        } else {
            contentValues.put(romanName, (String) object);
        }
        return null;
    }

    @Override
    protected <T extends Persistent, V> IDBFieldValueAccessor<T, V> getValueAccessor(Field field) {
        return new DBFieldStringAccessor<>(this, field);
    }

    @Override
    public boolean addCreateOneColumnStmtToBuilder(@NonNull StringBuilder stringBuilder, boolean comma) {
        boolean success = super.addCreateOneColumnStmtToBuilder(stringBuilder, comma);

        // The collation is added after the constraint keywords, for example " <name> TEXT NOT NULL
        // COLLATE NOCASE ". It is added only when the base class actually appended a column.
        if (success && isNoCaseCollation) {
            stringBuilder.append(" COLLATE NOCASE ");
        }

        return success;
    }

    @Override
    public String fetchType() {
        return "TEXT";
    }
}
