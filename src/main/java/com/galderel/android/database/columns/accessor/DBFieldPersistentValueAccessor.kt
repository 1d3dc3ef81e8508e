/*
 * Builds a related Persistent entity from a text column by passing the text to the foreign table
 * class's String constructor.
 */
package com.galderel.android.database.columns.accessor

import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.itf.Persistent
import com.galderel.extensions.nullIfEmpty
import java.lang.reflect.Field
import net.sqlcipher.Cursor

open class DBFieldPersistentValueAccessor<T : Persistent>(column: DBColumn, field: Field) : DBFieldValueAccessorBase<T, Persistent>(column, field) {

    override fun getValueFromCursor(cursor: Cursor, index: Int, columnName: String): Persistent? {
        // Null when the text is empty or no foreign table class is set. getConstructor throws
        // NoSuchMethodException if the class has no public single-String constructor.
        return cursor.getString(index).nullIfEmpty()?.let { s -> foreignTableClass?.let { it.getConstructor(String::class.java).newInstance(s) } }
    }
}
