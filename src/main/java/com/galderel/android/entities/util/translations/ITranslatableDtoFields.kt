/*
 * Lets an object take a translated value for one named field.
 */
package com.galderel.android.entities.util.translations

interface ITranslatableDtoFields {
    fun updateTranslatableFields(fieldName: String, translation: String)
}
