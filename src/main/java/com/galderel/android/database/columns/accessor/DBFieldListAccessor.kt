/*
 * Deserializes a text column holding a serialized list into a List<Any> through ParserTool.
 */
package com.galderel.android.database.columns.accessor

import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.impl.ParserTool
import com.galderel.android.database.itf.Persistent
import com.galderel.extensions.nullIfEmpty
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Field
import net.sqlcipher.Cursor

open class DBFieldListAccessor<T : Persistent, V>(column: DBColumn, field: Field) : DBFieldValueAccessorBase<T, List<Any>>(column, field) {

    override fun getValueFromCursor(cursor: Cursor, index: Int, columnName: String): List<Any>? {
        return cursor.getString(index).nullIfEmpty()?.let {
            // The anonymous TypeToken subclass captures the generic List<Any> type, which a plain
            // class literal would lose. Empty text skips parsing and gives null.
            ParserTool.deserializeByType<List<Any>>(it, object : TypeToken<List<Any>>() {}.type)
        }
    }
}
