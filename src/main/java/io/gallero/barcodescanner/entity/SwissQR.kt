/*
 * Exposes a GenericDocument of type SwissQR as 33 typed properties, each filled once in init by
 * looking up the field whose type name is in FieldNames. Only version is required: it goes through
 * TextFieldWrapperFactory and is never null, while the other 32 properties are null when the
 * document lacks that field. The debtor, payee and final payee each get the same seven name and
 * address fields. NormalizedFieldNames mirrors FieldNames with a SwissQR prefix, and the companion
 * supplies the type that requiredDocumentType reports.
 */
package io.gallero.barcodescanner.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper

/**
 * Callers must null-check every property except version, since missing optional fields yield null
 * rather than a wrapper.
 */
class SwissQR(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Properties are declared in alphabetical order and assigned in the same order in init. Kotlin
     * requires each val without an initializer to be assigned exactly once during construction, so
     * a new property needs a matching init line.
     */
    val additionalBillingInformation: TextFieldWrapper?
    val additionalInfoTrailer: TextFieldWrapper?
    val additionalInfoUnstructured: TextFieldWrapper?
    val alternativeProcedureParameter: TextFieldWrapper?
    val amount: TextFieldWrapper?
    val currency: TextFieldWrapper?
    val debtorAddressType: TextFieldWrapper?
    val debtorBuildingOrAddressLine2: TextFieldWrapper?
    val debtorCountry: TextFieldWrapper?
    val debtorName: TextFieldWrapper?
    val debtorPlace: TextFieldWrapper?
    val debtorPostalCode: TextFieldWrapper?
    val debtorStreetOrAddressLine1: TextFieldWrapper?
    val dueDate: TextFieldWrapper?
    val encoding: TextFieldWrapper?
    val finalPayeeAddressType: TextFieldWrapper?
    val finalPayeeBuildingOrAddressLine2: TextFieldWrapper?
    val finalPayeeCountry: TextFieldWrapper?
    val finalPayeeName: TextFieldWrapper?
    val finalPayeePlace: TextFieldWrapper?
    val finalPayeePostalCode: TextFieldWrapper?
    val finalPayeeStreetOrAddressLine1: TextFieldWrapper?
    val iban: TextFieldWrapper?
    val payeeAddressType: TextFieldWrapper?
    val payeeBuildingOrAddressLine2: TextFieldWrapper?
    val payeeCountry: TextFieldWrapper?
    val payeeName: TextFieldWrapper?
    val payeePlace: TextFieldWrapper?
    val payeePostalCode: TextFieldWrapper?
    val payeeStreetOrAddressLine1: TextFieldWrapper?
    val paymentReference: TextFieldWrapper?
    val paymentReferenceType: TextFieldWrapper?
    val version: TextFieldWrapper

    /**
     * Derived from DOCUMENT_TYPE on each read, so it always matches the companion constant.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    /**
     * Every lookup uses the constructor parameter document, not a stored property. Each ?.let
     * yields null when fieldByTypeName finds nothing; for example, a document holding only a
     * Version field leaves all 32 other properties null.
     */
    init {
        additionalBillingInformation = document.fieldByTypeName(FieldNames.ADDITIONAL_BILLING_INFORMATION)?.let(::TextFieldWrapper)
        additionalInfoTrailer = document.fieldByTypeName(FieldNames.ADDITIONAL_INFO_TRAILER)?.let(::TextFieldWrapper)
        additionalInfoUnstructured = document.fieldByTypeName(FieldNames.ADDITIONAL_INFO_UNSTRUCTURED)?.let(::TextFieldWrapper)
        alternativeProcedureParameter = document.fieldByTypeName(FieldNames.ALTERNATIVE_PROCEDURE_PARAMETER)?.let(::TextFieldWrapper)
        amount = document.fieldByTypeName(FieldNames.AMOUNT)?.let(::TextFieldWrapper)
        currency = document.fieldByTypeName(FieldNames.CURRENCY)?.let(::TextFieldWrapper)
        // Debtor block of seven fields: address type, two address lines, postal code, place,
        // country and name. Any subset may be missing, and each missing field becomes null on its
        // own.
        debtorAddressType = document.fieldByTypeName(FieldNames.DEBTOR_ADDRESS_TYPE)?.let(::TextFieldWrapper)
        debtorBuildingOrAddressLine2 = document.fieldByTypeName(FieldNames.DEBTOR_BUILDING_OR_ADDRESS_LINE_2)?.let(::TextFieldWrapper)
        debtorCountry = document.fieldByTypeName(FieldNames.DEBTOR_COUNTRY)?.let(::TextFieldWrapper)
        debtorName = document.fieldByTypeName(FieldNames.DEBTOR_NAME)?.let(::TextFieldWrapper)
        debtorPlace = document.fieldByTypeName(FieldNames.DEBTOR_PLACE)?.let(::TextFieldWrapper)
        debtorPostalCode = document.fieldByTypeName(FieldNames.DEBTOR_POSTAL_CODE)?.let(::TextFieldWrapper)
        debtorStreetOrAddressLine1 = document.fieldByTypeName(FieldNames.DEBTOR_STREET_OR_ADDRESS_LINE_1)?.let(::TextFieldWrapper)
        dueDate = document.fieldByTypeName(FieldNames.DUE_DATE)?.let(::TextFieldWrapper)
        encoding = document.fieldByTypeName(FieldNames.ENCODING)?.let(::TextFieldWrapper)
        // Final payee block, built from the same seven suffixes as the debtor and payee blocks but
        // with a FinalPayee prefix.
        finalPayeeAddressType = document.fieldByTypeName(FieldNames.FINAL_PAYEE_ADDRESS_TYPE)?.let(::TextFieldWrapper)
        finalPayeeBuildingOrAddressLine2 = document.fieldByTypeName(FieldNames.FINAL_PAYEE_BUILDING_OR_ADDRESS_LINE_2)?.let(::TextFieldWrapper)
        finalPayeeCountry = document.fieldByTypeName(FieldNames.FINAL_PAYEE_COUNTRY)?.let(::TextFieldWrapper)
        finalPayeeName = document.fieldByTypeName(FieldNames.FINAL_PAYEE_NAME)?.let(::TextFieldWrapper)
        finalPayeePlace = document.fieldByTypeName(FieldNames.FINAL_PAYEE_PLACE)?.let(::TextFieldWrapper)
        finalPayeePostalCode = document.fieldByTypeName(FieldNames.FINAL_PAYEE_POSTAL_CODE)?.let(::TextFieldWrapper)
        finalPayeeStreetOrAddressLine1 = document.fieldByTypeName(FieldNames.FINAL_PAYEE_STREET_OR_ADDRESS_LINE_1)?.let(::TextFieldWrapper)
        // Optional here, unlike the SEPA wrapper, where receiverIBAN is required and never null.
        iban = document.fieldByTypeName(FieldNames.IBAN)?.let(::TextFieldWrapper)
        // Payee block with the same seven suffixes. The payee name is optional as well, so the
        // wrapper can be built with every payee property null.
        payeeAddressType = document.fieldByTypeName(FieldNames.PAYEE_ADDRESS_TYPE)?.let(::TextFieldWrapper)
        payeeBuildingOrAddressLine2 = document.fieldByTypeName(FieldNames.PAYEE_BUILDING_OR_ADDRESS_LINE_2)?.let(::TextFieldWrapper)
        payeeCountry = document.fieldByTypeName(FieldNames.PAYEE_COUNTRY)?.let(::TextFieldWrapper)
        payeeName = document.fieldByTypeName(FieldNames.PAYEE_NAME)?.let(::TextFieldWrapper)
        payeePlace = document.fieldByTypeName(FieldNames.PAYEE_PLACE)?.let(::TextFieldWrapper)
        payeePostalCode = document.fieldByTypeName(FieldNames.PAYEE_POSTAL_CODE)?.let(::TextFieldWrapper)
        payeeStreetOrAddressLine1 = document.fieldByTypeName(FieldNames.PAYEE_STREET_OR_ADDRESS_LINE_1)?.let(::TextFieldWrapper)
        paymentReference = document.fieldByTypeName(FieldNames.PAYMENT_REFERENCE)?.let(::TextFieldWrapper)
        paymentReferenceType = document.fieldByTypeName(FieldNames.PAYMENT_REFERENCE_TYPE)?.let(::TextFieldWrapper)
        // The one required field: the lookup result goes unchecked to the factory as both
        // arguments. The non-null property type means version is never null; what happens when no
        // Version field exists is decided by the factory.
        version = document.fieldByTypeName(FieldNames.VERSION).let { TextFieldWrapperFactory.wrap(it, it) }
    }

    /**
     * Lookup keys for init, one per property. Renaming a value changes which document field is
     * read, while renaming a constant only affects code that refers to it.
     */
    object FieldNames {
        const val ADDITIONAL_BILLING_INFORMATION = "AdditionalBillingInformation"
        const val ADDITIONAL_INFO_TRAILER = "AdditionalInfoTrailer"
        const val ADDITIONAL_INFO_UNSTRUCTURED = "AdditionalInfoUnstructured"
        const val ALTERNATIVE_PROCEDURE_PARAMETER = "AlternativeProcedureParameter"
        const val AMOUNT = "Amount"
        const val CURRENCY = "Currency"
        /**
         * The debtor keys share the Debtor prefix, and the payee and final payee keys use the same
         * suffixes. A new address part therefore needs three keys here, three in
         * NormalizedFieldNames and three properties.
         */
        const val DEBTOR_ADDRESS_TYPE = "DebtorAddressType"
        const val DEBTOR_BUILDING_OR_ADDRESS_LINE_2 = "DebtorBuildingOrAddressLine2"
        const val DEBTOR_COUNTRY = "DebtorCountry"
        const val DEBTOR_NAME = "DebtorName"
        const val DEBTOR_PLACE = "DebtorPlace"
        const val DEBTOR_POSTAL_CODE = "DebtorPostalCode"
        const val DEBTOR_STREET_OR_ADDRESS_LINE_1 = "DebtorStreetOrAddressLine1"
        const val DUE_DATE = "DueDate"
        const val ENCODING = "Encoding"
        const val FINAL_PAYEE_ADDRESS_TYPE = "FinalPayeeAddressType"
        const val FINAL_PAYEE_BUILDING_OR_ADDRESS_LINE_2 = "FinalPayeeBuildingOrAddressLine2"
        const val FINAL_PAYEE_COUNTRY = "FinalPayeeCountry"
        const val FINAL_PAYEE_NAME = "FinalPayeeName"
        const val FINAL_PAYEE_PLACE = "FinalPayeePlace"
        const val FINAL_PAYEE_POSTAL_CODE = "FinalPayeePostalCode"
        const val FINAL_PAYEE_STREET_OR_ADDRESS_LINE_1 = "FinalPayeeStreetOrAddressLine1"
        const val IBAN = "IBAN"
        const val PAYEE_ADDRESS_TYPE = "PayeeAddressType"
        const val PAYEE_BUILDING_OR_ADDRESS_LINE_2 = "PayeeBuildingOrAddressLine2"
        const val PAYEE_COUNTRY = "PayeeCountry"
        const val PAYEE_NAME = "PayeeName"
        const val PAYEE_PLACE = "PayeePlace"
        const val PAYEE_POSTAL_CODE = "PayeePostalCode"
        const val PAYEE_STREET_OR_ADDRESS_LINE_1 = "PayeeStreetOrAddressLine1"
        const val PAYMENT_REFERENCE = "PaymentReference"
        const val PAYMENT_REFERENCE_TYPE = "PaymentReferenceType"
        const val VERSION = "Version"
    }

    /**
     * Same keys as FieldNames with DOCUMENT_NORMALIZED_TYPE and a dot in front, e.g. "SwissQR" +
     * "." + "IBAN" gives "SwissQR.IBAN". init does not use them.
     */
    object NormalizedFieldNames {
        const val ADDITIONAL_BILLING_INFORMATION = "SwissQR.AdditionalBillingInformation"
        const val ADDITIONAL_INFO_TRAILER = "SwissQR.AdditionalInfoTrailer"
        const val ADDITIONAL_INFO_UNSTRUCTURED = "SwissQR.AdditionalInfoUnstructured"
        const val ALTERNATIVE_PROCEDURE_PARAMETER = "SwissQR.AlternativeProcedureParameter"
        const val AMOUNT = "SwissQR.Amount"
        const val CURRENCY = "SwissQR.Currency"
        const val DEBTOR_ADDRESS_TYPE = "SwissQR.DebtorAddressType"
        const val DEBTOR_BUILDING_OR_ADDRESS_LINE_2 = "SwissQR.DebtorBuildingOrAddressLine2"
        const val DEBTOR_COUNTRY = "SwissQR.DebtorCountry"
        const val DEBTOR_NAME = "SwissQR.DebtorName"
        const val DEBTOR_PLACE = "SwissQR.DebtorPlace"
        const val DEBTOR_POSTAL_CODE = "SwissQR.DebtorPostalCode"
        const val DEBTOR_STREET_OR_ADDRESS_LINE_1 = "SwissQR.DebtorStreetOrAddressLine1"
        const val DUE_DATE = "SwissQR.DueDate"
        const val ENCODING = "SwissQR.Encoding"
        const val FINAL_PAYEE_ADDRESS_TYPE = "SwissQR.FinalPayeeAddressType"
        const val FINAL_PAYEE_BUILDING_OR_ADDRESS_LINE_2 = "SwissQR.FinalPayeeBuildingOrAddressLine2"
        const val FINAL_PAYEE_COUNTRY = "SwissQR.FinalPayeeCountry"
        const val FINAL_PAYEE_NAME = "SwissQR.FinalPayeeName"
        const val FINAL_PAYEE_PLACE = "SwissQR.FinalPayeePlace"
        const val FINAL_PAYEE_POSTAL_CODE = "SwissQR.FinalPayeePostalCode"
        const val FINAL_PAYEE_STREET_OR_ADDRESS_LINE_1 = "SwissQR.FinalPayeeStreetOrAddressLine1"
        const val IBAN = "SwissQR.IBAN"
        const val PAYEE_ADDRESS_TYPE = "SwissQR.PayeeAddressType"
        const val PAYEE_BUILDING_OR_ADDRESS_LINE_2 = "SwissQR.PayeeBuildingOrAddressLine2"
        const val PAYEE_COUNTRY = "SwissQR.PayeeCountry"
        const val PAYEE_NAME = "SwissQR.PayeeName"
        const val PAYEE_PLACE = "SwissQR.PayeePlace"
        const val PAYEE_POSTAL_CODE = "SwissQR.PayeePostalCode"
        const val PAYEE_STREET_OR_ADDRESS_LINE_1 = "SwissQR.PayeeStreetOrAddressLine1"
        const val PAYMENT_REFERENCE = "SwissQR.PaymentReference"
        const val PAYMENT_REFERENCE_TYPE = "SwissQR.PaymentReferenceType"
        const val VERSION = "SwissQR.Version"
    }

    /**
     * DOCUMENT_TYPE feeds requiredDocumentType, and DOCUMENT_NORMALIZED_TYPE is the prefix of
     * every NormalizedFieldNames value. Both hold the same string.
     */
    companion object {
        /**
         * Document type of this wrapper
         */
        const val DOCUMENT_TYPE = "SwissQR"

        /**
         * Normalized name of this document type
         */
        const val DOCUMENT_NORMALIZED_TYPE = "SwissQR"
    }

}
