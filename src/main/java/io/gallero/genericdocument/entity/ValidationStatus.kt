package io.gallero.genericdocument.entity

/**
 * An object that describes validation status for the field.
 */
enum class ValidationStatus {
  /**
   * Field contents have failed validation.
   */
  Invalid,

  /**
   * Field contents are valid.
   */
  Valid,

  /**
   * Field results have been confirmed by the user.
   */
  Confirmed,
}
