/*
 * Maps a TranslatableString field to a text column. On write, only the original value goes into
 * ContentValues under the formatted column name. On read, the value goes through a
 * DBFieldTranslatableStringAccessor built for the reflected field. The collation flag is passed on
 * to DBStringColumn unchanged.
 */
package com.galderel.android.database.columns

import android.content.ContentValues

import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.database.ContentValuesContainer
import com.galderel.android.database.columns.accessor.DBFieldTranslatableStringAccessor
import com.galderel.android.database.columns.accessor.IDBFieldValueAccessor
import com.galderel.android.database.itf.Persistent

import java.lang.reflect.Field

/**
 * Holds a [TranslatableString] in the database. Stores only the original value of the string.
 */
class DBTranslatableStringColumn @Throws(NoSuchFieldException::class) constructor(columnName: String?,
                                 dtoClz: Class<out Persistent>,
                                 isNoCaseCollation: Boolean):
DBStringColumn(columnName,dtoClz,isNoCaseCollation) {
    /**
     * createForeignTableContent and isUpdate are ignored, so inserts and updates write the value
     * the same way.
     */
    override fun <T : Persistent> addToContentValues(formattedColumnName: String, value: Any?, values: ContentValues, persistent: T, createForeignTableContent: Boolean, isUpdate: Boolean): ContentValuesContainer? {
        // A null TranslatableString stores a null under the column name rather than skipping the
        // column.
        values.put(formattedColumnName, (value as TranslatableString?)?.original)

        // this field is never gonna contain foreign table values
        return null
    }

    override fun <T : Persistent, V> getValueAccessor(field: Field): IDBFieldValueAccessor<T, V> {
        // Each call builds a new accessor bound to this column and the given field.
        return DBFieldTranslatableStringAccessor(this, field)
    }
}
