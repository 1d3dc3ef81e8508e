/*
 * A no-op accessor that implements the interface directly: setValue ignores the cursor, and
 * getValueFromField always returns null.
 */
package com.galderel.android.database.columns.accessor

import com.galderel.android.database.itf.Persistent
import net.sqlcipher.Cursor

class DBFieldDummyAccessor<T : Persistent, V> : IDBFieldValueAccessor<T, V?> {

    override fun setValue(targetObject: T, cursor: Cursor) = Unit // do nothing

    override fun getValueFromField(targetObject: T): V? {
        return null
    }

    /**
     * Starts as null and is mutable, and nothing in this class reads it.
     */
    override var foreignTableClass: Class<Persistent>? = null
}
