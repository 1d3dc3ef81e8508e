/*
 * Reads a decimal column stored as text and turns it into a BigDecimal, which the base accessor
 * then stores in the field.
 */
package com.galderel.android.database.columns.accessor

import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.itf.Persistent
import com.galderel.extensions.nullIfEmpty
import java.lang.reflect.Field
import java.math.BigDecimal
import net.sqlcipher.Cursor

open class DBFieldDecimalAccessor<T : Persistent>(column: DBColumn, field: Field) : DBFieldValueAccessorBase<T, BigDecimal>(column, field) {

    override fun getValueFromCursor(cursor: Cursor, index: Int, columnName: String): BigDecimal? {
        // Text that nullIfEmpty turns into null yields null instead of being parsed, and "12.50"
        // gives a BigDecimal with scale 2. Non-numeric text makes the BigDecimal constructor throw
        // NumberFormatException.
        return cursor.getString(index).nullIfEmpty()?.let { BigDecimal(it) }
    }
}
