/*
 * Reads a column as a plain string and assigns it to the entity field. When the string is
 * non-empty and the field's declared type is TranslatableString, it is converted first and written
 * through the delegate helper. Every other value goes through the base class assignment.
 */
package com.galderel.android.database.columns.accessor

import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.components.translation.values.toTranslatable
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dtoData.getFieldType
import com.galderel.android.entities.dtoData.setValueToFieldByDelegate
import java.lang.reflect.Field
import net.sqlcipher.Cursor

open class DBFieldStringAccessor<T : Persistent, V>(column: DBColumn, field: Field) : DBFieldValueAccessorBase<T, V>(column, field) {

    override fun setupField(obj: T, value: V) {
        // non-empty strings for TranslatableString fields are wrapped before being assigned
        if (value is String && value.isNotEmpty() && getFieldType(field, kotlinProperty) == TranslatableString::class.java) {
            field.isAccessible = true
            // If the conversion returns null, nothing is assigned and the field keeps its current
            // value.
            value.toTranslatable()?.also { translatableString ->
                setValueToFieldByDelegate(field, obj, translatableString) { _ -> field[this] = translatableString }
            }
        } else {
            super.setupField(obj, value)
        }
    }

    override fun getValueFromCursor(cursor: Cursor, index: Int, columnName: String): V? {
        return cursor.getString(index) as V
    }
}
