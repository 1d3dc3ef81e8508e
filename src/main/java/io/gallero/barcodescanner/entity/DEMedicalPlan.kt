/*
 * Wraps a GenericDocument holding a German medical plan in typed Kotlin views, with one nested
 * wrapper class per level: the plan itself, its patient and doctor, each subheading, and the
 * medicines, substances and prescriptions under a subheading. Each class's init block reads its
 * fields by plain type name and its child documents by document type from the GenericDocument it
 * receives, then builds child wrappers from those children, so constructing a DEMedicalPlan walks
 * the whole tree once, top down. All lookups happen only at construction and every result is
 * stored in a val. Each level also exposes constant field names and normalized names, which join
 * the chain of document types and the field name with dots.
 */
package io.gallero.barcodescanner.entity

import io.gallero.genericdocument.entity.Field
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper

/**
 * DE medical plan document.
 */
class DEMedicalPlan(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Each nested wrapper repeats this pattern. Every class returns its own DOCUMENT_TYPE from
     * requiredDocumentType, and its parent passes that same constant to childByDocumentType or
     * childrenByDocumentType. DOCUMENT_NORMALIZED_TYPE is the root of every normalized name in the
     * file; at this level it holds the same text as DOCUMENT_TYPE.
     */
    companion object {
        const val DOCUMENT_TYPE = "DEMedicalPlan"
        const val DOCUMENT_NORMALIZED_TYPE = "DEMedicalPlan"
    }

    /**
     * Plain field type names, as passed to fieldByTypeName in init; they carry no document prefix,
     * so they only match fields on the plan-level document.
     */
    object FieldNames {
        const val CURRENT_PAGE = "CurrentPage"
        const val DOCUMENT_VERSION_NUMBER = "DocumentVersionNumber"
        const val GUID = "GUID"
        const val LANGUAGE_COUNTRY_CODE = "LanguageCountryCode"
        const val PATCH_VERSION_NUMBER = "PatchVersionNumber"
        const val TOTAL_NUMBER_OF_PAGES = "TotalNumberOfPages"
    }

    /**
     * Each constant is DOCUMENT_NORMALIZED_TYPE, a dot, then the matching FieldNames value, joined
     * at compile time because both parts are const. For example, GUID becomes
     * "DEMedicalPlan.GUID". None of these names is used for lookups in this class.
     */
    object NormalizedFieldNames {
        const val CURRENT_PAGE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CURRENT_PAGE}"
        const val DOCUMENT_VERSION_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DOCUMENT_VERSION_NUMBER}"
        const val GUID = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GUID}"
        const val LANGUAGE_COUNTRY_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.LANGUAGE_COUNTRY_CODE}"
        const val PATCH_VERSION_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PATCH_VERSION_NUMBER}"
        const val TOTAL_NUMBER_OF_PAGES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TOTAL_NUMBER_OF_PAGES}"
    }

    /**
     * Page number of the page in the scanned data sequence.
     */
    val currentPage: TextFieldWrapper

    /**
     * Versioning number of the document.
     */
    val documentVersionNumber: TextFieldWrapper

    /**
     * Document's id.
     */
    val guid: TextFieldWrapper

    /**
     * Language and region code.
     */
    val languageCountryCode: TextFieldWrapper

    /**
     * Patch version number of the document.
     */
    val patchVersionNumber: TextFieldWrapper

    /**
     * Total number of pages containing document data.
     */
    val totalNumberOfPages: TextFieldWrapper

    /**
     * Information about the patient to whom the medical plan belongs.
     */
    val patient: Patient

    /**
     * Information about the doctor who issued this medical plan.
     */
    val doctor: Doctor

    /**
     * Information about the patient's medical plan.
     */
    val subheadings: List<Subheading>


    /**
     * Returns the companion's DOCUMENT_TYPE, "DEMedicalPlan". Every nested class overrides this
     * the same way with its own constant.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    /**
     * Runs after the GenericDocumentWrapper constructor has received document. Each val declared
     * without an initializer must be assigned exactly once here. Assigning a val inside also
     * compiles because the standard library declares also's lambda as called in place exactly
     * once. Every lookup reads the constructor parameter directly.
     */
    init {
        // The nested classes guard fieldByTypeName's result with ?., which shows it can be null,
        // yet currentPage is non-null. The possibly null Field is passed to
        // TextFieldWrapperFactory.wrap as both arguments, and the result goes straight into the
        // non-null property. The five plan-level text fields below repeat this exact pattern.
        document.fieldByTypeName(FieldNames.CURRENT_PAGE).also {
            currentPage = TextFieldWrapperFactory.wrap(it, it)
        }
        document.fieldByTypeName(FieldNames.DOCUMENT_VERSION_NUMBER).also {
            documentVersionNumber = TextFieldWrapperFactory.wrap(it, it)
        }
        document.fieldByTypeName(FieldNames.GUID).also {
            guid = TextFieldWrapperFactory.wrap(it, it)
        }
        document.fieldByTypeName(FieldNames.LANGUAGE_COUNTRY_CODE).also {
            languageCountryCode = TextFieldWrapperFactory.wrap(it, it)
        }
        document.fieldByTypeName(FieldNames.PATCH_VERSION_NUMBER).also {
            patchVersionNumber = TextFieldWrapperFactory.wrap(it, it)
        }
        // This is the last of the six plan-level text fields. All six go through the factory,
        // while every field in the nested classes is wrapped directly with TextFieldWrapper.
        document.fieldByTypeName(FieldNames.TOTAL_NUMBER_OF_PAGES).also {
            totalNumberOfPages = TextFieldWrapperFactory.wrap(it, it)
        }
        // childByDocumentType returns a nullable child, and !! throws NullPointerException when no
        // child of type "Patient" exists. Constructing a DEMedicalPlan therefore fails for a
        // document without a patient child, and the same holds for the doctor below. Patient is
        // checked first, so a document lacking both fails on the patient.
        document.childByDocumentType(Patient.DOCUMENT_TYPE).also {
            patient = Patient(it!!)
        }
        // The doctor is wrapped only after the patient wrapper, with all its field lookups, has
        // been fully built.
        document.childByDocumentType(Doctor.DOCUMENT_TYPE).also {
            doctor = Doctor(it!!)
        }
        // Unlike patient and doctor, subheadings may be absent. childrenByDocumentType is mapped
        // without a null check, so zero subheading children yield an empty list. Each child, in
        // the order returned, becomes its own Subheading, whose init in turn builds its medicines
        // and prescriptions.
        subheadings = document.childrenByDocumentType(Subheading.DOCUMENT_TYPE).map { Subheading(it) }

    }

    /**
     * Patient wrapper in which every field is optional. Each property is null when the child
     * document has no field of that type name, rather than throwing as the plan's init does for a
     * missing patient child.
     */
    class Patient(document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * The parent is qualified as DEMedicalPlan.DOCUMENT_NORMALIZED_TYPE because an unqualified
         * DOCUMENT_NORMALIZED_TYPE here would resolve to this companion's own constant. The result
         * is "DEMedicalPlan.Patient".
         */
        companion object {
            const val DOCUMENT_TYPE = "Patient"
            const val DOCUMENT_NORMALIZED_TYPE = "${DEMedicalPlan.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
        }

        /**
         * Inside Patient, an unqualified FieldNames resolves to this object rather than the plan's
         * FieldNames, so the init below reads these keys.
         */
        object FieldNames {
            const val ALLERGIES_AND_INTOLERANCES = "AllergiesAndIntolerances"
            const val BIRTH_DATE = "BirthDate"
            const val BREAST_FEEDING = "BreastFeeding"
            const val CREATININE_VALUE = "CreatinineValue"
            const val FIRST_NAME = "FirstName"
            const val GENDER = "Gender"
            const val HEIGHT = "Height"
            const val LAST_NAME = "LastName"
            const val PATIENT_FREE_TEXT = "PatientFreeText"
            const val PATIENT_ID = "PatientID"
            const val PREGNANT = "Pregnant"
            const val PRE_NAME = "PreName"
            const val SUFFIX = "Suffix"
            const val TITLE = "Title"
            const val WEIGHT = "Weight"
        }

        /**
         * Each name extends the patient prefix; for example, FIRST_NAME becomes
         * "DEMedicalPlan.Patient.FirstName". The unqualified FieldNames here is Patient's own.
         */
        object NormalizedFieldNames {
            const val ALLERGIES_AND_INTOLERANCES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ALLERGIES_AND_INTOLERANCES}"
            const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BIRTH_DATE}"
            const val BREAST_FEEDING = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.BREAST_FEEDING}"
            const val CREATININE_VALUE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.CREATININE_VALUE}"
            const val FIRST_NAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.FIRST_NAME}"
            const val GENDER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GENDER}"
            const val HEIGHT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HEIGHT}"
            const val LAST_NAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.LAST_NAME}"
            const val PATIENT_FREE_TEXT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PATIENT_FREE_TEXT}"
            const val PATIENT_ID = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PATIENT_ID}"
            const val PREGNANT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PREGNANT}"
            const val PRE_NAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PRE_NAME}"
            const val SUFFIX = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SUFFIX}"
            const val TITLE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TITLE}"
            const val WEIGHT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.WEIGHT}"
        }

        /**
         * Information about allergies and intolerances.
         */
        val allergiesAndIntolerances: TextFieldWrapper?

        /**
         * The birth date of the patient.
         */
        val birthDate: TextFieldWrapper?

        /**
         * Breast-feeding status of the patient.
         */
        val breastFeeding: TextFieldWrapper?

        /**
         * Creatinine clearance rate of the patient.
         */
        val creatinineValue: TextFieldWrapper?

        /**
         * First name of the patient.
         */
        val firstName: TextFieldWrapper?

        /**
         * Gender of the patient.
         */
        val gender: TextFieldWrapper?

        /**
         * Height of the patient.
         */
        val height: TextFieldWrapper?

        /**
         * Last name of the patient.
         */
        val lastName: TextFieldWrapper?

        /**
         * Free text related to the patient.
         */
        val patientFreeText: TextFieldWrapper?

        /**
         * Patient's identifier.
         */
        val patientID: TextFieldWrapper?

        /**
         * Additional name of the patient.
         */
        val preName: TextFieldWrapper?

        /**
         * Pregnancy status of the patient.
         */
        val pregnant: TextFieldWrapper?

        /**
         * Name suffix e.g. `I.`, `Jr.`, `Sr.`, `II.`
         */
        val suffix: TextFieldWrapper?

        /**
         * Title, Prefix or other form of address e.g. `Prof.`.
         */
        val title: TextFieldWrapper?

        /**
         * Weight of the patient.
         */
        val weight: TextFieldWrapper?


        override val requiredDocumentType: String get() = DOCUMENT_TYPE

        /**
         * Every property follows one rule: look up the field by type name, wrap it in
         * TextFieldWrapper when found, and leave the property null when not. The ?.let call
         * handles the null case here, so no factory is involved, unlike the plan's top-level
         * fields. Each lookup is independent, so fields may be present in any combination.
         */
        init {
            document.fieldByTypeName(FieldNames.ALLERGIES_AND_INTOLERANCES).also {
                // With no AllergiesAndIntolerances field, the lambda is skipped and
                // allergiesAndIntolerances is assigned null. A val must be assigned on both paths,
                // and ?.let yields null on the absent path.
                allergiesAndIntolerances = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.BIRTH_DATE).also {
                birthDate = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.BREAST_FEEDING).also {
                breastFeeding = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.CREATININE_VALUE).also {
                creatinineValue = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.FIRST_NAME).also {
                firstName = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.GENDER).also {
                gender = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.HEIGHT).also {
                height = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.LAST_NAME).also {
                lastName = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.PATIENT_FREE_TEXT).also {
                patientFreeText = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.PATIENT_ID).also {
                patientID = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.PRE_NAME).also {
                preName = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.PREGNANT).also {
                pregnant = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.SUFFIX).also {
                suffix = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.TITLE).also {
                title = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.WEIGHT).also {
                weight = it?.let { f -> TextFieldWrapper(f) }
            }
        }
    }

    /**
     * Doctor wrapper with the same shape as Patient: ten optional text fields, each null when
     * absent, and no child documents.
     */
    class Doctor(document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * DOCUMENT_NORMALIZED_TYPE evaluates to "DEMedicalPlan.Doctor". The parent is qualified
         * explicitly for the same shadowing reason as in Patient.
         */
        companion object {
            const val DOCUMENT_TYPE = "Doctor"
            const val DOCUMENT_NORMALIZED_TYPE = "${DEMedicalPlan.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
        }

        object FieldNames {
            const val DOCTOR_NUMBER = "DoctorNumber"
            const val EMAIL = "Email"
            const val HOSPITAL_ID = "HospitalID"
            const val ISSUER_NAME = "IssuerName"
            const val ISSUING_DATE_AND_TIME = "IssuingDateAndTime"
            const val PHARMACY_ID = "PharmacyID"
            const val PLACE = "Place"
            const val POSTAL_CODE = "PostalCode"
            const val STREET = "Street"
            const val TELEPHONE_NUMBER = "TelephoneNumber"
        }

        /**
         * For example, ISSUING_DATE_AND_TIME becomes "DEMedicalPlan.Doctor.IssuingDateAndTime".
         */
        object NormalizedFieldNames {
            const val DOCTOR_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DOCTOR_NUMBER}"
            const val EMAIL = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EMAIL}"
            const val HOSPITAL_ID = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.HOSPITAL_ID}"
            const val ISSUER_NAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUER_NAME}"
            const val ISSUING_DATE_AND_TIME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ISSUING_DATE_AND_TIME}"
            const val PHARMACY_ID = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PHARMACY_ID}"
            const val PLACE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PLACE}"
            const val POSTAL_CODE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.POSTAL_CODE}"
            const val STREET = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.STREET}"
            const val TELEPHONE_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.TELEPHONE_NUMBER}"
        }

        /**
         * Number identifier of the doctor.
         */
        val doctorNumber: TextFieldWrapper?

        /**
         * Contact email address for the doctor.
         */
        val email: TextFieldWrapper?

        /**
         * Id of the hospital which is affiliated with the doctor.
         */
        val hospitalID: TextFieldWrapper?

        /**
         * Name of the issuer of the prescription.
         */
        val issuerName: TextFieldWrapper?

        /**
         * Time of issuing the prescription.
         */
        val issuingDateAndTime: TextFieldWrapper?

        /**
         * Id of the pharmacy which is affiliated with the doctor.
         */
        val pharmacyID: TextFieldWrapper?

        /**
         * Place where the prescription was issued.
         */
        val place: TextFieldWrapper?

        /**
         * The postal code of the area in which the prescription was issued.
         */
        val postalCode: TextFieldWrapper?

        /**
         * Location where the prescription was issued.
         */
        val street: TextFieldWrapper?

        /**
         * Contact phone number of the doctor.
         */
        val telephoneNumber: TextFieldWrapper?


        override val requiredDocumentType: String get() = DOCUMENT_TYPE

        /**
         * A doctor child with no matching fields at all still constructs, with all ten properties
         * null. Only the child's own presence is enforced, and that happens in DEMedicalPlan's
         * init.
         */
        init {
            document.fieldByTypeName(FieldNames.DOCTOR_NUMBER).also {
                doctorNumber = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.EMAIL).also {
                email = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.HOSPITAL_ID).also {
                hospitalID = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.ISSUER_NAME).also {
                issuerName = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.ISSUING_DATE_AND_TIME).also {
                issuingDateAndTime = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.PHARMACY_ID).also {
                pharmacyID = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.PLACE).also {
                place = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.POSTAL_CODE).also {
                postalCode = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.STREET).also {
                street = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.TELEPHONE_NUMBER).also {
                telephoneNumber = it?.let { f -> TextFieldWrapper(f) }
            }
        }
    }

    
    /**
     * One section of the plan, mixing optional text fields with two lists of child documents. The
     * plan may hold any number of these, including none.
     */
    class Subheading(document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * Evaluates to "DEMedicalPlan.Subheading". Medicine and Prescription extend this value in
         * their own companions.
         */
        companion object {
            const val DOCUMENT_TYPE = "Subheading"
            const val DOCUMENT_NORMALIZED_TYPE = "${DEMedicalPlan.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
        }

        /**
         * These keys are read from the subheading document. GENERAL_NOTE is matched against every
         * field of that type, not just the first.
         */
        object FieldNames {
            const val GENERAL_NOTE = "GeneralNote"
            const val KEY_WORDS = "KeyWords"
            const val SUBHEADING_FREE_TEXT = "SubheadingFreeText"
        }

        /**
         * For example, KEY_WORDS becomes "DEMedicalPlan.Subheading.KeyWords".
         */
        object NormalizedFieldNames {
            const val GENERAL_NOTE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GENERAL_NOTE}"
            const val KEY_WORDS = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.KEY_WORDS}"
            const val SUBHEADING_FREE_TEXT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.SUBHEADING_FREE_TEXT}"
        }

        /**
         * A note related to the information in this document.
         */
        val generalNotes: List<TextFieldWrapper>?

        /**
         * Keywords related to the medical information in this document.
         */
        val keyWords: TextFieldWrapper?

        /**
         * Free text related to the medical information in this document.
         */
        val subheadingFreeText: TextFieldWrapper?

        /**
         * Information about the medicine of the patient's medical plan.
         */
        val medicines: List<Medicine>

        /**
         * Information about the prescriptions of the patient's medical plan.
         */
        val prescriptions: List<Prescription>


        /**
         * Returns "Subheading", the same key DEMedicalPlan's init passes to
         * childrenByDocumentType.
         */
        override val requiredDocumentType: String get() = DOCUMENT_TYPE

        init {
            // fieldsByTypeName returns a nullable list of all matching fields. A null list leaves
            // generalNotes null, while an empty list maps to an empty list, so callers must handle
            // both. With three GeneralNote fields, generalNotes holds three wrappers in the order
            // returned.
            document.fieldsByTypeName(FieldNames.GENERAL_NOTE).also {
                generalNotes = it?.map { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.KEY_WORDS).also {
                keyWords = it?.let { f -> TextFieldWrapper(f) }
            }
            document.fieldByTypeName(FieldNames.SUBHEADING_FREE_TEXT).also {
                subheadingFreeText = it?.let { f -> TextFieldWrapper(f) }
            }
            // medicines and prescriptions are never null; each is an empty list when there are no
            // children of that type. Each Medicine constructor also builds its own substances, so
            // this step reaches one level deeper than the subheading's direct children.
            document.childrenByDocumentType(Medicine.DOCUMENT_TYPE).also {
                medicines = it.map { child -> Medicine(child) }
            }
            // Prescriptions are collected separately from medicines, so the relative order of
            // Medicine and Prescription children among the subheading's children is not kept in
            // either list.
            document.childrenByDocumentType(Prescription.DOCUMENT_TYPE).also {
                prescriptions = it.map { child -> Prescription(child) }
            }
        }

        /**
         * One drug entry under a subheading, with fourteen optional text fields plus a list of
         * Substance children.
         */
        class Medicine(document: GenericDocument) : GenericDocumentWrapper(document) {

            /**
             * The parent is qualified as Subheading.DOCUMENT_NORMALIZED_TYPE, which gives
             * "DEMedicalPlan.Subheading.Medicine".
             */
            companion object {
                const val DOCUMENT_TYPE = "Medicine"
                const val DOCUMENT_NORMALIZED_TYPE = "${Subheading.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }

            /**
             * Morning, Midday, Evening and Night are separate keys, each read into its own
             * nullable property; nothing here combines them into a schedule.
             */
            object FieldNames {
                const val DOSAGE_FORM = "DosageForm"
                const val DOSAGE_FORM_FREE_TEXT = "DosageFormFreeText"
                const val DOSAGE_FREE_TEXT = "DosageFreeText"
                const val DOSING_UNIT = "DosingUnit"
                const val DOSING_UNIT_FREE_TEXT = "DosingUnitFreeText"
                const val DRUG_NAME = "DrugName"
                const val EVENING = "Evening"
                const val GENERAL_NOTES = "GeneralNotes"
                const val MIDDAY = "Midday"
                const val MORNING = "Morning"
                const val NIGHT = "Night"
                const val PHARMACEUTICAL_NUMBER = "PharmaceuticalNumber"
                const val REASON_FOR_TREATMENT = "ReasonForTreatment"
                const val RELEVANT_INFO = "RelevantInfo"
            }

            /**
             * For example, DRUG_NAME becomes "DEMedicalPlan.Subheading.Medicine.DrugName".
             */
            object NormalizedFieldNames {
                const val DOSAGE_FORM = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DOSAGE_FORM}"
                const val DOSAGE_FORM_FREE_TEXT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DOSAGE_FORM_FREE_TEXT}"
                const val DOSAGE_FREE_TEXT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DOSAGE_FREE_TEXT}"
                const val DOSING_UNIT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DOSING_UNIT}"
                const val DOSING_UNIT_FREE_TEXT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DOSING_UNIT_FREE_TEXT}"
                const val DRUG_NAME = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.DRUG_NAME}"
                const val EVENING = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.EVENING}"
                const val GENERAL_NOTES = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GENERAL_NOTES}"
                const val MIDDAY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MIDDAY}"
                const val MORNING = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.MORNING}"
                const val NIGHT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.NIGHT}"
                const val PHARMACEUTICAL_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PHARMACEUTICAL_NUMBER}"
                const val REASON_FOR_TREATMENT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.REASON_FOR_TREATMENT}"
                const val RELEVANT_INFO = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.RELEVANT_INFO}"
            }

            /**
             * Medicine dosage form such as tablets or creams.
             */
            val dosageForm: TextFieldWrapper?

            /**
             * Free text dosage form.
             */
            val dosageFormFreeText: TextFieldWrapper?

            /**
             * Free text dosing information.
             */
            val dosageFreeText: TextFieldWrapper?

            /**
             * Unit in which the medicine should be administered.
             */
            val dosingUnit: TextFieldWrapper?

            /**
             * Free text dosing unit information.
             */
            val dosingUnitFreeText: TextFieldWrapper?

            /**
             * Name of the drug.
             */
            val drugName: TextFieldWrapper?

            /**
             * Information about consumption in the evening.
             */
            val evening: TextFieldWrapper?

            /**
             * Notes about consumption of the medicine.
             */
            val generalNotes: TextFieldWrapper?

            /**
             * Scheduled information about consumption at midday.
             */
            val midday: TextFieldWrapper?

            /**
             * Scheduled information about consumption in the morning.
             */
            val morning: TextFieldWrapper?

            /**
             * Scheduled information about consumption at night.
             */
            val night: TextFieldWrapper?

            /**
             * German pharmaceutical number.
             */
            val pharmaceuticalNumber: TextFieldWrapper?

            /**
             * Reason for the medical treatment.
             */
            val reasonForTreatment: TextFieldWrapper?

            /**
             * Relevant medicine information.
             */
            val relevantInfo: TextFieldWrapper?

            /**
             * Substances contained in the medicine.
             */
            val substances: List<Substance>


            /**
             * Returns "Medicine", the key Subheading's init uses to find these children.
             */
            override val requiredDocumentType: String get() = DOCUMENT_TYPE

            /**
             * Each text lookup is independent, so a medicine can carry, say, only a drug name,
             * with the other thirteen text properties null.
             */
            init {
                document.fieldByTypeName(FieldNames.DOSAGE_FORM).also {
                    dosageForm = it?.let { f -> TextFieldWrapper(f) }
                }
                document.fieldByTypeName(FieldNames.DOSAGE_FORM_FREE_TEXT).also {
                    dosageFormFreeText = it?.let { f -> TextFieldWrapper(f) }
                }
                document.fieldByTypeName(FieldNames.DOSAGE_FREE_TEXT).also {
                    dosageFreeText = it?.let { f -> TextFieldWrapper(f) }
                }
                document.fieldByTypeName(FieldNames.DOSING_UNIT).also {
                    dosingUnit = it?.let { f -> TextFieldWrapper(f) }
                }
                document.fieldByTypeName(FieldNames.DOSING_UNIT_FREE_TEXT).also {
                    dosingUnitFreeText = it?.let { f -> TextFieldWrapper(f) }
                }
                document.fieldByTypeName(FieldNames.DRUG_NAME).also {
                    drugName = it?.let { f -> TextFieldWrapper(f) }
                }
                document.fieldByTypeName(FieldNames.EVENING).also {
                    evening = it?.let { f -> TextFieldWrapper(f) }
                }
                // Unlike Subheading.generalNotes, this GeneralNotes field is read with
                // fieldByTypeName into a single nullable wrapper, not a list.
                document.fieldByTypeName(FieldNames.GENERAL_NOTES).also {
                    generalNotes = it?.let { f -> TextFieldWrapper(f) }
                }
                document.fieldByTypeName(FieldNames.MIDDAY).also {
                    midday = it?.let { f -> TextFieldWrapper(f) }
                }
                document.fieldByTypeName(FieldNames.MORNING).also {
                    morning = it?.let { f -> TextFieldWrapper(f) }
                }
                document.fieldByTypeName(FieldNames.NIGHT).also {
                    night = it?.let { f -> TextFieldWrapper(f) }
                }
                document.fieldByTypeName(FieldNames.PHARMACEUTICAL_NUMBER).also {
                    pharmaceuticalNumber = it?.let { f -> TextFieldWrapper(f) }
                }
                document.fieldByTypeName(FieldNames.REASON_FOR_TREATMENT).also {
                    reasonForTreatment = it?.let { f -> TextFieldWrapper(f) }
                }
                document.fieldByTypeName(FieldNames.RELEVANT_INFO).also {
                    relevantInfo = it?.let { f -> TextFieldWrapper(f) }
                }
                // Substances are built last. A medicine with no Substance children gets an empty
                // list, never null.
                document.childrenByDocumentType(Substance.DOCUMENT_TYPE).also {
                    substances = it.map { child -> Substance(child) }
                }
            }

            /**
             * Innermost wrapper, three levels below the plan, with two optional text fields and no
             * children.
             */
            class Substance(document: GenericDocument) : GenericDocumentWrapper(document) {

                /**
                 * DOCUMENT_NORMALIZED_TYPE chains all four levels:
                 * "DEMedicalPlan.Subheading.Medicine.Substance".
                 */
                companion object {
                    const val DOCUMENT_TYPE = "Substance"
                    const val DOCUMENT_NORMALIZED_TYPE = "${Medicine.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
                }

                object FieldNames {
                    const val ACTIVE_SUBSTANCE = "ActiveSubstance"
                    const val POTENCY = "Potency"
                }

                /**
                 * For example, POTENCY becomes
                 * "DEMedicalPlan.Subheading.Medicine.Substance.Potency".
                 */
                object NormalizedFieldNames {
                    const val ACTIVE_SUBSTANCE = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.ACTIVE_SUBSTANCE}"
                    const val POTENCY = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.POTENCY}"
                }


                /**
                 * Name of the active pharmacological substance within the medicine.
                 */
                val activeSubstance: TextFieldWrapper?

                /**
                 * Strength of the active substance contained in the medicine.
                 */
                val potency: TextFieldWrapper?


                override val requiredDocumentType: String get() = DOCUMENT_TYPE

                /**
                 * Each property is null when its field is absent, so a substance entry may have a
                 * name without a potency, or the reverse.
                 */
                init {
                    document.fieldByTypeName(FieldNames.ACTIVE_SUBSTANCE).also {
                        activeSubstance = it?.let { f -> TextFieldWrapper(f) }
                    }
                    document.fieldByTypeName(FieldNames.POTENCY).also {
                        potency = it?.let { f -> TextFieldWrapper(f) }
                    }
                }
            }
        }

        /**
         * Sibling of Medicine under a subheading, holding two optional text fields and no
         * children.
         */
        class Prescription(document: GenericDocument) : GenericDocumentWrapper(document) {

            /**
             * Evaluates to "DEMedicalPlan.Subheading.Prescription", which differs from Medicine's
             * name only in the last segment.
             */
            companion object {
                const val DOCUMENT_TYPE = "Prescription"
                const val DOCUMENT_NORMALIZED_TYPE = "${Subheading.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }

            object FieldNames {
                const val GENERAL_INFORMATION = "GeneralInformation"
                const val PRESCRIPTION_FREE_TEXT = "PrescriptionFreeText"
            }

            /**
             * For example, GENERAL_INFORMATION becomes
             * "DEMedicalPlan.Subheading.Prescription.GeneralInformation".
             */
            object NormalizedFieldNames {
                const val GENERAL_INFORMATION = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.GENERAL_INFORMATION}"
                const val PRESCRIPTION_FREE_TEXT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PRESCRIPTION_FREE_TEXT}"
            }


            /**
             * Information about the prescription.
             */
            val generalInformation: TextFieldWrapper?

            /**
             * Free text related to the prescription data.
             */
            val prescriptionFreeText: TextFieldWrapper?


            override val requiredDocumentType: String get() = DOCUMENT_TYPE

            /**
             * As in the other nested wrappers, each field is looked up on its own and left null
             * when missing.
             */
            init {
                document.fieldByTypeName(FieldNames.GENERAL_INFORMATION).also {
                    generalInformation = it?.let { f -> TextFieldWrapper(f) }
                }
                document.fieldByTypeName(FieldNames.PRESCRIPTION_FREE_TEXT).also {
                    prescriptionFreeText = it?.let { f -> TextFieldWrapper(f) }
                }
            }
        }
    }
}
