/*
 * Reads a text column holding inline content and wraps it as an InlineDictionary or an
 * InlineContainer. The choice is made once, from the field's declared type. Empty text and the
 * "[]" marker both produce null, so the field gets no container.
 */
package com.galderel.android.database.columns.accessor

import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.dto.inlines.dictionary.InlineDictionary
import com.galderel.android.entities.dtoData.getFieldType
import com.galderel.extensions.nullIfEmpty
import java.lang.reflect.Field
import net.sqlcipher.Cursor

open class DBFieldInlineContainerAccessor<T : Persistent>(column: DBColumn, field: Field) :
        DBFieldValueAccessorBase<T, InlineContainer>(column, field) {

    /**
     * True only when the field type is exactly InlineDictionary, so subclasses of it take the
     * InlineContainer path.
     */
    private val isInlineDictionary = InlineDictionary::class.java == getFieldType(field, kotlinProperty)

    override fun getValueFromCursor(cursor: Cursor, index: Int, columnName: String): InlineContainer? {
        // "[]" matches EMPTY_INLINE_CONTENT and becomes null, while text such as "[{}]" passes the
        // filter and is wrapped.
        return cursor.getString(index).nullIfEmpty()
                .takeUnless { (it == null) || (it == EMPTY_INLINE_CONTENT) }
                ?.let {
                    return@let if (isInlineDictionary) {
                        InlineDictionary(it)
                    } else {
                        // The generic container also carries the column's inline table class,
                        // whereas the dictionary variant takes only the text.
                        InlineContainer(it, column.inlineTableClass)
                    }
                }
    }
}
