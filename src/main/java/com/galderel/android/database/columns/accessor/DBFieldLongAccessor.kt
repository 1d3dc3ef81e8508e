/*
 * Reads a 64-bit integer column and writes it into the entity's long field by reflection.
 */
package com.galderel.android.database.columns.accessor

import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.itf.Persistent
import java.lang.reflect.Field
import net.sqlcipher.Cursor

open class DBFieldLongAccessor<T : Persistent>(column: DBColumn, field: Field) : DBFieldValueAccessorBase<T, Long>(column, field) {

    override fun getValueFromCursor(cursor: Cursor, index: Int, columnName: String): Long? {
        // getLong keeps the full 64-bit range, so 4000000000 survives, whereas an Int read would
        // overflow it.
        return cursor.getLong(index)
    }

    override fun setValueToField(obj: T, value: Long) {
        // Uses the primitive setter, so the field is expected to be declared as primitive long.
        field.setLong(obj, value)
    }
}
