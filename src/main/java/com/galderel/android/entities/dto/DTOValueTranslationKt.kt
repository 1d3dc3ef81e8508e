/*
 * Holds the JSON keys for value-translation payloads; DTOValueTranslation.readFromStream reads
 * value and lastChanged from these.
 */
@file:JvmName("DTOValueTranslationKt")

package com.galderel.android.entities.dto

const val KEY_STRING: String = "key"
const val LAST_CHANGED_STRING: String = "lastChanged"
const val TRANSLATION_FIELD_NAME: String = "fieldName"
const val TRANSLATION_OBJECT_ID: String = "objectId"
const val TRANSLATION_VALUE_STRING: String = "value"
const val TYPE_STRING: String = "type"
