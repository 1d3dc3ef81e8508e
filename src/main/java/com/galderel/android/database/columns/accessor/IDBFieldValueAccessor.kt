/*
 * Contract for filling an entity field from a cursor row and reading that field's value back.
 */
package com.galderel.android.database.columns.accessor

import com.galderel.android.database.itf.Persistent
import net.sqlcipher.Cursor

interface IDBFieldValueAccessor<T : Persistent, V> {

    var foreignTableClass: Class<Persistent>?

    fun setValue(targetObject: T, cursor: Cursor)

    @Throws(IllegalAccessException::class)
    fun getValueFromField(targetObject: T): V?

}
