/*
 * Builds form field objects from attributes read out of the PDF library. The type string picks the
 * class, and these constants are the only values FormFieldType allows.
 */
package com.sap.pdf

const val FORM_FIELD_TYPE_UNKNOWN = "unknown"

const val FORM_FIELD_TYPE_TEXT = "text"

const val FORM_FIELD_TYPE_PUSHBUTTON = "pushButton"

const val FORM_FIELD_TYPE_CHECKBOX = "checkBox"

const val FORM_FIELD_TYPE_RADIOBUTTON = "radioButton"

const val FORM_FIELD_TYPE_CHOICE = "choice"

const val FORM_FIELD_TYPE_SIGNATURE = "signature"

const val FORM_FIELD_TYPE_PARENT = "parent"

/**
 * Only text and checkbox types get a real field. Every other type yields UnsupportedFormField,
 * which receives neither the attributes nor the value.
 */
fun createFormField(attributes: FormFieldAttributes, currentValue: String?): IFormField {
    return when (attributes.type) {
        FORM_FIELD_TYPE_TEXT -> TextFormField(attributes, currentValue)
        FORM_FIELD_TYPE_CHECKBOX -> BoolFormField(attributes, currentValue)
        else -> UnsupportedFormField()
    }
}
