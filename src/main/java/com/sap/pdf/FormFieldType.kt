/*
 * Limits String values annotated with FormFieldType to the eight form field type constants.
 * Retention is source-only, so lint checks them.
 */
package com.sap.pdf

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@StringDef(
    FORM_FIELD_TYPE_UNKNOWN,
    FORM_FIELD_TYPE_TEXT,
    FORM_FIELD_TYPE_PUSHBUTTON,
    FORM_FIELD_TYPE_CHECKBOX,
    FORM_FIELD_TYPE_RADIOBUTTON,
    FORM_FIELD_TYPE_CHOICE,
    FORM_FIELD_TYPE_SIGNATURE,
    FORM_FIELD_TYPE_PARENT
)
annotation class FormFieldType
