/*
 * Reads an integer column and writes it to an Int field, using setInt for a primitive int and the
 * generic set for a boxed Integer.
 */
package com.galderel.android.database.columns.accessor

import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dtoData.getFieldType
import java.lang.reflect.Field
import net.sqlcipher.Cursor

open class DBFieldIntAccessor<T : Persistent>(column: DBColumn, field: Field) : DBFieldValueAccessorBase<T, Int>(column, field) {

    /**
     * Computed once at construction from the field type resolved through kotlinProperty.
     */
    private val isPrimitive: Boolean = Int::class.javaPrimitiveType == getFieldType(field, kotlinProperty)

    override fun getValueFromCursor(cursor: Cursor, index: Int, columnName: String): Int? {
        return cursor.getInt(index)
    }

    override fun setValueToField(obj: T, value: Int) {
        if (isPrimitive) {
            field.setInt(obj, value)
        } else {
            // set autoboxes the value, and unlike the Boolean accessor, this path bypasses the
            // base class setter.
            field.set(obj, value)
        }
    }

}
