package io.gallero.genericdocument.entity

/**
 * Utility wrapper class which extends text type field with validation information.
 */
class ValidatedTextFieldWrapper(field: Field)
    : TextFieldWrapper(field) {
  /**
   * Throws when the status is null; Confirmed counts as not valid here.
   */
  val isValid = field.validationStatus!! == ValidationStatus.Valid
}
