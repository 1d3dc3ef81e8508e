/*
 * Reads a text column holding a single inline object and wraps it in an ObjectContainer tied to
 * the column's inline table class.
 */
package com.galderel.android.database.columns.accessor

import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.ObjectContainer
import com.galderel.extensions.nullIfEmpty
import java.lang.reflect.Field
import net.sqlcipher.Cursor

open class DBFieldObjectAccessor<T : Persistent>(column: DBColumn, field: Field) :
        DBFieldValueAccessorBase<T, ObjectContainer>(column, field) {

    override fun getValueFromCursor(cursor: Cursor, index: Int, columnName: String): ObjectContainer? {
        // Empty text and the literal {} both yield null, so an empty object leaves no container.
        // Any other text, such as {"a":1}, is wrapped without being parsed here.
        return cursor.getString(index).nullIfEmpty()
                ?.takeUnless { (it == "{}") }
                ?.let { ObjectContainer(it, column.inlineTableClass) }
    }
}
