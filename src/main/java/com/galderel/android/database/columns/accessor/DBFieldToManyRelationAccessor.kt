/*
 * Fills a to-many relation field with a lazily loading list instead of reading a cursor value. For
 * a DBRelatedColumn and an object whose id passes the not-blank check, it builds a query statement
 * for the foreign class and a second statement from DBUtilities. Both go into a
 * LazyLoadingDtoListImpl, which is assigned through the inherited setupField. Other column types
 * are ignored, and a blank id is only logged.
 */
package com.galderel.android.database.columns.accessor

import com.galderel.android.database.DBUtilities
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBRelatedColumn
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.LazyLoadingDtoListImpl
import com.galderel.android.database.itf.Persistent
import com.galderel.extensions.TAG
import com.galderel.extensions.isNotNullNorBlank
import java.lang.reflect.Field
import net.sqlcipher.Cursor
import utilities.Trace

open class DBFieldToManyRelationAccessor<T : Persistent>
constructor(column: DBColumn, field: Field) : DBFieldValueAccessorBase<T, ILazyLoadingDtoList<*>>(column, field) {

    override fun updateValue(obj: T, cursor: Cursor, index: Int) {
        (column as? DBRelatedColumn)?.also { relatedColumn ->
            val guid: String? = obj.id
            val clazz: Class<out Persistent> = obj.javaClass
            if (guid.isNotNullNorBlank()) {
                @Suppress("UNCHECKED_CAST")
                val otherClazz: Class<Persistent>? = relatedColumn.foreignTableClass as Class<Persistent>?
                val query = DBUtilities.getTManyQueryStmt(clazz, otherClazz, column)
                val countQuery = DBUtilities.getTManyGuidsStmt(clazz, column)
                // The object's id is the sole element of the argument array handed to the list
                // along with both statements.
                val dtoList: ILazyLoadingDtoList<*> = LazyLoadingDtoListImpl<Persistent>(otherClazz, query, countQuery, arrayOf(guid!!))
                setupField(obj, dtoList)
            } else {
                Trace.e(relatedColumn.TAG, String.format("Field to assign field with as guid of dto " + clazz.simpleName + " is null"))
            }
        }
    }

    // the relation is loaded lazily by the object's id, so no cursor column is required
    override fun validateIndex(index: Int): Boolean {
        return true
    }
}
