/*
 * Maps a generic document of type "MedicalCertificate" onto twenty-one nullable text properties.
 * The constructor fills each one by looking up a field by type name. Only when the lookup returns
 * a field does it construct a TextFieldWrapper directly; otherwise the property stays null. Unlike
 * the other two wrappers here, it does not use TextFieldWrapperFactory, and every property is
 * optional. FieldNames and NormalizedFieldNames repeat the lookup strings, the latter prefixed
 * with "MedicalCertificate.".
 */
package io.gallero.barcodescanner.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper

class MedicalCertificate(document: GenericDocument) : GenericDocumentWrapper(document) {

    companion object {
        const val DOCUMENT_TYPE = "MedicalCertificate"
        const val DOCUMENT_NORMALIZED_TYPE = "MedicalCertificate"
    }

    /**
     * The short and normalized type strings are equal, so either could be used here.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /**
     * Every property is nullable, so callers must handle a missing field. For example, a document
     * with no "Diagnose" field leaves diagnose null while the other properties are still filled.
     */
    val accident: TextFieldWrapper?
    val assignedToAccidentInsuranceDoctor: TextFieldWrapper?
    val birthDate: TextFieldWrapper?
    val childNeedsCareFrom: TextFieldWrapper?
    val childNeedsCareUntil: TextFieldWrapper?
    val diagnose: TextFieldWrapper?
    val diagnosedOn: TextFieldWrapper?
    val doctorNumber: TextFieldWrapper?
    val documentDate: TextFieldWrapper?
    val firstName: TextFieldWrapper?
    val healthInsuranceNumber: TextFieldWrapper?
    val incapableOfWorkSince: TextFieldWrapper?
    val incapableOfWorkUntil: TextFieldWrapper?
    val initialCertificate: TextFieldWrapper?
    val insuredPersonNumber: TextFieldWrapper?
    val lastName: TextFieldWrapper?
    val placeOfOperationNumber: TextFieldWrapper?
    val renewedCertificate: TextFieldWrapper?
    val requiresCare: TextFieldWrapper?
    val status: TextFieldWrapper?
    val workAccident: TextFieldWrapper?

    init {
        // The safe call skips the TextFieldWrapper constructor when fieldByTypeName returns null,
        // so a wrapper is never built around an absent field.
        accident = document.fieldByTypeName("Accident")?.let {
            TextFieldWrapper(it)
        }
        assignedToAccidentInsuranceDoctor = document.fieldByTypeName("AssignedToAccidentInsuranceDoctor")?.let {
            TextFieldWrapper(it)
        }
        birthDate = document.fieldByTypeName("BirthDate")?.let {
            TextFieldWrapper(it)
        }
        // The From and Until fields are separate lookups, so either one can be null regardless of
        // the other.
        childNeedsCareFrom = document.fieldByTypeName("ChildNeedsCareFrom")?.let {
            TextFieldWrapper(it)
        }
        childNeedsCareUntil = document.fieldByTypeName("ChildNeedsCareUntil")?.let {
            TextFieldWrapper(it)
        }
        diagnose = document.fieldByTypeName("Diagnose")?.let {
            TextFieldWrapper(it)
        }
        diagnosedOn = document.fieldByTypeName("DiagnosedOn")?.let {
            TextFieldWrapper(it)
        }
        // The number fields are wrapped as text like everything else; no parsing or format check
        // happens here.
        doctorNumber = document.fieldByTypeName("DoctorNumber")?.let {
            TextFieldWrapper(it)
        }
        documentDate = document.fieldByTypeName("DocumentDate")?.let {
            TextFieldWrapper(it)
        }
        firstName = document.fieldByTypeName("FirstName")?.let {
            TextFieldWrapper(it)
        }
        healthInsuranceNumber = document.fieldByTypeName("HealthInsuranceNumber")?.let {
            TextFieldWrapper(it)
        }
        // As with the care dates, Since and Until are independent: a document can supply a start
        // without an end.
        incapableOfWorkSince = document.fieldByTypeName("IncapableOfWorkSince")?.let {
            TextFieldWrapper(it)
        }
        incapableOfWorkUntil = document.fieldByTypeName("IncapableOfWorkUntil")?.let {
            TextFieldWrapper(it)
        }
        // InitialCertificate and RenewedCertificate are read separately, and no relation between
        // them is checked here.
        initialCertificate = document.fieldByTypeName("InitialCertificate")?.let {
            TextFieldWrapper(it)
        }
        insuredPersonNumber = document.fieldByTypeName("InsuredPersonNumber")?.let {
            TextFieldWrapper(it)
        }
        lastName = document.fieldByTypeName("LastName")?.let {
            TextFieldWrapper(it)
        }
        placeOfOperationNumber = document.fieldByTypeName("PlaceOfOperationNumber")?.let {
            TextFieldWrapper(it)
        }
        renewedCertificate = document.fieldByTypeName("RenewedCertificate")?.let {
            TextFieldWrapper(it)
        }
        requiresCare = document.fieldByTypeName("RequiresCare")?.let {
            TextFieldWrapper(it)
        }
        // Status is read the same way as the other fields and is null when the document has no
        // "Status" field.
        status = document.fieldByTypeName("Status")?.let {
            TextFieldWrapper(it)
        }
        // This is the last assignment. Every val declared above is assigned exactly once in this
        // block, which Kotlin requires for vals without initializers.
        workAccident = document.fieldByTypeName("WorkAccident")?.let {
            TextFieldWrapper(it)
        }
    }

    /**
     * Each constant must equal the literal used for its lookup in init, or the published name will
     * not match the field that was read.
     */
    object FieldNames {
        const val ACCIDENT = "Accident"
        const val ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR = "AssignedToAccidentInsuranceDoctor"
        const val BIRTH_DATE = "BirthDate"
        const val CHILD_NEEDS_CARE_FROM = "ChildNeedsCareFrom"
        const val CHILD_NEEDS_CARE_UNTIL = "ChildNeedsCareUntil"
        const val DIAGNOSE = "Diagnose"
        const val DIAGNOSED_ON = "DiagnosedOn"
        const val DOCTOR_NUMBER = "DoctorNumber"
        const val DOCUMENT_DATE = "DocumentDate"
        const val FIRST_NAME = "FirstName"
        const val HEALTH_INSURANCE_NUMBER = "HealthInsuranceNumber"
        const val INCAPABLE_OF_WORK_SINCE = "IncapableOfWorkSince"
        const val INCAPABLE_OF_WORK_UNTIL = "IncapableOfWorkUntil"
        const val INITIAL_CERTIFICATE = "InitialCertificate"
        const val INSURED_PERSON_NUMBER = "InsuredPersonNumber"
        const val LAST_NAME = "LastName"
        const val PLACE_OF_OPERATION_NUMBER = "PlaceOfOperationNumber"
        const val RENEWED_CERTIFICATE = "RenewedCertificate"
        const val REQUIRES_CARE = "RequiresCare"
        const val STATUS = "Status"
        const val WORK_ACCIDENT = "WorkAccident"
    }

    /**
     * Each constant joins DOCUMENT_NORMALIZED_TYPE, a dot and the field name at compile time, so
     * WORK_ACCIDENT is "MedicalCertificate.WorkAccident".
     */
    object NormalizedFieldNames {
        const val ACCIDENT = "$DOCUMENT_NORMALIZED_TYPE.Accident"
        const val ASSIGNED_TO_ACCIDENT_INSURANCE_DOCTOR = "$DOCUMENT_NORMALIZED_TYPE.AssignedToAccidentInsuranceDoctor"
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.BirthDate"
        const val CHILD_NEEDS_CARE_FROM = "$DOCUMENT_NORMALIZED_TYPE.ChildNeedsCareFrom"
        const val CHILD_NEEDS_CARE_UNTIL = "$DOCUMENT_NORMALIZED_TYPE.ChildNeedsCareUntil"
        const val DIAGNOSE = "$DOCUMENT_NORMALIZED_TYPE.Diagnose"
        const val DIAGNOSED_ON = "$DOCUMENT_NORMALIZED_TYPE.DiagnosedOn"
        const val DOCTOR_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.DoctorNumber"
        const val DOCUMENT_DATE = "$DOCUMENT_NORMALIZED_TYPE.DocumentDate"
        const val FIRST_NAME = "$DOCUMENT_NORMALIZED_TYPE.FirstName"
        const val HEALTH_INSURANCE_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.HealthInsuranceNumber"
        const val INCAPABLE_OF_WORK_SINCE = "$DOCUMENT_NORMALIZED_TYPE.IncapableOfWorkSince"
        const val INCAPABLE_OF_WORK_UNTIL = "$DOCUMENT_NORMALIZED_TYPE.IncapableOfWorkUntil"
        const val INITIAL_CERTIFICATE = "$DOCUMENT_NORMALIZED_TYPE.InitialCertificate"
        const val INSURED_PERSON_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.InsuredPersonNumber"
        const val LAST_NAME = "$DOCUMENT_NORMALIZED_TYPE.LastName"
        const val PLACE_OF_OPERATION_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.PlaceOfOperationNumber"
        const val RENEWED_CERTIFICATE = "$DOCUMENT_NORMALIZED_TYPE.RenewedCertificate"
        const val REQUIRES_CARE = "$DOCUMENT_NORMALIZED_TYPE.RequiresCare"
        const val STATUS = "$DOCUMENT_NORMALIZED_TYPE.Status"
        /**
         * New fields need an entry here, in FieldNames, a property and an init lookup, all using
         * the same spelling.
         */
        const val WORK_ACCIDENT = "$DOCUMENT_NORMALIZED_TYPE.WorkAccident"
    }
}
