package com.sap.pdf

/**
 * Represents a text field in a [IPdfRenderer]
 */
class TextFormField(attributes: FormFieldAttributes, currentValue: String?) :
    BaseFormField(attributes, currentValue)
