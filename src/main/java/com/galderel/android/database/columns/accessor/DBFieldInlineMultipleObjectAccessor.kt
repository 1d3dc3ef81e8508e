/*
 * Loads a to-many inline relation for an entity without reading a cursor column. updateValue asks
 * the column for its delete-related-objects SQL, reuses its table and condition as a select, and
 * stores the resulting lazy list in the field. getValueForField is the hook subclasses override to
 * change the wrapper, and validateIndex accepts every index because the cursor position is unused.
 */
package com.galderel.android.database.columns.accessor

import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBInlineMultipleObjects
import com.galderel.android.database.impl.LazyLoadingDtoListImpl
import com.galderel.android.database.itf.InlinePersistent
import com.galderel.android.database.itf.Persistent
import java.lang.reflect.Field
import net.sqlcipher.Cursor

open class DBFieldInlineMultipleObjectAccessor<T : Persistent, V>(column: DBColumn, field: Field) :
    DBFieldValueAccessorBase<T, V>(column, field) {

    // The value is loaded lazily from the related inline table, not from the cursor column.
    override fun updateValue(obj: T, cursor: Cursor, index: Int) {
        (column as? DBInlineMultipleObjects)?.let { column ->
            column.getDeleteRelatedObjectsSql(obj.javaClass, obj.id)?.let { container ->
                val select = "select * from ${container.table} where ${container.query}"
                // A column that is not a DBInlineMultipleObjects, or one whose
                // getDeleteRelatedObjectsSql gives null, leaves the field unchanged.
                val tableClass = column.foreignTableClass
                // For example, table notes with query "owner_id = ?" becomes "select * from notes
                // where owner_id = ?", with queryParams supplying the bound values.
                setupField(obj, getValueForField(tableClass, select, container.queryParams))
            }
        }
    }

    open fun getValueForField(
        tableClass: Class<out InlinePersistent>,
        query: String,
        queryParams: Array<String>
    ): V {
        // The unchecked cast means the field's type must accept a LazyLoadingDtoListImpl.
        @Suppress("UNCHECKED_CAST")
        return LazyLoadingDtoListImpl(tableClass, query, null, queryParams) as V
    }

    override fun validateIndex(index: Int): Boolean {
        // Ignores the index, since the value never comes from the cursor.
        return true
    }
}
