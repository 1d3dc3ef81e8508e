/*
 * Callback through which parsers write a value to a named field.
 */
package com.galderel.android.modules.barcode.parser

interface IFieldValueSetter {

    fun setValue(fieldName: String, value: String?)
}
