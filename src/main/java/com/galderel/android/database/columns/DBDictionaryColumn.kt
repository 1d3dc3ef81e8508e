package com.galderel.android.database.columns

import android.content.ContentValues

import com.galderel.android.database.ContentValuesContainer
import com.galderel.android.database.columns.accessor.DBFieldDictionaryAccessor
import com.galderel.android.database.columns.accessor.IDBFieldValueAccessor
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.inlines.KeyValueHolder
import com.galderel.android.entities.dto.inlines.dictionary.DTODictionary

import java.lang.reflect.Field

/**
 * Column containing a [DTODictionary].
 *
 * @constructor Creates a new DBDictionaryColumn instance.
 * @param name the name of the field wrapped by this database column.
 * @param holderClass the class of the DTO where the field name is defined.
 */
class DBDictionaryColumn @Throws(NoSuchFieldException::class) constructor(name: String, holderClass: Class<out Persistent>) :
        DBInlineMultipleObjects(name, holderClass, KeyValueHolder::class.java) {

    /**
     * The cast is unchecked because the dictionary accessor's own generic types are fixed, while
     * callers ask for any T and V.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Persistent, V> getValueAccessor(field: Field): IDBFieldValueAccessor<T, V?> {
        return DBFieldDictionaryAccessor<T, V?>(this, field) as IDBFieldValueAccessor<T, V?>
    }

    /**
     * A dictionary is written as its list of key-value entries, so storage goes through the inline
     * multiple objects path with KeyValueHolder as the element class.
     */
    override fun <T : Persistent> addToContentValues(
            formattedColumnName: String, valueObject: Any?, values: ContentValues,
            persistent: T, createForeignTableContent: Boolean, isUpdate: Boolean
    ): ContentValuesContainer? = super.addToContentValues(
            formattedColumnName, (valueObject as DTODictionary?)?.entries, values,
            persistent, createForeignTableContent, isUpdate
    )

}
