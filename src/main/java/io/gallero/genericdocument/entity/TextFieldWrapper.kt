package io.gallero.genericdocument.entity

/**
 * Utility wrapper class for a field of text type [OcrResult].
 */
open class TextFieldWrapper(field: Field)
    : FieldWrapper(field) {
  /**
   * Throws on construction when the field has no value, so text wrappers require a recognized
   * value.
   */
  val value = field.value!!
}
