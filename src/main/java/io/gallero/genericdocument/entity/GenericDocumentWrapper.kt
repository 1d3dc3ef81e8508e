package io.gallero.genericdocument.entity

/**
 * Typed wrapper class for Generic Documents. The class can be used to create type aware instances
 * of generic document wrappers.
 */
open class GenericDocumentWrapper(val document: GenericDocument) {

  /**
   * Expected document type name. Every document will be validated against this type
   * matching the given name and if matched - document wrapper is created.
   */
  open val requiredDocumentType: String?
    get() = null

  /**
   * Runs during base construction, so requiredDocumentType must be a getter override, since a
   * backing field set in a subclass would still be null here.
   */
  init {
    if (requiredDocumentType != null) {
      if (document.type.name != requiredDocumentType) {
        throw Error("Document wrapper expects $requiredDocumentType document type but was given ${document.type}")
      }
    }
  }
}
