/*
 * Makes the lazily loaded related rows of an inline multiple-object column arrive as a
 * DTODictionary instead of a plain lazy list. The parent's updateValue builds the select query and
 * its parameters, then calls getValueForField here.
 */
package com.galderel.android.database.columns.accessor

import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.impl.LazyLoadingDtoListImpl
import com.galderel.android.database.itf.InlinePersistent
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.inlines.dictionary.DTODictionary
import com.galderel.android.entities.dto.inlines.dictionary.DictionaryEntry
import java.lang.reflect.Field

open class DBFieldDictionaryAccessor<T : Persistent, V>(column: DBColumn, field: Field) :
    DBFieldInlineMultipleObjectAccessor<T, V>(column, field) {

    override fun getValueForField(
        tableClass: Class<out InlinePersistent>,
        query: String,
        queryParams: Array<String>
    ): V {
        // tableClass is ignored, and the rows are always loaded as DictionaryEntry. The lazy list
        // is wrapped in a DTODictionary and cast unchecked to V, so the field's type must accept a
        // DTODictionary.
        @Suppress("UNCHECKED_CAST")
        return DTODictionary(LazyLoadingDtoListImpl(DictionaryEntry::class.java, query, null, queryParams)) as V
    }

}
