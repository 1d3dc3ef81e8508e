/*
 * Maps an integer database column to a Boolean entity field, reading the value from the cursor and
 * writing it by reflection. A primitive boolean field uses the primitive setter; a boxed Boolean
 * field goes through the base accessor.
 */
package com.galderel.android.database.columns.accessor

import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dtoData.getFieldType
import java.lang.reflect.Field
import net.sqlcipher.Cursor

open class DBFieldBooleanAccessor<T : Persistent>(column: DBColumn, field: Field) :
        DBFieldValueAccessorBase<T, Boolean>(column, field) {

    /**
     * Computed once per accessor by comparing the primitive boolean class with the field type
     * resolved through kotlinProperty, and fixes which write path setValueToField takes.
     */
    private val isPrimitive: Boolean = Boolean::class.javaPrimitiveType == getFieldType(field, kotlinProperty)

    override fun getValueFromCursor(cursor: Cursor, index: Int, columnName: String): Boolean? {
        // Only an exact 1 maps to true, so 0, 2 and -1 all give false, and this never returns
        // null.
        return cursor.getInt(index) == 1
    }

    override fun setValueToField(obj: T, value: Boolean) {
        if (isPrimitive) {
            field.setBoolean(obj, value)
        } else {
            super.setValueToField(obj, value)
        }
    }
}
