/*
 * Implemented by objects that receive translated values per field name.
 */
package com.galderel.android.entities.util.translations

interface ITranslatable {
    fun updateTranslation(fieldName: String, translation: String)
}
