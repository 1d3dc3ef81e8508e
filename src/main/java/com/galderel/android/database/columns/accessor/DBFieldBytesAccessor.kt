/*
 * Plugs BLOB columns into the typed field accessors. The value for a row is read by position with
 * getBlob, giving the column's raw bytes.
 */
package com.galderel.android.database.columns.accessor

import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.itf.Persistent
import java.lang.reflect.Field
import net.sqlcipher.Cursor

/**
 * Reads a BLOB column into a byte[] field.
 */
open class DBFieldBytesAccessor<T : Persistent>(column: DBColumn, field: Field) : DBFieldValueAccessorBase<T, ByteArray>(column, field) {

    override fun getValueFromCursor(cursor: Cursor, index: Int, columnName: String): ByteArray? = cursor.getBlob(index)
}
