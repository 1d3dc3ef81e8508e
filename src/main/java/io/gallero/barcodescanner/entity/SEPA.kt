/*
 * Exposes a GenericDocument of type SEPA as typed properties, each looked up once in init by the
 * field type name held in FieldNames. The four optional fields are null when the lookup finds
 * nothing. The seven required ones go through TextFieldWrapperFactory, so their properties are
 * never null. NormalizedFieldNames repeats each key with the type name and a dot in front.
 */
package io.gallero.barcodescanner.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper

class SEPA(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Nullable. amount, information, purpose and remittance are null when the document has no
     * field of that type name.
     */
    val amount: TextFieldWrapper?
    val characterSet: TextFieldWrapper
    val identification: TextFieldWrapper
    val information: TextFieldWrapper?
    val purpose: TextFieldWrapper?
    val receiverBIC: TextFieldWrapper
    val receiverIBAN: TextFieldWrapper
    val receiverName: TextFieldWrapper
    val remittance: TextFieldWrapper?
    val serviceTag: TextFieldWrapper
    val version: TextFieldWrapper

    /**
     * Read from the companion constant on each access, so it always equals DOCUMENT_TYPE.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    init {
        // The ?.let call builds a TextFieldWrapper only when the lookup returned a field;
        // otherwise amount stays null.
        amount = document.fieldByTypeName(FieldNames.AMOUNT)?.let(::TextFieldWrapper)
        // Required fields skip the null-safe call. The lookup result goes unchecked to the factory
        // as both arguments, and the non-null property type means the factory's result is never
        // null.
        characterSet = document.fieldByTypeName(FieldNames.CHARACTER_SET).let { TextFieldWrapperFactory.wrap(it, it) }
        identification = document.fieldByTypeName(FieldNames.IDENTIFICATION).let { TextFieldWrapperFactory.wrap(it, it) }
        information = document.fieldByTypeName(FieldNames.INFORMATION)?.let(::TextFieldWrapper)
        purpose = document.fieldByTypeName(FieldNames.PURPOSE)?.let(::TextFieldWrapper)
        receiverBIC = document.fieldByTypeName(FieldNames.RECEIVER_BIC).let { TextFieldWrapperFactory.wrap(it, it) }
        receiverIBAN = document.fieldByTypeName(FieldNames.RECEIVER_IBAN).let { TextFieldWrapperFactory.wrap(it, it) }
        receiverName = document.fieldByTypeName(FieldNames.RECEIVER_NAME).let { TextFieldWrapperFactory.wrap(it, it) }
        remittance = document.fieldByTypeName(FieldNames.REMITTANCE)?.let(::TextFieldWrapper)
        serviceTag = document.fieldByTypeName(FieldNames.SERVICE_TAG).let { TextFieldWrapperFactory.wrap(it, it) }
        version = document.fieldByTypeName(FieldNames.VERSION).let { TextFieldWrapperFactory.wrap(it, it) }
    }

    /**
     * Keys passed to fieldByTypeName in init; changing a value changes which document field the
     * property reads.
     */
    object FieldNames {
        const val AMOUNT = "Amount"
        const val CHARACTER_SET = "CharacterSet"
        const val IDENTIFICATION = "Identification"
        const val INFORMATION = "Information"
        const val PURPOSE = "Purpose"
        const val RECEIVER_BIC = "ReceiverBIC"
        const val RECEIVER_IBAN = "ReceiverIBAN"
        const val RECEIVER_NAME = "ReceiverName"
        const val REMITTANCE = "Remittance"
        const val SERVICE_TAG = "ServiceTag"
        const val VERSION = "Version"
    }

    /**
     * Each value is DOCUMENT_NORMALIZED_TYPE, a dot and the matching FieldNames value, e.g. "SEPA"
     * + "." + "Amount" gives "SEPA.Amount".
     */
    object NormalizedFieldNames {
        const val AMOUNT = "SEPA.Amount"
        const val CHARACTER_SET = "SEPA.CharacterSet"
        const val IDENTIFICATION = "SEPA.Identification"
        const val INFORMATION = "SEPA.Information"
        const val PURPOSE = "SEPA.Purpose"
        const val RECEIVER_BIC = "SEPA.ReceiverBIC"
        const val RECEIVER_IBAN = "SEPA.ReceiverIBAN"
        const val RECEIVER_NAME = "SEPA.ReceiverName"
        const val REMITTANCE = "SEPA.Remittance"
        const val SERVICE_TAG = "SEPA.ServiceTag"
        const val VERSION = "SEPA.Version"
    }

    companion object {
        /**
         * Document type of this wrapper
         */
        const val DOCUMENT_TYPE = "SEPA"

        /**
         * Normalized name of this document type
         */
        const val DOCUMENT_NORMALIZED_TYPE = "SEPA"
    }

}
