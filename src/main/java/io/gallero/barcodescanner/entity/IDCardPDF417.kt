/*
 * Presents a generic document of type "IDCardPDF417" as seven text properties. The constructor
 * fills each one by looking up the field with the matching type name and passing the result to
 * TextFieldWrapperFactory.wrap. FieldNames holds those lookup strings, and NormalizedFieldNames
 * prefixes each with "IDCardPDF417.", so all three places must name the same fields.
 */
package io.gallero.barcodescanner.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper

class IDCardPDF417(document: GenericDocument) : GenericDocumentWrapper(document) {

    companion object {
        const val DOCUMENT_TYPE = "IDCardPDF417"
        const val DOCUMENT_NORMALIZED_TYPE = "IDCardPDF417"
    }

    /**
     * Here the short type and the normalized type are the same string.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /**
     * These are non-null vals with no initializers, so init must assign every one of them before
     * construction finishes. Adding a property means adding a matching assignment.
     */
    val birthDate: TextFieldWrapper
    val dateExpired: TextFieldWrapper
    val dateIssued: TextFieldWrapper
    val documentCode: TextFieldWrapper
    val firstName: TextFieldWrapper
    val lastName: TextFieldWrapper
    val optional: TextFieldWrapper

    /**
     * The same field value goes to both parameters of wrap; the strings here must equal the
     * FieldNames constants below.
     */
    init {
        document.fieldByTypeName("BirthDate").let {
            birthDate = TextFieldWrapperFactory.wrap(it, it)
        }
        document.fieldByTypeName("DateExpired").let {
            dateExpired = TextFieldWrapperFactory.wrap(it, it)
        }
        document.fieldByTypeName("DateIssued").let {
            dateIssued = TextFieldWrapperFactory.wrap(it, it)
        }
        document.fieldByTypeName("DocumentCode").let {
            documentCode = TextFieldWrapperFactory.wrap(it, it)
        }
        document.fieldByTypeName("FirstName").let {
            firstName = TextFieldWrapperFactory.wrap(it, it)
        }
        document.fieldByTypeName("LastName").let {
            lastName = TextFieldWrapperFactory.wrap(it, it)
        }
        document.fieldByTypeName("Optional").let {
            optional = TextFieldWrapperFactory.wrap(it, it)
        }
    }

    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val DATE_EXPIRED = "DateExpired"
        const val DATE_ISSUED = "DateIssued"
        const val DOCUMENT_CODE = "DocumentCode"
        const val FIRST_NAME = "FirstName"
        const val LAST_NAME = "LastName"
        const val OPTIONAL = "Optional"
    }

    /**
     * Built at compile time from const vals; for example, BIRTH_DATE is "IDCardPDF417.BirthDate".
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.BirthDate"
        const val DATE_EXPIRED = "$DOCUMENT_NORMALIZED_TYPE.DateExpired"
        const val DATE_ISSUED = "$DOCUMENT_NORMALIZED_TYPE.DateIssued"
        const val DOCUMENT_CODE = "$DOCUMENT_NORMALIZED_TYPE.DocumentCode"
        const val FIRST_NAME = "$DOCUMENT_NORMALIZED_TYPE.FirstName"
        const val LAST_NAME = "$DOCUMENT_NORMALIZED_TYPE.LastName"
        const val OPTIONAL = "$DOCUMENT_NORMALIZED_TYPE.Optional"
    }
}
