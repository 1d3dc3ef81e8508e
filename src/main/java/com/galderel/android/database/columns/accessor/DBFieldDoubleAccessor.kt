/*
 * Reads a floating-point column and writes it into the entity's double field by reflection.
 */
package com.galderel.android.database.columns.accessor

import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.itf.Persistent
import java.lang.reflect.Field
import net.sqlcipher.Cursor

open class DBFieldDoubleAccessor<T : Persistent>(column: DBColumn, field: Field) : DBFieldValueAccessorBase<T, Double>(column, field) {

    override fun getValueFromCursor(cursor: Cursor, index: Int, columnName: String): Double? {
        // The return type is nullable, but this always yields a number.
        return cursor.getDouble(index)
    }

    override fun setValueToField(obj: T, value: Double) {
        // Uses the primitive setter, so the field is expected to be declared as primitive double.
        field.setDouble(obj, value)
    }
}
