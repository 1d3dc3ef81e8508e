/*
 * Same as the string accessor, TranslatableString wrapping included, but reads through the
 * cursor's getTranslatedValue extension using both the index and the column name.
 */
package com.galderel.android.database.columns.accessor

import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.getTranslatedValue
import com.galderel.android.database.itf.Persistent
import java.lang.reflect.Field
import net.sqlcipher.Cursor

class DBFieldTranslatableStringAccessor<T : Persistent, V>(column: DBColumn, field: Field) : DBFieldStringAccessor<T, V>(column, field) {

    override fun getValueFromCursor(cursor: Cursor, index: Int, columnName: String): V? {
        return cursor.getTranslatedValue(index, columnName) as V
    }
}
