/*
 * Wraps an AAMVA document tree made of GenericDocument nodes in typed Kotlin accessors. The AAMVA
 * constructor reads three fields from the root node and looks up eleven child nodes by their plain
 * type name. It hands each child found to a nested wrapper class, whose own init reads that
 * child's fields into nullable TextFieldWrapper properties. DriverLicense, IDCard and
 * EnhancedDriverLicense get one shared field set from the open DLID base. Every lookup runs once,
 * inside the constructors. After that the objects only hold what was found, with null for each
 * optional field or child that is absent.
 */
package io.gallero.barcodescanner.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper

/**
 * Root wrapper. Construction throws a NullPointerException unless the node has fields typed
 * 'IssuerIdentificationNumber' and 'Version' and a child typed 'RawDocument'. Every other field
 * and child may be missing. The wrappers declared inside are plain nested classes, not inner ones.
 * None of them keeps a reference back to an AAMVA instance, and each one can also be built
 * directly from any GenericDocument.
 */
class AAMVA(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * DOCUMENT_TYPE is the plain type name that requiredDocumentType reports.
     * DOCUMENT_NORMALIZED_TYPE is the prefix of the dotted keys in NormalizedFieldNames. At the
     * root both are 'AAMVA'. In every nested wrapper that declares one, the normalized name is
     * 'AAMVA.' plus the wrapper's own type, for example 'AAMVA.TitleData'.
     */
    companion object {
        const val DOCUMENT_TYPE = "AAMVA"
        const val DOCUMENT_NORMALIZED_TYPE = "AAMVA"
    }

    /**
     * Type names that the root init passes to fieldByTypeName. Each value is the exact string a
     * field on the root node must carry. Renaming a constant touches only source code, but
     * changing its value changes which field is found.
     */
    object FieldNames {
        const val ISSUER_IDENTIFICATION_NUMBER = "IssuerIdentificationNumber"
        const val JURISDICTION_VERSION_NUMBER = "JurisdictionVersionNumber"
        const val VERSION = "Version"
    }

    /**
     * Root-level dotted keys built at compile time from the prefix and the plain name. For
     * example, VERSION = 'AAMVA' + '.' + 'Version' = 'AAMVA.Version'. Every operand is a const
     * String, so each result is itself a const and can appear in annotation arguments. The init
     * block never reads these; its lookups use FieldNames.
     */
    object NormalizedFieldNames {
        const val ISSUER_IDENTIFICATION_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ISSUER_IDENTIFICATION_NUMBER
        const val JURISDICTION_VERSION_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.JURISDICTION_VERSION_NUMBER
        const val VERSION = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VERSION
    }

    /**
     * Wraps the child node whose type is 'TitleData' and reads 27 text fields, all of them
     * optional. Names such as 'AddressCity' and 'VehicleMake' also appear in RegistrationData.
     * They don't collide, because each wrapper queries only the node it was built from. Adding a
     * field takes four edits: a FieldNames constant, its NormalizedFieldNames partner, a property,
     * and an init assignment.
     */
    class TitleData(document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * This companion shadows AAMVA's inside TitleData. The unqualified DOCUMENT_TYPE in
         * requiredDocumentType therefore resolves to 'TitleData', and the DOCUMENT_NORMALIZED_TYPE
         * used in NormalizedFieldNames resolves to 'AAMVA.TitleData'. Neither resolves to the
         * root's 'AAMVA'.
         */
        companion object {
            const val DOCUMENT_TYPE = "TitleData"
            /**
             * The normalized type spells out the full path from the root. The root init passes
             * only the plain DOCUMENT_TYPE to childByDocumentType, so changing this value changes
             * the dotted keys but not which child node is found.
             */
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.TitleData"
        }

        /**
         * This object also shadows AAMVA.FieldNames within TitleData, so the FieldNames references
         * in the init block below resolve here. Each value is its constant name in PascalCase; for
         * example, ODOMETER_READING_MILEAGE is 'OdometerReadingMileage'.
         */
        object FieldNames {
            const val ADDRESS_CITY = "AddressCity"
            const val ADDRESS_JURISDICTION_CODE = "AddressJurisdictionCode"
            const val ADDRESS_STREET = "AddressStreet"
            const val ADDRESS_ZIP_CODE = "AddressZipCode"
            const val BUSINESS_NAME = "BusinessName"
            const val FAMILY_NAME = "FamilyName"
            const val FIRST_LIEN_HOLDER_ID = "FirstLienHolderId"
            const val FIRST_LIEN_HOLDER_NAME = "FirstLienHolderName"
            const val GIVEN_NAME = "GivenName"
            const val NEW_USED_INDICATOR = "NewUsedIndicator"
            const val ODOMETER_DATE = "OdometerDate"
            const val ODOMETER_DISCLOSURE = "OdometerDisclosure"
            /**
             * Kilometre and mileage readings are separate keys that fill separate properties. No
             * code here converts one into the other or falls back from one to the other, so both,
             * one, or neither can be present.
             */
            const val ODOMETER_READING_KILOMETERS = "OdometerReadingKilometers"
            const val ODOMETER_READING_MILEAGE = "OdometerReadingMileage"
            const val PREVIOUS_TITLE_NUMBER = "PreviousTitleNumber"
            const val PREVIOUS_TITLING_JURISDICTION = "PreviousTitlingJurisdiction"
            const val TITLE_BRAND = "TitleBrand"
            const val TITLE_ISSUE_DATE = "TitleIssueDate"
            const val TITLE_NUMBER = "TitleNumber"
            const val TITLING_JURISDICTION = "TitlingJurisdiction"
            const val VEHICLE_BODY_STYLE = "VehicleBodyStyle"
            const val VEHICLE_COLOR = "VehicleColor"
            const val VEHICLE_IDENTIFICATION_NUMBER = "VehicleIdentificationNumber"
            const val VEHICLE_MAKE = "VehicleMake"
            const val VEHICLE_MODEL = "VehicleModel"
            const val VEHICLE_MODEL_YEAR = "VehicleModelYear"
            const val VEHICLE_PURCHASE_DATE = "VehiclePurchaseDate"
        }

        /**
         * Dotted keys for this wrapper. For example, ADDRESS_CITY = 'AAMVA.TitleData' + '.' +
         * 'AddressCity' = 'AAMVA.TitleData.AddressCity'. The same plain name in RegistrationData
         * becomes 'AAMVA.RegistrationData.AddressCity', so only the prefix tells the two keys
         * apart.
         */
        object NormalizedFieldNames {
            const val ADDRESS_CITY = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ADDRESS_CITY
            const val ADDRESS_JURISDICTION_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ADDRESS_JURISDICTION_CODE
            const val ADDRESS_STREET = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ADDRESS_STREET
            const val ADDRESS_ZIP_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ADDRESS_ZIP_CODE
            const val BUSINESS_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BUSINESS_NAME
            const val FAMILY_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.FAMILY_NAME
            const val FIRST_LIEN_HOLDER_ID = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.FIRST_LIEN_HOLDER_ID
            const val FIRST_LIEN_HOLDER_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.FIRST_LIEN_HOLDER_NAME
            const val GIVEN_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.GIVEN_NAME
            const val NEW_USED_INDICATOR = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.NEW_USED_INDICATOR
            const val ODOMETER_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ODOMETER_DATE
            const val ODOMETER_DISCLOSURE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ODOMETER_DISCLOSURE
            const val ODOMETER_READING_KILOMETERS = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ODOMETER_READING_KILOMETERS
            const val ODOMETER_READING_MILEAGE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ODOMETER_READING_MILEAGE
            const val PREVIOUS_TITLE_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PREVIOUS_TITLE_NUMBER
            const val PREVIOUS_TITLING_JURISDICTION = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PREVIOUS_TITLING_JURISDICTION
            const val TITLE_BRAND = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.TITLE_BRAND
            const val TITLE_ISSUE_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.TITLE_ISSUE_DATE
            const val TITLE_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.TITLE_NUMBER
            const val TITLING_JURISDICTION = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.TITLING_JURISDICTION
            const val VEHICLE_BODY_STYLE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_BODY_STYLE
            const val VEHICLE_COLOR = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_COLOR
            const val VEHICLE_IDENTIFICATION_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_IDENTIFICATION_NUMBER
            const val VEHICLE_MAKE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_MAKE
            const val VEHICLE_MODEL = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_MODEL
            const val VEHICLE_MODEL_YEAR = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_MODEL_YEAR
            const val VEHICLE_PURCHASE_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_PURCHASE_DATE
        }

        /**
         * Returns the constant 'TitleData', not the normalized 'AAMVA.TitleData'. The getter has
         * no backing field and only returns a compile-time constant. It therefore gives the right
         * value even when read from the superclass constructor, before this class's own init has
         * run.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        /**
         * Each property holds a TextFieldWrapper around the matching field, or null when the node
         * has no field with that type name. These are vals with backing fields assigned once in
         * init, so reading them later never queries the document again.
         */
        val addressCity: TextFieldWrapper?
        val addressJurisdictionCode: TextFieldWrapper?
        val addressStreet: TextFieldWrapper?
        val addressZipCode: TextFieldWrapper?
        val businessName: TextFieldWrapper?
        val familyName: TextFieldWrapper?
        val firstLienHolderId: TextFieldWrapper?
        val firstLienHolderName: TextFieldWrapper?
        val givenName: TextFieldWrapper?
        val newUsedIndicator: TextFieldWrapper?
        val odometerDate: TextFieldWrapper?
        val odometerDisclosure: TextFieldWrapper?
        val odometerReadingKilometers: TextFieldWrapper?
        val odometerReadingMileage: TextFieldWrapper?
        val previousTitleNumber: TextFieldWrapper?
        val previousTitlingJurisdiction: TextFieldWrapper?
        val titleBrand: TextFieldWrapper?
        val titleIssueDate: TextFieldWrapper?
        val titleNumber: TextFieldWrapper?
        val titlingJurisdiction: TextFieldWrapper?
        val vehicleBodyStyle: TextFieldWrapper?
        val vehicleColor: TextFieldWrapper?
        val vehicleIdentificationNumber: TextFieldWrapper?
        val vehicleMake: TextFieldWrapper?
        val vehicleModel: TextFieldWrapper?
        val vehicleModelYear: TextFieldWrapper?
        val vehiclePurchaseDate: TextFieldWrapper?

        init {
            // Every lookup follows one pattern. fieldByTypeName returns a nullable field, and
            // ?.let wraps it only when present, so a missing field leaves the property null
            // instead of throwing. Kotlin requires each val declared above without an initializer
            // to be assigned exactly once in this block. A new property left out here is a compile
            // error, not a silent null.
            val addressCityField = document.fieldByTypeName(FieldNames.ADDRESS_CITY)
            addressCity = addressCityField?.let { field ->
                TextFieldWrapper(field)
            }
            val addressJurisdictionCodeField = document.fieldByTypeName(FieldNames.ADDRESS_JURISDICTION_CODE)
            addressJurisdictionCode = addressJurisdictionCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            val addressStreetField = document.fieldByTypeName(FieldNames.ADDRESS_STREET)
            addressStreet = addressStreetField?.let { field ->
                TextFieldWrapper(field)
            }
            val addressZipCodeField = document.fieldByTypeName(FieldNames.ADDRESS_ZIP_CODE)
            addressZipCode = addressZipCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            // businessName is read independently of familyName and givenName. A node may yield a
            // business name, a person's name, both or neither, and this class doesn't choose
            // between them.
            val businessNameField = document.fieldByTypeName(FieldNames.BUSINESS_NAME)
            businessName = businessNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val familyNameField = document.fieldByTypeName(FieldNames.FAMILY_NAME)
            familyName = familyNameField?.let { field ->
                TextFieldWrapper(field)
            }
            // Only the first lien holder has keys in this class. A field on the node with any type
            // name not listed in FieldNames is not read by this wrapper.
            val firstLienHolderIdField = document.fieldByTypeName(FieldNames.FIRST_LIEN_HOLDER_ID)
            firstLienHolderId = firstLienHolderIdField?.let { field ->
                TextFieldWrapper(field)
            }
            val firstLienHolderNameField = document.fieldByTypeName(FieldNames.FIRST_LIEN_HOLDER_NAME)
            firstLienHolderName = firstLienHolderNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val givenNameField = document.fieldByTypeName(FieldNames.GIVEN_NAME)
            givenName = givenNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val newUsedIndicatorField = document.fieldByTypeName(FieldNames.NEW_USED_INDICATOR)
            newUsedIndicator = newUsedIndicatorField?.let { field ->
                TextFieldWrapper(field)
            }
            // Dates such as odometerDate, titleIssueDate and vehiclePurchaseDate stay as text
            // fields. This class parses no date and checks no format.
            val odometerDateField = document.fieldByTypeName(FieldNames.ODOMETER_DATE)
            odometerDate = odometerDateField?.let { field ->
                TextFieldWrapper(field)
            }
            val odometerDisclosureField = document.fieldByTypeName(FieldNames.ODOMETER_DISCLOSURE)
            odometerDisclosure = odometerDisclosureField?.let { field ->
                TextFieldWrapper(field)
            }
            val odometerReadingKilometersField = document.fieldByTypeName(FieldNames.ODOMETER_READING_KILOMETERS)
            odometerReadingKilometers = odometerReadingKilometersField?.let { field ->
                TextFieldWrapper(field)
            }
            val odometerReadingMileageField = document.fieldByTypeName(FieldNames.ODOMETER_READING_MILEAGE)
            odometerReadingMileage = odometerReadingMileageField?.let { field ->
                TextFieldWrapper(field)
            }
            // previousTitleNumber and previousTitlingJurisdiction are read independently of
            // titleNumber and titlingJurisdiction. Nothing requires the previous pair to be
            // present when the current pair is, or the other way round.
            val previousTitleNumberField = document.fieldByTypeName(FieldNames.PREVIOUS_TITLE_NUMBER)
            previousTitleNumber = previousTitleNumberField?.let { field ->
                TextFieldWrapper(field)
            }
            val previousTitlingJurisdictionField = document.fieldByTypeName(FieldNames.PREVIOUS_TITLING_JURISDICTION)
            previousTitlingJurisdiction = previousTitlingJurisdictionField?.let { field ->
                TextFieldWrapper(field)
            }
            val titleBrandField = document.fieldByTypeName(FieldNames.TITLE_BRAND)
            titleBrand = titleBrandField?.let { field ->
                TextFieldWrapper(field)
            }
            val titleIssueDateField = document.fieldByTypeName(FieldNames.TITLE_ISSUE_DATE)
            titleIssueDate = titleIssueDateField?.let { field ->
                TextFieldWrapper(field)
            }
            val titleNumberField = document.fieldByTypeName(FieldNames.TITLE_NUMBER)
            titleNumber = titleNumberField?.let { field ->
                TextFieldWrapper(field)
            }
            val titlingJurisdictionField = document.fieldByTypeName(FieldNames.TITLING_JURISDICTION)
            titlingJurisdiction = titlingJurisdictionField?.let { field ->
                TextFieldWrapper(field)
            }
            val vehicleBodyStyleField = document.fieldByTypeName(FieldNames.VEHICLE_BODY_STYLE)
            vehicleBodyStyle = vehicleBodyStyleField?.let { field ->
                TextFieldWrapper(field)
            }
            val vehicleColorField = document.fieldByTypeName(FieldNames.VEHICLE_COLOR)
            vehicleColor = vehicleColorField?.let { field ->
                TextFieldWrapper(field)
            }
            // The vehicle identification number is kept as a raw text field. This class checks
            // neither its length nor its characters.
            val vehicleIdentificationNumberField = document.fieldByTypeName(FieldNames.VEHICLE_IDENTIFICATION_NUMBER)
            vehicleIdentificationNumber = vehicleIdentificationNumberField?.let { field ->
                TextFieldWrapper(field)
            }
            val vehicleMakeField = document.fieldByTypeName(FieldNames.VEHICLE_MAKE)
            vehicleMake = vehicleMakeField?.let { field ->
                TextFieldWrapper(field)
            }
            val vehicleModelField = document.fieldByTypeName(FieldNames.VEHICLE_MODEL)
            vehicleModel = vehicleModelField?.let { field ->
                TextFieldWrapper(field)
            }
            // Model year is text as well. Any numeric conversion must handle both a null property
            // and text that isn't a number, since nothing here rules out either.
            val vehicleModelYearField = document.fieldByTypeName(FieldNames.VEHICLE_MODEL_YEAR)
            vehicleModelYear = vehicleModelYearField?.let { field ->
                TextFieldWrapper(field)
            }
            // The last of the 27 assignments. After it every val declared above is initialised and
            // construction of TitleData completes.
            val vehiclePurchaseDateField = document.fieldByTypeName(FieldNames.VEHICLE_PURCHASE_DATE)
            vehiclePurchaseDate = vehiclePurchaseDateField?.let { field ->
                TextFieldWrapper(field)
            }
        }

    }

    /**
     * Wraps the 'MotorCarrierData' child and reads six optional text fields. Its type names are
     * shorter than most other wrappers' ('City', 'Zip'), and the properties use the same short
     * forms.
     */
    class MotorCarrierData(document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * 'MotorCarrierData' is the string the root init passes to childByDocumentType. Changing
         * it changes which child node fills motorCarrierData on the root.
         */
        companion object {
            const val DOCUMENT_TYPE = "MotorCarrierData"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.MotorCarrierData"
        }

        /**
         * USDOT_NUMBER keeps its capitals in the value 'USDOTNumber', while the property is
         * usdotNumber. The lookup uses the value, so the property's spelling has no effect on what
         * is found.
         */
        object FieldNames {
            const val CARRIER_NAME = "CarrierName"
            const val CITY = "City"
            const val JURISDICTION = "Jurisdiction"
            const val STREET_ADDRESS = "StreetAddress"
            const val USDOT_NUMBER = "USDOTNumber"
            const val ZIP = "Zip"
        }

        /**
         * Example: ZIP = 'AAMVA.MotorCarrierData' + '.' + 'Zip' = 'AAMVA.MotorCarrierData.Zip'.
         * CITY gives 'AAMVA.MotorCarrierData.City', which doesn't clash with
         * RegistrantAndVehicleData's 'AAMVA.RegistrantAndVehicleData.City' even though both plain
         * names are 'City'.
         */
        object NormalizedFieldNames {
            const val CARRIER_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CARRIER_NAME
            const val CITY = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CITY
            const val JURISDICTION = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.JURISDICTION
            const val STREET_ADDRESS = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.STREET_ADDRESS
            const val USDOT_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.USDOT_NUMBER
            const val ZIP = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ZIP
        }

        /**
         * Same constant-getter pattern as the other wrappers, here returning 'MotorCarrierData'.
         * It is never null and never reads the document.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        /**
         * Six nullable properties, one per FieldNames entry and in the same order as the
         * constants.
         */
        val carrierName: TextFieldWrapper?
        val city: TextFieldWrapper?
        val jurisdiction: TextFieldWrapper?
        val streetAddress: TextFieldWrapper?
        val usdotNumber: TextFieldWrapper?
        val zip: TextFieldWrapper?

        init {
            // The six steps are independent. A missing carrier name doesn't stop city,
            // jurisdiction, street address, USDOT number or zip from being read.
            val carrierNameField = document.fieldByTypeName(FieldNames.CARRIER_NAME)
            carrierName = carrierNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val cityField = document.fieldByTypeName(FieldNames.CITY)
            city = cityField?.let { field ->
                TextFieldWrapper(field)
            }
            val jurisdictionField = document.fieldByTypeName(FieldNames.JURISDICTION)
            jurisdiction = jurisdictionField?.let { field ->
                TextFieldWrapper(field)
            }
            val streetAddressField = document.fieldByTypeName(FieldNames.STREET_ADDRESS)
            streetAddress = streetAddressField?.let { field ->
                TextFieldWrapper(field)
            }
            val usdotNumberField = document.fieldByTypeName(FieldNames.USDOT_NUMBER)
            usdotNumber = usdotNumberField?.let { field ->
                TextFieldWrapper(field)
            }
            val zipField = document.fieldByTypeName(FieldNames.ZIP)
            zip = zipField?.let { field ->
                TextFieldWrapper(field)
            }
        }

    }

    /**
     * Wraps the 'RawDocument' child. It declares no FieldNames, no NormalizedFieldNames and no
     * properties, so its content is reachable only through what GenericDocumentWrapper offers.
     * Unlike every other child, the root treats this one as mandatory.
     */
    class RawDocument(document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * The root init passes DOCUMENT_TYPE to childByDocumentType and applies !! to the result.
         * A tree without a child of this type name therefore fails AAMVA construction.
         */
        companion object {
            const val DOCUMENT_TYPE = "RawDocument"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.RawDocument"
        }

        /**
         * Returns 'RawDocument'. This override is the only member RawDocument adds to its base.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

    }

    /**
     * Wraps the 'RegistrationData' child: 22 optional text fields covering registrant names,
     * address, plate, dates and vehicle details. Several type names repeat ones in TitleData or
     * RegistrantAndVehicleData, but each wrapper reads only its own node.
     */
    class RegistrationData(document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * Only the plain 'RegistrationData' reaches childByDocumentType. 'AAMVA.RegistrationData'
         * serves solely as the prefix of the keys in NormalizedFieldNames.
         */
        companion object {
            const val DOCUMENT_TYPE = "RegistrationData"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.RegistrationData"
        }

        /**
         * The address and vehicle keys match TitleData's; for example, both use
         * 'VehicleBodyStyle'. The person names, however, carry a Registrant prefix
         * ('RegistrantFamilyName') in place of TitleData's plain 'FamilyName'.
         */
        object FieldNames {
            const val ADDRESS_CITY = "AddressCity"
            const val ADDRESS_JURISDICTION_CODE = "AddressJurisdictionCode"
            const val ADDRESS_STREET = "AddressStreet"
            const val ADDRESS_ZIP_CODE = "AddressZipCode"
            /**
             * 'Axles' is this class's key. VehicleData asks its own node for 'NumberOfAxles', so
             * code that collects axle counts from both wrappers must read two differently named
             * properties.
             */
            const val AXLES = "Axles"
            const val BUSINESS_NAME = "BusinessName"
            const val FUEL = "Fuel"
            const val GROSS_VEHICLE_WEIGHT = "GrossVehicleWeight"
            const val REGISTRANT_FAMILY_NAME = "RegistrantFamilyName"
            const val REGISTRANT_GIVEN_NAME = "RegistrantGivenName"
            /**
             * The key is 'RegistrationExpiryDate'. RegistrantAndVehicleData looks up
             * 'RegistrationExpirationDate', a different string, so the two constants are not
             * interchangeable.
             */
            const val REGISTRATION_EXPIRY_DATE = "RegistrationExpiryDate"
            const val REGISTRATION_ISSUE_DATE = "RegistrationIssueDate"
            const val REGISTRATION_PLATE_NUMBER = "RegistrationPlateNumber"
            const val REGISTRATION_WINDOW_STICKER_DECAL = "RegistrationWindowStickerDecal"
            const val REGISTRATION_YEAR = "RegistrationYear"
            const val VEHICLE_BODY_STYLE = "VehicleBodyStyle"
            const val VEHICLE_COLOR = "VehicleColor"
            const val VEHICLE_IDENTIFICATION_NUMBER = "VehicleIdentificationNumber"
            const val VEHICLE_MAKE = "VehicleMake"
            const val VEHICLE_MODEL = "VehicleModel"
            const val VEHICLE_MODEL_YEAR = "VehicleModelYear"
            const val VEHICLE_USE = "VehicleUse"
        }

        /**
         * Example: REGISTRATION_ISSUE_DATE = 'AAMVA.RegistrationData.RegistrationIssueDate'.
         * RegistrantAndVehicleData's constant of the same name gives
         * 'AAMVA.RegistrantAndVehicleData.RegistrationIssueDate', so equal constant names still
         * yield distinct keys.
         */
        object NormalizedFieldNames {
            const val ADDRESS_CITY = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ADDRESS_CITY
            const val ADDRESS_JURISDICTION_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ADDRESS_JURISDICTION_CODE
            const val ADDRESS_STREET = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ADDRESS_STREET
            const val ADDRESS_ZIP_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ADDRESS_ZIP_CODE
            const val AXLES = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.AXLES
            const val BUSINESS_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BUSINESS_NAME
            const val FUEL = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.FUEL
            const val GROSS_VEHICLE_WEIGHT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.GROSS_VEHICLE_WEIGHT
            const val REGISTRANT_FAMILY_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.REGISTRANT_FAMILY_NAME
            const val REGISTRANT_GIVEN_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.REGISTRANT_GIVEN_NAME
            const val REGISTRATION_EXPIRY_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.REGISTRATION_EXPIRY_DATE
            const val REGISTRATION_ISSUE_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.REGISTRATION_ISSUE_DATE
            const val REGISTRATION_PLATE_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.REGISTRATION_PLATE_NUMBER
            const val REGISTRATION_WINDOW_STICKER_DECAL = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.REGISTRATION_WINDOW_STICKER_DECAL
            const val REGISTRATION_YEAR = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.REGISTRATION_YEAR
            const val VEHICLE_BODY_STYLE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_BODY_STYLE
            const val VEHICLE_COLOR = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_COLOR
            const val VEHICLE_IDENTIFICATION_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_IDENTIFICATION_NUMBER
            const val VEHICLE_MAKE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_MAKE
            const val VEHICLE_MODEL = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_MODEL
            const val VEHICLE_MODEL_YEAR = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_MODEL_YEAR
            const val VEHICLE_USE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_USE
        }

        /**
         * Constant getter for 'RegistrationData'. Like every override in this file, it is
         * evaluated on each read and cannot be null.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        /**
         * 22 properties, each null unless the node has a field with the matching type name.
         */
        val addressCity: TextFieldWrapper?
        val addressJurisdictionCode: TextFieldWrapper?
        val addressStreet: TextFieldWrapper?
        val addressZipCode: TextFieldWrapper?
        val axles: TextFieldWrapper?
        val businessName: TextFieldWrapper?
        val fuel: TextFieldWrapper?
        val grossVehicleWeight: TextFieldWrapper?
        val registrantFamilyName: TextFieldWrapper?
        val registrantGivenName: TextFieldWrapper?
        val registrationExpiryDate: TextFieldWrapper?
        val registrationIssueDate: TextFieldWrapper?
        val registrationPlateNumber: TextFieldWrapper?
        val registrationWindowStickerDecal: TextFieldWrapper?
        val registrationYear: TextFieldWrapper?
        val vehicleBodyStyle: TextFieldWrapper?
        val vehicleColor: TextFieldWrapper?
        val vehicleIdentificationNumber: TextFieldWrapper?
        val vehicleMake: TextFieldWrapper?
        val vehicleModel: TextFieldWrapper?
        val vehicleModelYear: TextFieldWrapper?
        val vehicleUse: TextFieldWrapper?

        init {
            // Assignments follow the declaration order of the properties above. Kotlin doesn't
            // require that order, only that each val is assigned once before the block ends.
            val addressCityField = document.fieldByTypeName(FieldNames.ADDRESS_CITY)
            addressCity = addressCityField?.let { field ->
                TextFieldWrapper(field)
            }
            val addressJurisdictionCodeField = document.fieldByTypeName(FieldNames.ADDRESS_JURISDICTION_CODE)
            addressJurisdictionCode = addressJurisdictionCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            val addressStreetField = document.fieldByTypeName(FieldNames.ADDRESS_STREET)
            addressStreet = addressStreetField?.let { field ->
                TextFieldWrapper(field)
            }
            val addressZipCodeField = document.fieldByTypeName(FieldNames.ADDRESS_ZIP_CODE)
            addressZipCode = addressZipCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            val axlesField = document.fieldByTypeName(FieldNames.AXLES)
            axles = axlesField?.let { field ->
                TextFieldWrapper(field)
            }
            val businessNameField = document.fieldByTypeName(FieldNames.BUSINESS_NAME)
            businessName = businessNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val fuelField = document.fieldByTypeName(FieldNames.FUEL)
            fuel = fuelField?.let { field ->
                TextFieldWrapper(field)
            }
            val grossVehicleWeightField = document.fieldByTypeName(FieldNames.GROSS_VEHICLE_WEIGHT)
            grossVehicleWeight = grossVehicleWeightField?.let { field ->
                TextFieldWrapper(field)
            }
            // Registrant family and given names are two separate fields. No full name is assembled
            // from them here.
            val registrantFamilyNameField = document.fieldByTypeName(FieldNames.REGISTRANT_FAMILY_NAME)
            registrantFamilyName = registrantFamilyNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val registrantGivenNameField = document.fieldByTypeName(FieldNames.REGISTRANT_GIVEN_NAME)
            registrantGivenName = registrantGivenNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val registrationExpiryDateField = document.fieldByTypeName(FieldNames.REGISTRATION_EXPIRY_DATE)
            registrationExpiryDate = registrationExpiryDateField?.let { field ->
                TextFieldWrapper(field)
            }
            val registrationIssueDateField = document.fieldByTypeName(FieldNames.REGISTRATION_ISSUE_DATE)
            registrationIssueDate = registrationIssueDateField?.let { field ->
                TextFieldWrapper(field)
            }
            // registrationPlateNumber and registrationWindowStickerDecal are independent lookups;
            // having one doesn't imply the other.
            val registrationPlateNumberField = document.fieldByTypeName(FieldNames.REGISTRATION_PLATE_NUMBER)
            registrationPlateNumber = registrationPlateNumberField?.let { field ->
                TextFieldWrapper(field)
            }
            val registrationWindowStickerDecalField = document.fieldByTypeName(FieldNames.REGISTRATION_WINDOW_STICKER_DECAL)
            registrationWindowStickerDecal = registrationWindowStickerDecalField?.let { field ->
                TextFieldWrapper(field)
            }
            // registrationYear is read alongside the issue and expiry dates. Nothing here checks
            // that the year agrees with them.
            val registrationYearField = document.fieldByTypeName(FieldNames.REGISTRATION_YEAR)
            registrationYear = registrationYearField?.let { field ->
                TextFieldWrapper(field)
            }
            val vehicleBodyStyleField = document.fieldByTypeName(FieldNames.VEHICLE_BODY_STYLE)
            vehicleBodyStyle = vehicleBodyStyleField?.let { field ->
                TextFieldWrapper(field)
            }
            val vehicleColorField = document.fieldByTypeName(FieldNames.VEHICLE_COLOR)
            vehicleColor = vehicleColorField?.let { field ->
                TextFieldWrapper(field)
            }
            val vehicleIdentificationNumberField = document.fieldByTypeName(FieldNames.VEHICLE_IDENTIFICATION_NUMBER)
            vehicleIdentificationNumber = vehicleIdentificationNumberField?.let { field ->
                TextFieldWrapper(field)
            }
            val vehicleMakeField = document.fieldByTypeName(FieldNames.VEHICLE_MAKE)
            vehicleMake = vehicleMakeField?.let { field ->
                TextFieldWrapper(field)
            }
            val vehicleModelField = document.fieldByTypeName(FieldNames.VEHICLE_MODEL)
            vehicleModel = vehicleModelField?.let { field ->
                TextFieldWrapper(field)
            }
            val vehicleModelYearField = document.fieldByTypeName(FieldNames.VEHICLE_MODEL_YEAR)
            vehicleModelYear = vehicleModelYearField?.let { field ->
                TextFieldWrapper(field)
            }
            // The final assignment. No other wrapper in this file has a 'VehicleUse' key.
            val vehicleUseField = document.fieldByTypeName(FieldNames.VEHICLE_USE)
            vehicleUse = vehicleUseField?.let { field ->
                TextFieldWrapper(field)
            }
        }

    }

    /**
     * Wraps the 'RegistrantAndVehicleData' child: 19 optional text fields. Its address is a single
     * 'Address' field plus 'City', 'Jurisdiction' and 'ZipCode'. RegistrationData instead splits
     * it into 'AddressStreet', 'AddressCity', 'AddressJurisdictionCode' and 'AddressZipCode', so
     * reading addresses from both wrappers needs separate property names.
     */
    class RegistrantAndVehicleData(document: GenericDocument) : GenericDocumentWrapper(document) {

        companion object {
            /**
             * 'RegistrantAndVehicleData' is the string the root init passes to childByDocumentType
             * for this wrapper.
             */
            const val DOCUMENT_TYPE = "RegistrantAndVehicleData"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.RegistrantAndVehicleData"
        }

        /**
         * Model year here is 'ModelYear'. TitleData, RegistrationData and
         * VehicleSafetyInspectionData ask for 'VehicleModelYear', and VehicleData asks for
         * 'MakeYear'. A maintainer merging these must map three different keys.
         */
        object FieldNames {
            const val ADDRESS = "Address"
            /**
             * 'BaseJurisdictionRegisteredWeight' and 'GrossVehicleWeight' are separate keys.
             * Neither is derived from or checked against the other.
             */
            const val BASE_JURISDICTION_REGISTERED_WEIGHT = "BaseJurisdictionRegisteredWeight"
            const val CARRIER_NAME_REGISTRANT = "CarrierNameRegistrant"
            const val CITY = "City"
            const val GROSS_VEHICLE_WEIGHT = "GrossVehicleWeight"
            const val JURISDICTION = "Jurisdiction"
            const val MODEL_YEAR = "ModelYear"
            const val NUMBER_OF_SEATS = "NumberOfSeats"
            const val REGISTRATION_DECAL_NUMBER = "RegistrationDecalNumber"
            /**
             * Besides the issue and expiration dates, this class reads an enforcement date. All
             * three are read separately, and none is compared with another.
             */
            const val REGISTRATION_ENFORCEMENT_DATE = "RegistrationEnforcementDate"
            const val REGISTRATION_EXPIRATION_DATE = "RegistrationExpirationDate"
            const val REGISTRATION_ISSUE_DATE = "RegistrationIssueDate"
            const val REGISTRATION_PLATE_NUMBER = "RegistrationPlateNumber"
            const val REGISTRATION_YEAR = "RegistrationYear"
            const val TYPE_OF_VEHICLE = "TypeOfVehicle"
            const val UNIT_NUMBER = "UnitNumber"
            const val VEHICLE_IDENTIFICATION_NUMBER = "VehicleIdentificationNumber"
            const val VEHICLE_MAKE = "VehicleMake"
            const val ZIP_CODE = "ZipCode"
        }

        /**
         * Example: ZIP_CODE = 'AAMVA.RegistrantAndVehicleData' + '.' + 'ZipCode' =
         * 'AAMVA.RegistrantAndVehicleData.ZipCode'.
         */
        object NormalizedFieldNames {
            const val ADDRESS = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ADDRESS
            const val BASE_JURISDICTION_REGISTERED_WEIGHT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BASE_JURISDICTION_REGISTERED_WEIGHT
            const val CARRIER_NAME_REGISTRANT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CARRIER_NAME_REGISTRANT
            const val CITY = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CITY
            const val GROSS_VEHICLE_WEIGHT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.GROSS_VEHICLE_WEIGHT
            const val JURISDICTION = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.JURISDICTION
            const val MODEL_YEAR = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.MODEL_YEAR
            const val NUMBER_OF_SEATS = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.NUMBER_OF_SEATS
            const val REGISTRATION_DECAL_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.REGISTRATION_DECAL_NUMBER
            const val REGISTRATION_ENFORCEMENT_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.REGISTRATION_ENFORCEMENT_DATE
            const val REGISTRATION_EXPIRATION_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.REGISTRATION_EXPIRATION_DATE
            const val REGISTRATION_ISSUE_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.REGISTRATION_ISSUE_DATE
            const val REGISTRATION_PLATE_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.REGISTRATION_PLATE_NUMBER
            const val REGISTRATION_YEAR = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.REGISTRATION_YEAR
            const val TYPE_OF_VEHICLE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.TYPE_OF_VEHICLE
            const val UNIT_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.UNIT_NUMBER
            const val VEHICLE_IDENTIFICATION_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_IDENTIFICATION_NUMBER
            const val VEHICLE_MAKE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_MAKE
            const val ZIP_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ZIP_CODE
        }

        /**
         * Returns 'RegistrantAndVehicleData' from a constant, with no backing field.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        /**
         * 19 nullable properties in the same order as the FieldNames constants.
         */
        val address: TextFieldWrapper?
        val baseJurisdictionRegisteredWeight: TextFieldWrapper?
        val carrierNameRegistrant: TextFieldWrapper?
        val city: TextFieldWrapper?
        val grossVehicleWeight: TextFieldWrapper?
        val jurisdiction: TextFieldWrapper?
        val modelYear: TextFieldWrapper?
        val numberOfSeats: TextFieldWrapper?
        val registrationDecalNumber: TextFieldWrapper?
        val registrationEnforcementDate: TextFieldWrapper?
        val registrationExpirationDate: TextFieldWrapper?
        val registrationIssueDate: TextFieldWrapper?
        val registrationPlateNumber: TextFieldWrapper?
        val registrationYear: TextFieldWrapper?
        val typeOfVehicle: TextFieldWrapper?
        val unitNumber: TextFieldWrapper?
        val vehicleIdentificationNumber: TextFieldWrapper?
        val vehicleMake: TextFieldWrapper?
        val zipCode: TextFieldWrapper?

        init {
            // address takes the whole 'Address' field as one wrapper; nothing here splits it into
            // street lines.
            val addressField = document.fieldByTypeName(FieldNames.ADDRESS)
            address = addressField?.let { field ->
                TextFieldWrapper(field)
            }
            val baseJurisdictionRegisteredWeightField = document.fieldByTypeName(FieldNames.BASE_JURISDICTION_REGISTERED_WEIGHT)
            baseJurisdictionRegisteredWeight = baseJurisdictionRegisteredWeightField?.let { field ->
                TextFieldWrapper(field)
            }
            // carrierNameRegistrant reads 'CarrierNameRegistrant', which is a different key from
            // MotorCarrierData's 'CarrierName', and it is read on a different node.
            val carrierNameRegistrantField = document.fieldByTypeName(FieldNames.CARRIER_NAME_REGISTRANT)
            carrierNameRegistrant = carrierNameRegistrantField?.let { field ->
                TextFieldWrapper(field)
            }
            val cityField = document.fieldByTypeName(FieldNames.CITY)
            city = cityField?.let { field ->
                TextFieldWrapper(field)
            }
            val grossVehicleWeightField = document.fieldByTypeName(FieldNames.GROSS_VEHICLE_WEIGHT)
            grossVehicleWeight = grossVehicleWeightField?.let { field ->
                TextFieldWrapper(field)
            }
            val jurisdictionField = document.fieldByTypeName(FieldNames.JURISDICTION)
            jurisdiction = jurisdictionField?.let { field ->
                TextFieldWrapper(field)
            }
            val modelYearField = document.fieldByTypeName(FieldNames.MODEL_YEAR)
            modelYear = modelYearField?.let { field ->
                TextFieldWrapper(field)
            }
            // numberOfSeats is a text field like the rest. A caller wanting a count must convert
            // it and handle null.
            val numberOfSeatsField = document.fieldByTypeName(FieldNames.NUMBER_OF_SEATS)
            numberOfSeats = numberOfSeatsField?.let { field ->
                TextFieldWrapper(field)
            }
            val registrationDecalNumberField = document.fieldByTypeName(FieldNames.REGISTRATION_DECAL_NUMBER)
            registrationDecalNumber = registrationDecalNumberField?.let { field ->
                TextFieldWrapper(field)
            }
            val registrationEnforcementDateField = document.fieldByTypeName(FieldNames.REGISTRATION_ENFORCEMENT_DATE)
            registrationEnforcementDate = registrationEnforcementDateField?.let { field ->
                TextFieldWrapper(field)
            }
            val registrationExpirationDateField = document.fieldByTypeName(FieldNames.REGISTRATION_EXPIRATION_DATE)
            registrationExpirationDate = registrationExpirationDateField?.let { field ->
                TextFieldWrapper(field)
            }
            val registrationIssueDateField = document.fieldByTypeName(FieldNames.REGISTRATION_ISSUE_DATE)
            registrationIssueDate = registrationIssueDateField?.let { field ->
                TextFieldWrapper(field)
            }
            val registrationPlateNumberField = document.fieldByTypeName(FieldNames.REGISTRATION_PLATE_NUMBER)
            registrationPlateNumber = registrationPlateNumberField?.let { field ->
                TextFieldWrapper(field)
            }
            val registrationYearField = document.fieldByTypeName(FieldNames.REGISTRATION_YEAR)
            registrationYear = registrationYearField?.let { field ->
                TextFieldWrapper(field)
            }
            val typeOfVehicleField = document.fieldByTypeName(FieldNames.TYPE_OF_VEHICLE)
            typeOfVehicle = typeOfVehicleField?.let { field ->
                TextFieldWrapper(field)
            }
            val unitNumberField = document.fieldByTypeName(FieldNames.UNIT_NUMBER)
            unitNumber = unitNumberField?.let { field ->
                TextFieldWrapper(field)
            }
            val vehicleIdentificationNumberField = document.fieldByTypeName(FieldNames.VEHICLE_IDENTIFICATION_NUMBER)
            vehicleIdentificationNumber = vehicleIdentificationNumberField?.let { field ->
                TextFieldWrapper(field)
            }
            val vehicleMakeField = document.fieldByTypeName(FieldNames.VEHICLE_MAKE)
            vehicleMake = vehicleMakeField?.let { field ->
                TextFieldWrapper(field)
            }
            // The last of the 19 assignments, after which every property has its final value.
            val zipCodeField = document.fieldByTypeName(FieldNames.ZIP_CODE)
            zipCode = zipCodeField?.let { field ->
                TextFieldWrapper(field)
            }
        }

    }

    /**
     * Wraps the 'VehicleSafetyInspectionData' child: twelve optional text fields about an
     * inspection and the vehicle inspected.
     */
    class VehicleSafetyInspectionData(document: GenericDocument) : GenericDocumentWrapper(document) {

        companion object {
            /**
             * 'VehicleSafetyInspectionData' is what the root init passes to childByDocumentType.
             * The normalized form 'AAMVA.VehicleSafetyInspectionData' serves only as the key
             * prefix.
             */
            const val DOCUMENT_TYPE = "VehicleSafetyInspectionData"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.VehicleSafetyInspectionData"
        }

        /**
         * Most values carry an 'Inspection' prefix, for example 'InspectionStationNumber'.
         * INSPECTOR_IDENTIFICATION_NUMBER is 'InspectorIdentificationNumber', with 'Inspector', so
         * a search for 'Inspection' misses it.
         */
        object FieldNames {
            const val INSPECTION_ADDRESS = "InspectionAddress"
            const val INSPECTION_AIR_POLLUTION_DEVICE_CONDITIONS = "InspectionAirPollutionDeviceConditions"
            const val INSPECTION_FACILITY_IDENTIFIER = "InspectionFacilityIdentifier"
            /**
             * 'InspectionFormOrStickerNumberCurrent' and 'InspectionFormOrStickerNumberPrevious'
             * are two keys that fill two properties. The previous number is read even when the
             * current one is absent.
             */
            const val INSPECTION_FORM_OR_STICKER_NUMBER_CURRENT = "InspectionFormOrStickerNumberCurrent"
            const val INSPECTION_FORM_OR_STICKER_NUMBER_PREVIOUS = "InspectionFormOrStickerNumberPrevious"
            const val INSPECTION_SMOG_CERTIFICATE_INDICATOR = "InspectionSmogCertificateIndicator"
            const val INSPECTION_STATION_NUMBER = "InspectionStationNumber"
            const val INSPECTOR_IDENTIFICATION_NUMBER = "InspectorIdentificationNumber"
            const val ODOMETER_READING_AT_INSPECTION = "OdometerReadingAtInspection"
            /**
             * Body style here is 'VehicleBodyType'. TitleData and RegistrationData use
             * 'VehicleBodyStyle', and VehicleData uses 'BodyStyle'.
             */
            const val VEHICLE_BODY_TYPE = "VehicleBodyType"
            const val VEHICLE_MAKE = "VehicleMake"
            const val VEHICLE_MODEL_YEAR = "VehicleModelYear"
        }

        /**
         * Example: ODOMETER_READING_AT_INSPECTION =
         * 'AAMVA.VehicleSafetyInspectionData.OdometerReadingAtInspection'.
         */
        object NormalizedFieldNames {
            const val INSPECTION_ADDRESS = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.INSPECTION_ADDRESS
            const val INSPECTION_AIR_POLLUTION_DEVICE_CONDITIONS = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.INSPECTION_AIR_POLLUTION_DEVICE_CONDITIONS
            const val INSPECTION_FACILITY_IDENTIFIER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.INSPECTION_FACILITY_IDENTIFIER
            const val INSPECTION_FORM_OR_STICKER_NUMBER_CURRENT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.INSPECTION_FORM_OR_STICKER_NUMBER_CURRENT
            const val INSPECTION_FORM_OR_STICKER_NUMBER_PREVIOUS = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.INSPECTION_FORM_OR_STICKER_NUMBER_PREVIOUS
            const val INSPECTION_SMOG_CERTIFICATE_INDICATOR = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.INSPECTION_SMOG_CERTIFICATE_INDICATOR
            const val INSPECTION_STATION_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.INSPECTION_STATION_NUMBER
            const val INSPECTOR_IDENTIFICATION_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.INSPECTOR_IDENTIFICATION_NUMBER
            const val ODOMETER_READING_AT_INSPECTION = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ODOMETER_READING_AT_INSPECTION
            const val VEHICLE_BODY_TYPE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_BODY_TYPE
            const val VEHICLE_MAKE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_MAKE
            const val VEHICLE_MODEL_YEAR = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_MODEL_YEAR
        }

        /**
         * Constant getter returning 'VehicleSafetyInspectionData'.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        /**
         * Twelve nullable properties, one per FieldNames constant.
         */
        val inspectionAddress: TextFieldWrapper?
        val inspectionAirPollutionDeviceConditions: TextFieldWrapper?
        val inspectionFacilityIdentifier: TextFieldWrapper?
        val inspectionFormOrStickerNumberCurrent: TextFieldWrapper?
        val inspectionFormOrStickerNumberPrevious: TextFieldWrapper?
        val inspectionSmogCertificateIndicator: TextFieldWrapper?
        val inspectionStationNumber: TextFieldWrapper?
        val inspectorIdentificationNumber: TextFieldWrapper?
        val odometerReadingAtInspection: TextFieldWrapper?
        val vehicleBodyType: TextFieldWrapper?
        val vehicleMake: TextFieldWrapper?
        val vehicleModelYear: TextFieldWrapper?

        init {
            // Each step wraps its field only when fieldByTypeName finds one. A node carrying none
            // of the twelve keys still constructs, with every property null.
            val inspectionAddressField = document.fieldByTypeName(FieldNames.INSPECTION_ADDRESS)
            inspectionAddress = inspectionAddressField?.let { field ->
                TextFieldWrapper(field)
            }
            val inspectionAirPollutionDeviceConditionsField = document.fieldByTypeName(FieldNames.INSPECTION_AIR_POLLUTION_DEVICE_CONDITIONS)
            inspectionAirPollutionDeviceConditions = inspectionAirPollutionDeviceConditionsField?.let { field ->
                TextFieldWrapper(field)
            }
            val inspectionFacilityIdentifierField = document.fieldByTypeName(FieldNames.INSPECTION_FACILITY_IDENTIFIER)
            inspectionFacilityIdentifier = inspectionFacilityIdentifierField?.let { field ->
                TextFieldWrapper(field)
            }
            val inspectionFormOrStickerNumberCurrentField = document.fieldByTypeName(FieldNames.INSPECTION_FORM_OR_STICKER_NUMBER_CURRENT)
            inspectionFormOrStickerNumberCurrent = inspectionFormOrStickerNumberCurrentField?.let { field ->
                TextFieldWrapper(field)
            }
            val inspectionFormOrStickerNumberPreviousField = document.fieldByTypeName(FieldNames.INSPECTION_FORM_OR_STICKER_NUMBER_PREVIOUS)
            inspectionFormOrStickerNumberPrevious = inspectionFormOrStickerNumberPreviousField?.let { field ->
                TextFieldWrapper(field)
            }
            // The smog certificate indicator stays a text field; it is not turned into a Boolean
            // here.
            val inspectionSmogCertificateIndicatorField = document.fieldByTypeName(FieldNames.INSPECTION_SMOG_CERTIFICATE_INDICATOR)
            inspectionSmogCertificateIndicator = inspectionSmogCertificateIndicatorField?.let { field ->
                TextFieldWrapper(field)
            }
            val inspectionStationNumberField = document.fieldByTypeName(FieldNames.INSPECTION_STATION_NUMBER)
            inspectionStationNumber = inspectionStationNumberField?.let { field ->
                TextFieldWrapper(field)
            }
            val inspectorIdentificationNumberField = document.fieldByTypeName(FieldNames.INSPECTOR_IDENTIFICATION_NUMBER)
            inspectorIdentificationNumber = inspectorIdentificationNumberField?.let { field ->
                TextFieldWrapper(field)
            }
            // The reading at inspection is this node's own key. It is unrelated to TitleData's
            // odometer properties, which come from a different child.
            val odometerReadingAtInspectionField = document.fieldByTypeName(FieldNames.ODOMETER_READING_AT_INSPECTION)
            odometerReadingAtInspection = odometerReadingAtInspectionField?.let { field ->
                TextFieldWrapper(field)
            }
            val vehicleBodyTypeField = document.fieldByTypeName(FieldNames.VEHICLE_BODY_TYPE)
            vehicleBodyType = vehicleBodyTypeField?.let { field ->
                TextFieldWrapper(field)
            }
            val vehicleMakeField = document.fieldByTypeName(FieldNames.VEHICLE_MAKE)
            vehicleMake = vehicleMakeField?.let { field ->
                TextFieldWrapper(field)
            }
            val vehicleModelYearField = document.fieldByTypeName(FieldNames.VEHICLE_MODEL_YEAR)
            vehicleModelYear = vehicleModelYearField?.let { field ->
                TextFieldWrapper(field)
            }
        }

    }

    /**
     * Wraps the 'VehicleOwnerData' child: 22 optional text fields for a first owner, a second
     * owner, a mailing address and a residence address. Each field is read separately.
     */
    class VehicleOwnerData(document: GenericDocument) : GenericDocumentWrapper(document) {

        companion object {
            const val DOCUMENT_TYPE = "VehicleOwnerData"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.VehicleOwnerData"
        }

        /**
         * Owner keys come in matched first/second pairs, for example 'FirstOwnerLastName' and
         * 'SecondOwnerLastName'. ID number, legal status and each name part exist for both owners.
         */
        object FieldNames {
            const val FIRST_OWNER_ID_NUMBER = "FirstOwnerIdNumber"
            const val FIRST_OWNER_LAST_NAME = "FirstOwnerLastName"
            const val FIRST_OWNER_LEGAL_STATUS = "FirstOwnerLegalStatus"
            const val FIRST_OWNER_MIDDLE_NAME = "FirstOwnerMiddleName"
            /**
             * 'FirstOwnerName' and 'FirstOwnerTotalName' are distinct keys. The total name is read
             * from its own field, not built from the parts.
             */
            const val FIRST_OWNER_NAME = "FirstOwnerName"
            const val FIRST_OWNER_TOTAL_NAME = "FirstOwnerTotalName"
            /**
             * Address lines are numbered in both the value and the property ('MailingAddress1'
             * becomes mailingAddress1). The underscore before the digit in MAILING_ADDRESS_1 does
             * not appear in the string.
             */
            const val MAILING_ADDRESS_1 = "MailingAddress1"
            const val MAILING_ADDRESS_2 = "MailingAddress2"
            const val MAILING_CITY = "MailingCity"
            const val MAILING_JURISDICTION_CODE = "MailingJurisdictionCode"
            const val MAILING_ZIP_CODE = "MailingZipCode"
            const val RESIDENCE_ADDRESS_1 = "ResidenceAddress1"
            const val RESIDENCE_ADDRESS_2 = "ResidenceAddress2"
            const val RESIDENCE_CITY = "ResidenceCity"
            const val RESIDENCE_JURISDICTION_CODE = "ResidenceJurisdictionCode"
            const val RESIDENCE_ZIP_CODE = "ResidenceZipCode"
            const val SECOND_OWNER_ID_NUMBER = "SecondOwnerIdNumber"
            const val SECOND_OWNER_LAST_NAME = "SecondOwnerLastName"
            const val SECOND_OWNER_LEGAL_STATUS = "SecondOwnerLegalStatus"
            const val SECOND_OWNER_MIDDLE_NAME = "SecondOwnerMiddleName"
            const val SECOND_OWNER_NAME = "SecondOwnerName"
            const val SECOND_OWNER_TOTAL_NAME = "SecondOwnerTotalName"
        }

        /**
         * Example: RESIDENCE_ZIP_CODE = 'AAMVA.VehicleOwnerData' + '.' + 'ResidenceZipCode' =
         * 'AAMVA.VehicleOwnerData.ResidenceZipCode'.
         */
        object NormalizedFieldNames {
            const val FIRST_OWNER_ID_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.FIRST_OWNER_ID_NUMBER
            const val FIRST_OWNER_LAST_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.FIRST_OWNER_LAST_NAME
            const val FIRST_OWNER_LEGAL_STATUS = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.FIRST_OWNER_LEGAL_STATUS
            const val FIRST_OWNER_MIDDLE_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.FIRST_OWNER_MIDDLE_NAME
            const val FIRST_OWNER_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.FIRST_OWNER_NAME
            const val FIRST_OWNER_TOTAL_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.FIRST_OWNER_TOTAL_NAME
            const val MAILING_ADDRESS_1 = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.MAILING_ADDRESS_1
            const val MAILING_ADDRESS_2 = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.MAILING_ADDRESS_2
            const val MAILING_CITY = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.MAILING_CITY
            const val MAILING_JURISDICTION_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.MAILING_JURISDICTION_CODE
            const val MAILING_ZIP_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.MAILING_ZIP_CODE
            const val RESIDENCE_ADDRESS_1 = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.RESIDENCE_ADDRESS_1
            const val RESIDENCE_ADDRESS_2 = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.RESIDENCE_ADDRESS_2
            const val RESIDENCE_CITY = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.RESIDENCE_CITY
            const val RESIDENCE_JURISDICTION_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.RESIDENCE_JURISDICTION_CODE
            const val RESIDENCE_ZIP_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.RESIDENCE_ZIP_CODE
            const val SECOND_OWNER_ID_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SECOND_OWNER_ID_NUMBER
            const val SECOND_OWNER_LAST_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SECOND_OWNER_LAST_NAME
            const val SECOND_OWNER_LEGAL_STATUS = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SECOND_OWNER_LEGAL_STATUS
            const val SECOND_OWNER_MIDDLE_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SECOND_OWNER_MIDDLE_NAME
            const val SECOND_OWNER_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SECOND_OWNER_NAME
            const val SECOND_OWNER_TOTAL_NAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SECOND_OWNER_TOTAL_NAME
        }

        /**
         * Returns 'VehicleOwnerData' from a constant.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        /**
         * 22 nullable properties, grouped as first owner, mailing, residence, then second owner.
         */
        val firstOwnerIdNumber: TextFieldWrapper?
        val firstOwnerLastName: TextFieldWrapper?
        val firstOwnerLegalStatus: TextFieldWrapper?
        val firstOwnerMiddleName: TextFieldWrapper?
        val firstOwnerName: TextFieldWrapper?
        val firstOwnerTotalName: TextFieldWrapper?
        val mailingAddress1: TextFieldWrapper?
        val mailingAddress2: TextFieldWrapper?
        val mailingCity: TextFieldWrapper?
        val mailingJurisdictionCode: TextFieldWrapper?
        val mailingZipCode: TextFieldWrapper?
        val residenceAddress1: TextFieldWrapper?
        val residenceAddress2: TextFieldWrapper?
        val residenceCity: TextFieldWrapper?
        val residenceJurisdictionCode: TextFieldWrapper?
        val residenceZipCode: TextFieldWrapper?
        val secondOwnerIdNumber: TextFieldWrapper?
        val secondOwnerLastName: TextFieldWrapper?
        val secondOwnerLegalStatus: TextFieldWrapper?
        val secondOwnerMiddleName: TextFieldWrapper?
        val secondOwnerName: TextFieldWrapper?
        val secondOwnerTotalName: TextFieldWrapper?

        init {
            // The first-owner lookups come first, then mailing, residence and second owner. Each
            // property stands alone, so second-owner values can be present while first-owner ones
            // are null.
            val firstOwnerIdNumberField = document.fieldByTypeName(FieldNames.FIRST_OWNER_ID_NUMBER)
            firstOwnerIdNumber = firstOwnerIdNumberField?.let { field ->
                TextFieldWrapper(field)
            }
            val firstOwnerLastNameField = document.fieldByTypeName(FieldNames.FIRST_OWNER_LAST_NAME)
            firstOwnerLastName = firstOwnerLastNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val firstOwnerLegalStatusField = document.fieldByTypeName(FieldNames.FIRST_OWNER_LEGAL_STATUS)
            firstOwnerLegalStatus = firstOwnerLegalStatusField?.let { field ->
                TextFieldWrapper(field)
            }
            val firstOwnerMiddleNameField = document.fieldByTypeName(FieldNames.FIRST_OWNER_MIDDLE_NAME)
            firstOwnerMiddleName = firstOwnerMiddleNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val firstOwnerNameField = document.fieldByTypeName(FieldNames.FIRST_OWNER_NAME)
            firstOwnerName = firstOwnerNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val firstOwnerTotalNameField = document.fieldByTypeName(FieldNames.FIRST_OWNER_TOTAL_NAME)
            firstOwnerTotalName = firstOwnerTotalNameField?.let { field ->
                TextFieldWrapper(field)
            }
            // Mailing and residence addresses are separate sets of five keys each. One is never
            // copied into the other when missing.
            val mailingAddress1Field = document.fieldByTypeName(FieldNames.MAILING_ADDRESS_1)
            mailingAddress1 = mailingAddress1Field?.let { field ->
                TextFieldWrapper(field)
            }
            val mailingAddress2Field = document.fieldByTypeName(FieldNames.MAILING_ADDRESS_2)
            mailingAddress2 = mailingAddress2Field?.let { field ->
                TextFieldWrapper(field)
            }
            val mailingCityField = document.fieldByTypeName(FieldNames.MAILING_CITY)
            mailingCity = mailingCityField?.let { field ->
                TextFieldWrapper(field)
            }
            val mailingJurisdictionCodeField = document.fieldByTypeName(FieldNames.MAILING_JURISDICTION_CODE)
            mailingJurisdictionCode = mailingJurisdictionCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            val mailingZipCodeField = document.fieldByTypeName(FieldNames.MAILING_ZIP_CODE)
            mailingZipCode = mailingZipCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            val residenceAddress1Field = document.fieldByTypeName(FieldNames.RESIDENCE_ADDRESS_1)
            residenceAddress1 = residenceAddress1Field?.let { field ->
                TextFieldWrapper(field)
            }
            val residenceAddress2Field = document.fieldByTypeName(FieldNames.RESIDENCE_ADDRESS_2)
            residenceAddress2 = residenceAddress2Field?.let { field ->
                TextFieldWrapper(field)
            }
            val residenceCityField = document.fieldByTypeName(FieldNames.RESIDENCE_CITY)
            residenceCity = residenceCityField?.let { field ->
                TextFieldWrapper(field)
            }
            val residenceJurisdictionCodeField = document.fieldByTypeName(FieldNames.RESIDENCE_JURISDICTION_CODE)
            residenceJurisdictionCode = residenceJurisdictionCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            val residenceZipCodeField = document.fieldByTypeName(FieldNames.RESIDENCE_ZIP_CODE)
            residenceZipCode = residenceZipCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            // Second-owner lookups mirror the six first-owner ones key for key, differing only in
            // the 'Second' prefix.
            val secondOwnerIdNumberField = document.fieldByTypeName(FieldNames.SECOND_OWNER_ID_NUMBER)
            secondOwnerIdNumber = secondOwnerIdNumberField?.let { field ->
                TextFieldWrapper(field)
            }
            val secondOwnerLastNameField = document.fieldByTypeName(FieldNames.SECOND_OWNER_LAST_NAME)
            secondOwnerLastName = secondOwnerLastNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val secondOwnerLegalStatusField = document.fieldByTypeName(FieldNames.SECOND_OWNER_LEGAL_STATUS)
            secondOwnerLegalStatus = secondOwnerLegalStatusField?.let { field ->
                TextFieldWrapper(field)
            }
            val secondOwnerMiddleNameField = document.fieldByTypeName(FieldNames.SECOND_OWNER_MIDDLE_NAME)
            secondOwnerMiddleName = secondOwnerMiddleNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val secondOwnerNameField = document.fieldByTypeName(FieldNames.SECOND_OWNER_NAME)
            secondOwnerName = secondOwnerNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val secondOwnerTotalNameField = document.fieldByTypeName(FieldNames.SECOND_OWNER_TOTAL_NAME)
            secondOwnerTotalName = secondOwnerTotalNameField?.let { field ->
                TextFieldWrapper(field)
            }
        }

    }

    /**
     * Wraps the 'VehicleData' child: 29 optional text fields on the vehicle's build, status and
     * related indicators.
     */
    class VehicleData(document: GenericDocument) : GenericDocumentWrapper(document) {

        companion object {
            /**
             * The root init passes 'VehicleData' to childByDocumentType to fill its vehicleData
             * property.
             */
            const val DOCUMENT_TYPE = "VehicleData"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.VehicleData"
        }

        /**
         * This is the only wrapper with both 'VehicleIdentificationNumber' and 'VehicleIdNumber'.
         * They are two distinct keys, looked up separately, and neither property falls back to the
         * other.
         */
        object FieldNames {
            const val BODY_STYLE = "BodyStyle"
            /**
             * The junked, recovered and stolen dates sit beside 'JunkedIndicator' and
             * 'StolenIndicator'. Each is its own key, and no date is tied to an indicator by the
             * code.
             */
            const val DATE_JUNKED = "DateJunked"
            const val DATE_RECOVERED = "DateRecovered"
            const val DATE_STOLEN = "DateStolen"
            /**
             * 'EngineDisplacement' and 'EngineSize' are separate keys, read into separate
             * properties.
             */
            const val ENGINE_DISPLACEMENT = "EngineDisplacement"
            const val ENGINE_SIZE = "EngineSize"
            const val FUEL_TYPE = "FuelType"
            const val HORSEPOWER = "Horsepower"
            /**
             * IFTA_INDICATOR and IRP_INDICATOR keep their capitals in the values 'IFTAIndicator'
             * and 'IRPIndicator', while the properties are iftaIndicator and irpIndicator.
             */
            const val IFTA_INDICATOR = "IFTAIndicator"
            const val IRP_INDICATOR = "IRPIndicator"
            const val JUNKED_INDICATOR = "JunkedIndicator"
            const val MAJOR_CODE = "MajorCode"
            const val MAKE_YEAR = "MakeYear"
            const val MANUFACTURE_GROSS_WEIGHT = "ManufactureGrossWeight"
            const val MINOR_CODE = "MinorCode"
            const val MSRP = "MSRP"
            const val NUMBER_OF_AXLES = "NumberOfAxles"
            const val NUMBER_OF_CYLINDERS = "NumberOfCylinders"
            const val NUMBER_OF_DOORS = "NumberOfDoors"
            const val STOLEN_INDICATOR = "StolenIndicator"
            const val TRANSMISSION_CODE = "TransmissionCode"
            const val UNLADEN_WEIGHT = "UnladenWeight"
            const val VEHICLE_IDENTIFICATION_NUMBER = "VehicleIdentificationNumber"
            const val VEHICLE_ID_NUMBER = "VehicleIdNumber"
            const val VEHICLE_MAKE = "VehicleMake"
            const val VEHICLE_MODEL = "VehicleModel"
            const val VEHICLE_STATUS_CODE = "VehicleStatusCode"
            const val VEHICLE_TYPE_CODE = "VehicleTypeCode"
            const val VLT_CLAC_FROM_DATE = "VLTClacFromDate"
        }

        /**
         * Example: MSRP = 'AAMVA.VehicleData' + '.' + 'MSRP' = 'AAMVA.VehicleData.MSRP'. Acronym
         * keys keep their capitals inside the dotted form too.
         */
        object NormalizedFieldNames {
            const val BODY_STYLE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BODY_STYLE
            const val DATE_JUNKED = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DATE_JUNKED
            const val DATE_RECOVERED = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DATE_RECOVERED
            const val DATE_STOLEN = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.DATE_STOLEN
            const val ENGINE_DISPLACEMENT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ENGINE_DISPLACEMENT
            const val ENGINE_SIZE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ENGINE_SIZE
            const val FUEL_TYPE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.FUEL_TYPE
            const val HORSEPOWER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.HORSEPOWER
            const val IFTA_INDICATOR = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.IFTA_INDICATOR
            const val IRP_INDICATOR = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.IRP_INDICATOR
            const val JUNKED_INDICATOR = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.JUNKED_INDICATOR
            const val MAJOR_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.MAJOR_CODE
            const val MAKE_YEAR = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.MAKE_YEAR
            const val MANUFACTURE_GROSS_WEIGHT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.MANUFACTURE_GROSS_WEIGHT
            const val MINOR_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.MINOR_CODE
            const val MSRP = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.MSRP
            const val NUMBER_OF_AXLES = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.NUMBER_OF_AXLES
            const val NUMBER_OF_CYLINDERS = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.NUMBER_OF_CYLINDERS
            const val NUMBER_OF_DOORS = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.NUMBER_OF_DOORS
            const val STOLEN_INDICATOR = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.STOLEN_INDICATOR
            const val TRANSMISSION_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.TRANSMISSION_CODE
            const val UNLADEN_WEIGHT = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.UNLADEN_WEIGHT
            const val VEHICLE_IDENTIFICATION_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_IDENTIFICATION_NUMBER
            const val VEHICLE_ID_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_ID_NUMBER
            const val VEHICLE_MAKE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_MAKE
            const val VEHICLE_MODEL = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_MODEL
            const val VEHICLE_STATUS_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_STATUS_CODE
            const val VEHICLE_TYPE_CODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VEHICLE_TYPE_CODE
            const val VLT_CLAC_FROM_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.VLT_CLAC_FROM_DATE
        }

        /**
         * Returns 'VehicleData' from a constant.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        /**
         * The property order differs from the constant order. msrp comes right after
         * junkedIndicator here, while MSRP follows MINOR_CODE in FieldNames. Only the constant
         * named in each init step links a property to its key.
         */
        val bodyStyle: TextFieldWrapper?
        val dateJunked: TextFieldWrapper?
        val dateRecovered: TextFieldWrapper?
        val dateStolen: TextFieldWrapper?
        val engineDisplacement: TextFieldWrapper?
        val engineSize: TextFieldWrapper?
        val fuelType: TextFieldWrapper?
        val horsepower: TextFieldWrapper?
        val iftaIndicator: TextFieldWrapper?
        val irpIndicator: TextFieldWrapper?
        val junkedIndicator: TextFieldWrapper?
        val msrp: TextFieldWrapper?
        val majorCode: TextFieldWrapper?
        val makeYear: TextFieldWrapper?
        val manufactureGrossWeight: TextFieldWrapper?
        val minorCode: TextFieldWrapper?
        val numberOfAxles: TextFieldWrapper?
        val numberOfCylinders: TextFieldWrapper?
        val numberOfDoors: TextFieldWrapper?
        val stolenIndicator: TextFieldWrapper?
        val transmissionCode: TextFieldWrapper?
        val unladenWeight: TextFieldWrapper?
        val vehicleIdNumber: TextFieldWrapper?
        val vehicleIdentificationNumber: TextFieldWrapper?
        val vehicleMake: TextFieldWrapper?
        val vehicleModel: TextFieldWrapper?
        val vehicleStatusCode: TextFieldWrapper?
        val vehicleTypeCode: TextFieldWrapper?
        val vltClacFromDate: TextFieldWrapper?

        init {
            // Lookups mostly follow property order, but vltClacFromDate is assigned before
            // vehicleIdNumber. Kotlin accepts any order as long as each of the 29 vals is assigned
            // exactly once.
            val bodyStyleField = document.fieldByTypeName(FieldNames.BODY_STYLE)
            bodyStyle = bodyStyleField?.let { field ->
                TextFieldWrapper(field)
            }
            // dateJunked is read whether or not junkedIndicator is present, and the same holds for
            // the stolen date and stolenIndicator.
            val dateJunkedField = document.fieldByTypeName(FieldNames.DATE_JUNKED)
            dateJunked = dateJunkedField?.let { field ->
                TextFieldWrapper(field)
            }
            val dateRecoveredField = document.fieldByTypeName(FieldNames.DATE_RECOVERED)
            dateRecovered = dateRecoveredField?.let { field ->
                TextFieldWrapper(field)
            }
            val dateStolenField = document.fieldByTypeName(FieldNames.DATE_STOLEN)
            dateStolen = dateStolenField?.let { field ->
                TextFieldWrapper(field)
            }
            val engineDisplacementField = document.fieldByTypeName(FieldNames.ENGINE_DISPLACEMENT)
            engineDisplacement = engineDisplacementField?.let { field ->
                TextFieldWrapper(field)
            }
            val engineSizeField = document.fieldByTypeName(FieldNames.ENGINE_SIZE)
            engineSize = engineSizeField?.let { field ->
                TextFieldWrapper(field)
            }
            val fuelTypeField = document.fieldByTypeName(FieldNames.FUEL_TYPE)
            fuelType = fuelTypeField?.let { field ->
                TextFieldWrapper(field)
            }
            val horsepowerField = document.fieldByTypeName(FieldNames.HORSEPOWER)
            horsepower = horsepowerField?.let { field ->
                TextFieldWrapper(field)
            }
            val iftaIndicatorField = document.fieldByTypeName(FieldNames.IFTA_INDICATOR)
            iftaIndicator = iftaIndicatorField?.let { field ->
                TextFieldWrapper(field)
            }
            val irpIndicatorField = document.fieldByTypeName(FieldNames.IRP_INDICATOR)
            irpIndicator = irpIndicatorField?.let { field ->
                TextFieldWrapper(field)
            }
            val junkedIndicatorField = document.fieldByTypeName(FieldNames.JUNKED_INDICATOR)
            junkedIndicator = junkedIndicatorField?.let { field ->
                TextFieldWrapper(field)
            }
            // msrp reads the key 'MSRP'. The value is kept as text, so any currency or number
            // handling happens outside this class.
            val msrpField = document.fieldByTypeName(FieldNames.MSRP)
            msrp = msrpField?.let { field ->
                TextFieldWrapper(field)
            }
            val majorCodeField = document.fieldByTypeName(FieldNames.MAJOR_CODE)
            majorCode = majorCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            val makeYearField = document.fieldByTypeName(FieldNames.MAKE_YEAR)
            makeYear = makeYearField?.let { field ->
                TextFieldWrapper(field)
            }
            val manufactureGrossWeightField = document.fieldByTypeName(FieldNames.MANUFACTURE_GROSS_WEIGHT)
            manufactureGrossWeight = manufactureGrossWeightField?.let { field ->
                TextFieldWrapper(field)
            }
            val minorCodeField = document.fieldByTypeName(FieldNames.MINOR_CODE)
            minorCode = minorCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            val numberOfAxlesField = document.fieldByTypeName(FieldNames.NUMBER_OF_AXLES)
            numberOfAxles = numberOfAxlesField?.let { field ->
                TextFieldWrapper(field)
            }
            val numberOfCylindersField = document.fieldByTypeName(FieldNames.NUMBER_OF_CYLINDERS)
            numberOfCylinders = numberOfCylindersField?.let { field ->
                TextFieldWrapper(field)
            }
            val numberOfDoorsField = document.fieldByTypeName(FieldNames.NUMBER_OF_DOORS)
            numberOfDoors = numberOfDoorsField?.let { field ->
                TextFieldWrapper(field)
            }
            val stolenIndicatorField = document.fieldByTypeName(FieldNames.STOLEN_INDICATOR)
            stolenIndicator = stolenIndicatorField?.let { field ->
                TextFieldWrapper(field)
            }
            val transmissionCodeField = document.fieldByTypeName(FieldNames.TRANSMISSION_CODE)
            transmissionCode = transmissionCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            val unladenWeightField = document.fieldByTypeName(FieldNames.UNLADEN_WEIGHT)
            unladenWeight = unladenWeightField?.let { field ->
                TextFieldWrapper(field)
            }
            val vltClacFromDateField = document.fieldByTypeName(FieldNames.VLT_CLAC_FROM_DATE)
            vltClacFromDate = vltClacFromDateField?.let { field ->
                TextFieldWrapper(field)
            }
            // vehicleIdNumber and vehicleIdentificationNumber come from different keys. When both
            // exist on the node, both are wrapped, and nothing compares them.
            val vehicleIdNumberField = document.fieldByTypeName(FieldNames.VEHICLE_ID_NUMBER)
            vehicleIdNumber = vehicleIdNumberField?.let { field ->
                TextFieldWrapper(field)
            }
            val vehicleIdentificationNumberField = document.fieldByTypeName(FieldNames.VEHICLE_IDENTIFICATION_NUMBER)
            vehicleIdentificationNumber = vehicleIdentificationNumberField?.let { field ->
                TextFieldWrapper(field)
            }
            val vehicleMakeField = document.fieldByTypeName(FieldNames.VEHICLE_MAKE)
            vehicleMake = vehicleMakeField?.let { field ->
                TextFieldWrapper(field)
            }
            val vehicleModelField = document.fieldByTypeName(FieldNames.VEHICLE_MODEL)
            vehicleModel = vehicleModelField?.let { field ->
                TextFieldWrapper(field)
            }
            val vehicleStatusCodeField = document.fieldByTypeName(FieldNames.VEHICLE_STATUS_CODE)
            vehicleStatusCode = vehicleStatusCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            val vehicleTypeCodeField = document.fieldByTypeName(FieldNames.VEHICLE_TYPE_CODE)
            vehicleTypeCode = vehicleTypeCodeField?.let { field ->
                TextFieldWrapper(field)
            }
        }

    }

    /**
     * The 'DriverLicense' variant of DLID. Its 83 fields are read by DLID's init while the
     * superclass part of this object is constructed. This class adds only its type constants and
     * the requiredDocumentType override.
     */
    class DriverLicense(document: GenericDocument) : DLID(document) {

        /**
         * The root init looks up 'DriverLicense'. Its normalized type 'AAMVA.DriverLicense' is not
         * the prefix of the inherited NormalizedFieldNames, which all start with 'AAMVA.DLID.'.
         */
        companion object {
            const val DOCUMENT_TYPE = "DriverLicense"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.DriverLicense"
        }

        /**
         * Among DriverLicense, IDCard and EnhancedDriverLicense, this override is the only member
         * that differs: each returns its own DOCUMENT_TYPE.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

    }

    /**
     * Same shape as DriverLicense, but for the 'IDCard' child. An AAMVA instance can hold a
     * DriverLicense, an IDCard and an EnhancedDriverLicense at once, since the root looks each one
     * up independently.
     */
    class IDCard(document: GenericDocument) : DLID(document) {

        companion object {
            /**
             * The root property is named idCard, while the type string here is 'IDCard'. The
             * lookup uses the string.
             */
            const val DOCUMENT_TYPE = "IDCard"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.IDCard"
        }

        /**
         * Returns 'IDCard' from a constant.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

    }

    /**
     * The third DLID subclass, for the 'EnhancedDriverLicense' child. It reads exactly the same
     * keys as the other two subclasses.
     */
    class EnhancedDriverLicense(document: GenericDocument) : DLID(document) {

        companion object {
            /**
             * 'EnhancedDriverLicense' goes to childByDocumentType. 'AAMVA.EnhancedDriverLicense'
             * isn't used by any code in this file.
             */
            const val DOCUMENT_TYPE = "EnhancedDriverLicense"
            const val DOCUMENT_NORMALIZED_TYPE = "AAMVA.EnhancedDriverLicense"
        }

        /**
         * Returns 'EnhancedDriverLicense' from a constant.
         */
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

    }

    /**
     * Open base for the three driver-document wrappers. It reads 83 optional text fields from
     * whichever child node it receives. Its init runs as part of each subclass's construction, so
     * every property is filled before any subclass code runs.
     */
    open class DLID(document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * The companion is empty, so DLID has no DOCUMENT_TYPE or DOCUMENT_NORMALIZED_TYPE of its
         * own. The NormalizedFieldNames below write the 'AAMVA.DLID.' prefix as a literal.
         */
        companion object

        /**
         * Shared by all three subclasses. Adding or changing a constant here changes what
         * DriverLicense, IDCard and EnhancedDriverLicense all read.
         */
        object FieldNames {
            const val ADDRESS_CITY = "AddressCity"
            const val ADDRESS_JURISDICTION_CODE = "AddressJurisdictionCode"
            const val ADDRESS_POSTAL_CODE = "AddressPostalCode"
            const val ADDRESS_STREET_1 = "AddressStreet1"
            const val ADDRESS_STREET_2 = "AddressStreet2"
            const val ADULT_INFORMATION = "AdultInformation"
            /**
             * There are two alias sets: the Alias* keys ('AliasFamilyName' and so on) and the
             * DriverAlias* keys ('DriverAliasFirstName', 'DriverAliasLastName', ...). They are
             * different strings and fill different properties.
             */
            const val ALIAS_FAMILY_NAME = "AliasFamilyName"
            const val ALIAS_GIVEN_NAME = "AliasGivenName"
            const val ALIAS_MIDDLE_NAME = "AliasMiddleName"
            const val ALIAS_PREFIX_NAME = "AliasPrefixName"
            const val ALIAS_SUFFIX_NAME = "AliasSuffixName"
            const val CARD_REVISION_DATE = "CardRevisionDate"
            const val COMPLIANCE_TYPE = "ComplianceType"
            const val COUNTRY_IDENTIFICATION = "CountryIdentification"
            /**
             * Customer name keys overlap in meaning but not in spelling. 'CustomerFirstName',
             * 'CustomerGivenNames', 'CustomerMiddleName', 'CustomerFamilyName',
             * 'DriverLicenseName' and 'DriverLastName' are six separate lookups.
             */
            const val CUSTOMER_FAMILY_NAME = "CustomerFamilyName"
            const val CUSTOMER_FIRST_NAME = "CustomerFirstName"
            const val CUSTOMER_GIVEN_NAMES = "CustomerGivenNames"
            const val CUSTOMER_ID_NUMBER = "CustomerIdNumber"
            const val CUSTOMER_MIDDLE_NAME = "CustomerMiddleName"
            const val DATE_OF_BIRTH = "DateOfBirth"
            const val DOCUMENT_DISCRIMINATOR = "DocumentDiscriminator"
            const val DOCUMENT_EXPIRATION_DATE = "DocumentExpirationDate"
            const val DOCUMENT_ISSUE_DATE = "DocumentIssueDate"
            /**
             * The value 'DriverAliasDateOfBirthField' itself ends in 'Field'. The property is
             * therefore driverAliasDateOfBirthField, and the matching init local becomes
             * driverAliasDateOfBirthFieldField.
             */
            const val DRIVER_ALIAS_DATE_OF_BIRTH_FIELD = "DriverAliasDateOfBirthField"
            const val DRIVER_ALIAS_FIRST_NAME = "DriverAliasFirstName"
            const val DRIVER_ALIAS_LAST_NAME = "DriverAliasLastName"
            const val DRIVER_ALIAS_SOCIAL_SECURITY_NUMBER = "DriverAliasSocialSecurityNumber"
            const val DRIVER_LAST_NAME = "DriverLastName"
            /**
             * Classification, endorsement and restriction codes come in four families:
             * DriverLicense*, DriverPermit*, Standard* and JurisdictionSpecific*. Each is a
             * separate key, and no family fills in for another.
             */
            const val DRIVER_LICENSE_CLASSIFICATION_CODE = "DriverLicenseClassificationCode"
            const val DRIVER_LICENSE_ENDORSEMENTS_CODE = "DriverLicenseEndorsementsCode"
            const val DRIVER_LICENSE_NAME = "DriverLicenseName"
            const val DRIVER_LICENSE_RESTRICTION_CODE = "DriverLicenseRestrictionCode"
            const val DRIVER_NAME_PREFIX = "DriverNamePrefix"
            const val DRIVER_NAME_SUFFIX = "DriverNameSuffix"
            const val DRIVER_PERMIT_CLASSIFICATION_CODE = "DriverPermitClassificationCode"
            const val DRIVER_PERMIT_ENDORSEMENT_CODE = "DriverPermitEndorsementCode"
            const val DRIVER_PERMIT_ISSUE_DATE = "DriverPermitIssueDate"
            const val DRIVER_PERMIT_RESTRICTION_CODE = "DriverPermitRestrictionCode"
            const val DRIVER_RESIDENCE_CITY = "DriverResidenceCity"
            const val DRIVER_RESIDENCE_JURISDICTION_CODE = "DriverResidenceJurisdictionCode"
            const val DRIVER_RESIDENCE_POSTAL_CODE = "DriverResidencePostalCode"
            const val DRIVER_RESIDENCE_STREET_ADDRESS_1 = "DriverResidenceStreetAddress1"
            const val DRIVER_RESIDENCE_STREET_ADDRESS_2 = "DriverResidenceStreetAddress2"
            /**
             * The three truncation keys ('FamilyNameTruncation', 'FirstNameTruncation',
             * 'MiddleNameTruncation') are read as text. No name property is altered based on them.
             */
            const val FAMILY_NAME_TRUNCATION = "FamilyNameTruncation"
            const val FEDERAL_COMMERCIAL_VEHICLE_CODES = "FederalCommercialVehicleCodes"
            const val FIRST_NAME_TRUNCATION = "FirstNameTruncation"
            const val HAIR_COLOR = "HairColor"
            /**
             * The value is 'HAZMATEndorsementExpirationDate', with HAZMAT in capitals, while the
             * property is hazmatEndorsementExpirationDate.
             */
            const val HAZMAT_ENDORSEMENT_EXPIRATION_DATE = "HAZMATEndorsementExpirationDate"
            /**
             * 'Height' and 'PhysicalDescriptionHeight' are two keys, as are 'WeightKilograms',
             * 'WeightPounds' and 'PhysicalDescriptionWeightRange'. Each fills its own property,
             * and nothing converts between units.
             */
            const val HEIGHT = "Height"
            const val INVENTORY_CONTROL_NUMBER = "InventoryControlNumber"
            const val ISSUE_TIME_STAMP = "IssueTimeStamp"
            const val JURISDICTION_SPECIFIC_ENDORSEMENT_CODES = "JurisdictionSpecificEndorsementCodes"
            const val JURISDICTION_SPECIFIC_ENDORSEMENT_CODE_DESCRIPTION = "JurisdictionSpecificEndorsementCodeDescription"
            const val JURISDICTION_SPECIFIC_RESTRICTION_CODES = "JurisdictionSpecificRestrictionCodes"
            const val JURISDICTION_SPECIFIC_RESTRICTION_CODE_DESCRIPTION = "JurisdictionSpecificRestrictionCodeDescription"
            const val JURISDICTION_SPECIFIC_VEHICLE_CLASS = "JurisdictionSpecificVehicleClass"
            const val JURISDICTION_SPECIFIC_VEHICLE_CLASSIFICATION_DESCRIPTION = "JurisdictionSpecificVehicleClassificationDescription"
            const val LIMITED_DURATION_DOCUMENT_INDICATOR = "LimitedDurationDocumentIndicator"
            const val MIDDLE_NAME_TRUNCATION = "MiddleNameTruncation"
            /**
             * 'NameSuffix' and 'DriverNameSuffix' are distinct keys read into nameSuffix and
             * driverNameSuffix.
             */
            const val NAME_SUFFIX = "NameSuffix"
            const val NON_RESIDENT_INDICATOR = "NonResidentIndicator"
            const val NUMBER_OF_DUPLICATES = "NumberOfDuplicates"
            /**
             * 'OrganDonor' and 'OrganDonorIndicator' are separate keys, and both may be wrapped at
             * once.
             */
            const val ORGAN_DONOR = "OrganDonor"
            const val ORGAN_DONOR_INDICATOR = "OrganDonorIndicator"
            const val PERMIT_EXPIRATION_DATE = "PermitExpirationDate"
            const val PERMIT_IDENTIFIER = "PermitIdentifier"
            const val PHYSICAL_DESCRIPTION_EYE_COLOR = "PhysicalDescriptionEyeColor"
            const val PHYSICAL_DESCRIPTION_HEIGHT = "PhysicalDescriptionHeight"
            const val PHYSICAL_DESCRIPTION_SEX = "PhysicalDescriptionSex"
            const val PHYSICAL_DESCRIPTION_WEIGHT_RANGE = "PhysicalDescriptionWeightRange"
            const val PLACE_OF_BIRTH = "PlaceOfBirth"
            const val RACE_ETHNICITY = "RaceEthnicity"
            const val SOCIAL_SECURITY_NUMBER = "SocialSecurityNumber"
            const val STANDARD_ENDORSEMENT_CODE = "StandardEndorsementCode"
            const val STANDARD_RESTRICTION_CODE = "StandardRestrictionCode"
            const val STANDARD_VEHICLE_CLASSIFICATION = "StandardVehicleClassification"
            /**
             * Three separate 'UnderNNUntil' keys. Their values stay as text, and no age is
             * computed from them or from 'DateOfBirth'.
             */
            const val UNDER_18_UNTIL = "Under18Until"
            const val UNDER_19_UNTIL = "Under19Until"
            const val UNDER_21_UNTIL = "Under21Until"
            const val UNIQUE_CUSTOMER_IDENTIFIER = "UniqueCustomerIdentifier"
            const val VETERAN_INDICATOR = "VeteranIndicator"
            const val WEIGHT_KILOGRAMS = "WeightKilograms"
            const val WEIGHT_POUNDS = "WeightPounds"
        }

        /**
         * Example: DATE_OF_BIRTH = 'AAMVA.DLID.' + 'DateOfBirth' = 'AAMVA.DLID.DateOfBirth'. These
         * keys are identical for all three subclasses, because they use the literal prefix and not
         * any subclass's DOCUMENT_NORMALIZED_TYPE.
         */
        object NormalizedFieldNames {
            const val ADDRESS_CITY = "AAMVA.DLID." + FieldNames.ADDRESS_CITY
            const val ADDRESS_JURISDICTION_CODE = "AAMVA.DLID." + FieldNames.ADDRESS_JURISDICTION_CODE
            const val ADDRESS_POSTAL_CODE = "AAMVA.DLID." + FieldNames.ADDRESS_POSTAL_CODE
            const val ADDRESS_STREET_1 = "AAMVA.DLID." + FieldNames.ADDRESS_STREET_1
            const val ADDRESS_STREET_2 = "AAMVA.DLID." + FieldNames.ADDRESS_STREET_2
            const val ADULT_INFORMATION = "AAMVA.DLID." + FieldNames.ADULT_INFORMATION
            const val ALIAS_FAMILY_NAME = "AAMVA.DLID." + FieldNames.ALIAS_FAMILY_NAME
            const val ALIAS_GIVEN_NAME = "AAMVA.DLID." + FieldNames.ALIAS_GIVEN_NAME
            const val ALIAS_MIDDLE_NAME = "AAMVA.DLID." + FieldNames.ALIAS_MIDDLE_NAME
            const val ALIAS_PREFIX_NAME = "AAMVA.DLID." + FieldNames.ALIAS_PREFIX_NAME
            const val ALIAS_SUFFIX_NAME = "AAMVA.DLID." + FieldNames.ALIAS_SUFFIX_NAME
            const val CARD_REVISION_DATE = "AAMVA.DLID." + FieldNames.CARD_REVISION_DATE
            const val COMPLIANCE_TYPE = "AAMVA.DLID." + FieldNames.COMPLIANCE_TYPE
            const val COUNTRY_IDENTIFICATION = "AAMVA.DLID." + FieldNames.COUNTRY_IDENTIFICATION
            const val CUSTOMER_FAMILY_NAME = "AAMVA.DLID." + FieldNames.CUSTOMER_FAMILY_NAME
            const val CUSTOMER_FIRST_NAME = "AAMVA.DLID." + FieldNames.CUSTOMER_FIRST_NAME
            const val CUSTOMER_GIVEN_NAMES = "AAMVA.DLID." + FieldNames.CUSTOMER_GIVEN_NAMES
            const val CUSTOMER_ID_NUMBER = "AAMVA.DLID." + FieldNames.CUSTOMER_ID_NUMBER
            const val CUSTOMER_MIDDLE_NAME = "AAMVA.DLID." + FieldNames.CUSTOMER_MIDDLE_NAME
            const val DATE_OF_BIRTH = "AAMVA.DLID." + FieldNames.DATE_OF_BIRTH
            const val DOCUMENT_DISCRIMINATOR = "AAMVA.DLID." + FieldNames.DOCUMENT_DISCRIMINATOR
            const val DOCUMENT_EXPIRATION_DATE = "AAMVA.DLID." + FieldNames.DOCUMENT_EXPIRATION_DATE
            const val DOCUMENT_ISSUE_DATE = "AAMVA.DLID." + FieldNames.DOCUMENT_ISSUE_DATE
            const val DRIVER_ALIAS_DATE_OF_BIRTH_FIELD = "AAMVA.DLID." + FieldNames.DRIVER_ALIAS_DATE_OF_BIRTH_FIELD
            const val DRIVER_ALIAS_FIRST_NAME = "AAMVA.DLID." + FieldNames.DRIVER_ALIAS_FIRST_NAME
            const val DRIVER_ALIAS_LAST_NAME = "AAMVA.DLID." + FieldNames.DRIVER_ALIAS_LAST_NAME
            const val DRIVER_ALIAS_SOCIAL_SECURITY_NUMBER = "AAMVA.DLID." + FieldNames.DRIVER_ALIAS_SOCIAL_SECURITY_NUMBER
            const val DRIVER_LAST_NAME = "AAMVA.DLID." + FieldNames.DRIVER_LAST_NAME
            const val DRIVER_LICENSE_CLASSIFICATION_CODE = "AAMVA.DLID." + FieldNames.DRIVER_LICENSE_CLASSIFICATION_CODE
            const val DRIVER_LICENSE_ENDORSEMENTS_CODE = "AAMVA.DLID." + FieldNames.DRIVER_LICENSE_ENDORSEMENTS_CODE
            const val DRIVER_LICENSE_NAME = "AAMVA.DLID." + FieldNames.DRIVER_LICENSE_NAME
            const val DRIVER_LICENSE_RESTRICTION_CODE = "AAMVA.DLID." + FieldNames.DRIVER_LICENSE_RESTRICTION_CODE
            const val DRIVER_NAME_PREFIX = "AAMVA.DLID." + FieldNames.DRIVER_NAME_PREFIX
            const val DRIVER_NAME_SUFFIX = "AAMVA.DLID." + FieldNames.DRIVER_NAME_SUFFIX
            const val DRIVER_PERMIT_CLASSIFICATION_CODE = "AAMVA.DLID." + FieldNames.DRIVER_PERMIT_CLASSIFICATION_CODE
            const val DRIVER_PERMIT_ENDORSEMENT_CODE = "AAMVA.DLID." + FieldNames.DRIVER_PERMIT_ENDORSEMENT_CODE
            const val DRIVER_PERMIT_ISSUE_DATE = "AAMVA.DLID." + FieldNames.DRIVER_PERMIT_ISSUE_DATE
            const val DRIVER_PERMIT_RESTRICTION_CODE = "AAMVA.DLID." + FieldNames.DRIVER_PERMIT_RESTRICTION_CODE
            const val DRIVER_RESIDENCE_CITY = "AAMVA.DLID." + FieldNames.DRIVER_RESIDENCE_CITY
            const val DRIVER_RESIDENCE_JURISDICTION_CODE = "AAMVA.DLID." + FieldNames.DRIVER_RESIDENCE_JURISDICTION_CODE
            const val DRIVER_RESIDENCE_POSTAL_CODE = "AAMVA.DLID." + FieldNames.DRIVER_RESIDENCE_POSTAL_CODE
            const val DRIVER_RESIDENCE_STREET_ADDRESS_1 = "AAMVA.DLID." + FieldNames.DRIVER_RESIDENCE_STREET_ADDRESS_1
            const val DRIVER_RESIDENCE_STREET_ADDRESS_2 = "AAMVA.DLID." + FieldNames.DRIVER_RESIDENCE_STREET_ADDRESS_2
            const val FAMILY_NAME_TRUNCATION = "AAMVA.DLID." + FieldNames.FAMILY_NAME_TRUNCATION
            const val FEDERAL_COMMERCIAL_VEHICLE_CODES = "AAMVA.DLID." + FieldNames.FEDERAL_COMMERCIAL_VEHICLE_CODES
            const val FIRST_NAME_TRUNCATION = "AAMVA.DLID." + FieldNames.FIRST_NAME_TRUNCATION
            const val HAIR_COLOR = "AAMVA.DLID." + FieldNames.HAIR_COLOR
            const val HAZMAT_ENDORSEMENT_EXPIRATION_DATE = "AAMVA.DLID." + FieldNames.HAZMAT_ENDORSEMENT_EXPIRATION_DATE
            const val HEIGHT = "AAMVA.DLID." + FieldNames.HEIGHT
            const val INVENTORY_CONTROL_NUMBER = "AAMVA.DLID." + FieldNames.INVENTORY_CONTROL_NUMBER
            const val ISSUE_TIME_STAMP = "AAMVA.DLID." + FieldNames.ISSUE_TIME_STAMP
            const val JURISDICTION_SPECIFIC_ENDORSEMENT_CODES = "AAMVA.DLID." + FieldNames.JURISDICTION_SPECIFIC_ENDORSEMENT_CODES
            const val JURISDICTION_SPECIFIC_ENDORSEMENT_CODE_DESCRIPTION = "AAMVA.DLID." + FieldNames.JURISDICTION_SPECIFIC_ENDORSEMENT_CODE_DESCRIPTION
            const val JURISDICTION_SPECIFIC_RESTRICTION_CODES = "AAMVA.DLID." + FieldNames.JURISDICTION_SPECIFIC_RESTRICTION_CODES
            const val JURISDICTION_SPECIFIC_RESTRICTION_CODE_DESCRIPTION = "AAMVA.DLID." + FieldNames.JURISDICTION_SPECIFIC_RESTRICTION_CODE_DESCRIPTION
            const val JURISDICTION_SPECIFIC_VEHICLE_CLASS = "AAMVA.DLID." + FieldNames.JURISDICTION_SPECIFIC_VEHICLE_CLASS
            const val JURISDICTION_SPECIFIC_VEHICLE_CLASSIFICATION_DESCRIPTION = "AAMVA.DLID." + FieldNames.JURISDICTION_SPECIFIC_VEHICLE_CLASSIFICATION_DESCRIPTION
            const val LIMITED_DURATION_DOCUMENT_INDICATOR = "AAMVA.DLID." + FieldNames.LIMITED_DURATION_DOCUMENT_INDICATOR
            const val MIDDLE_NAME_TRUNCATION = "AAMVA.DLID." + FieldNames.MIDDLE_NAME_TRUNCATION
            const val NAME_SUFFIX = "AAMVA.DLID." + FieldNames.NAME_SUFFIX
            const val NON_RESIDENT_INDICATOR = "AAMVA.DLID." + FieldNames.NON_RESIDENT_INDICATOR
            const val NUMBER_OF_DUPLICATES = "AAMVA.DLID." + FieldNames.NUMBER_OF_DUPLICATES
            const val ORGAN_DONOR = "AAMVA.DLID." + FieldNames.ORGAN_DONOR
            const val ORGAN_DONOR_INDICATOR = "AAMVA.DLID." + FieldNames.ORGAN_DONOR_INDICATOR
            const val PERMIT_EXPIRATION_DATE = "AAMVA.DLID." + FieldNames.PERMIT_EXPIRATION_DATE
            const val PERMIT_IDENTIFIER = "AAMVA.DLID." + FieldNames.PERMIT_IDENTIFIER
            const val PHYSICAL_DESCRIPTION_EYE_COLOR = "AAMVA.DLID." + FieldNames.PHYSICAL_DESCRIPTION_EYE_COLOR
            const val PHYSICAL_DESCRIPTION_HEIGHT = "AAMVA.DLID." + FieldNames.PHYSICAL_DESCRIPTION_HEIGHT
            const val PHYSICAL_DESCRIPTION_SEX = "AAMVA.DLID." + FieldNames.PHYSICAL_DESCRIPTION_SEX
            const val PHYSICAL_DESCRIPTION_WEIGHT_RANGE = "AAMVA.DLID." + FieldNames.PHYSICAL_DESCRIPTION_WEIGHT_RANGE
            const val PLACE_OF_BIRTH = "AAMVA.DLID." + FieldNames.PLACE_OF_BIRTH
            const val RACE_ETHNICITY = "AAMVA.DLID." + FieldNames.RACE_ETHNICITY
            const val SOCIAL_SECURITY_NUMBER = "AAMVA.DLID." + FieldNames.SOCIAL_SECURITY_NUMBER
            const val STANDARD_ENDORSEMENT_CODE = "AAMVA.DLID." + FieldNames.STANDARD_ENDORSEMENT_CODE
            const val STANDARD_RESTRICTION_CODE = "AAMVA.DLID." + FieldNames.STANDARD_RESTRICTION_CODE
            const val STANDARD_VEHICLE_CLASSIFICATION = "AAMVA.DLID." + FieldNames.STANDARD_VEHICLE_CLASSIFICATION
            const val UNDER_18_UNTIL = "AAMVA.DLID." + FieldNames.UNDER_18_UNTIL
            const val UNDER_19_UNTIL = "AAMVA.DLID." + FieldNames.UNDER_19_UNTIL
            const val UNDER_21_UNTIL = "AAMVA.DLID." + FieldNames.UNDER_21_UNTIL
            const val UNIQUE_CUSTOMER_IDENTIFIER = "AAMVA.DLID." + FieldNames.UNIQUE_CUSTOMER_IDENTIFIER
            const val VETERAN_INDICATOR = "AAMVA.DLID." + FieldNames.VETERAN_INDICATOR
            const val WEIGHT_KILOGRAMS = "AAMVA.DLID." + FieldNames.WEIGHT_KILOGRAMS
            const val WEIGHT_POUNDS = "AAMVA.DLID." + FieldNames.WEIGHT_POUNDS
        }

        /**
         * 83 nullable properties, one per FieldNames constant. DLID is open, but its properties
         * are not, so subclasses can read them and cannot override them.
         */
        val addressCity: TextFieldWrapper?
        val addressJurisdictionCode: TextFieldWrapper?
        val addressPostalCode: TextFieldWrapper?
        val addressStreet1: TextFieldWrapper?
        val addressStreet2: TextFieldWrapper?
        val adultInformation: TextFieldWrapper?
        val aliasFamilyName: TextFieldWrapper?
        val aliasGivenName: TextFieldWrapper?
        val aliasMiddleName: TextFieldWrapper?
        val aliasPrefixName: TextFieldWrapper?
        val aliasSuffixName: TextFieldWrapper?
        val cardRevisionDate: TextFieldWrapper?
        val complianceType: TextFieldWrapper?
        val countryIdentification: TextFieldWrapper?
        val customerFamilyName: TextFieldWrapper?
        val customerFirstName: TextFieldWrapper?
        val customerGivenNames: TextFieldWrapper?
        val customerIdNumber: TextFieldWrapper?
        val customerMiddleName: TextFieldWrapper?
        val dateOfBirth: TextFieldWrapper?
        val documentDiscriminator: TextFieldWrapper?
        val documentExpirationDate: TextFieldWrapper?
        val documentIssueDate: TextFieldWrapper?
        val driverAliasDateOfBirthField: TextFieldWrapper?
        val driverAliasFirstName: TextFieldWrapper?
        val driverAliasLastName: TextFieldWrapper?
        val driverAliasSocialSecurityNumber: TextFieldWrapper?
        val driverLastName: TextFieldWrapper?
        val driverLicenseClassificationCode: TextFieldWrapper?
        val driverLicenseEndorsementsCode: TextFieldWrapper?
        val driverLicenseName: TextFieldWrapper?
        val driverLicenseRestrictionCode: TextFieldWrapper?
        val driverNamePrefix: TextFieldWrapper?
        val driverNameSuffix: TextFieldWrapper?
        val driverPermitClassificationCode: TextFieldWrapper?
        val driverPermitEndorsementCode: TextFieldWrapper?
        val driverPermitIssueDate: TextFieldWrapper?
        val driverPermitRestrictionCode: TextFieldWrapper?
        val driverResidenceCity: TextFieldWrapper?
        val driverResidenceJurisdictionCode: TextFieldWrapper?
        val driverResidencePostalCode: TextFieldWrapper?
        val driverResidenceStreetAddress1: TextFieldWrapper?
        val driverResidenceStreetAddress2: TextFieldWrapper?
        val familyNameTruncation: TextFieldWrapper?
        val federalCommercialVehicleCodes: TextFieldWrapper?
        val firstNameTruncation: TextFieldWrapper?
        val hairColor: TextFieldWrapper?
        val hazmatEndorsementExpirationDate: TextFieldWrapper?
        val height: TextFieldWrapper?
        val inventoryControlNumber: TextFieldWrapper?
        val issueTimeStamp: TextFieldWrapper?
        val jurisdictionSpecificEndorsementCodes: TextFieldWrapper?
        val jurisdictionSpecificEndorsementCodeDescription: TextFieldWrapper?
        val jurisdictionSpecificRestrictionCodes: TextFieldWrapper?
        val jurisdictionSpecificRestrictionCodeDescription: TextFieldWrapper?
        val jurisdictionSpecificVehicleClass: TextFieldWrapper?
        val jurisdictionSpecificVehicleClassificationDescription: TextFieldWrapper?
        val limitedDurationDocumentIndicator: TextFieldWrapper?
        val middleNameTruncation: TextFieldWrapper?
        val nameSuffix: TextFieldWrapper?
        val nonResidentIndicator: TextFieldWrapper?
        val numberOfDuplicates: TextFieldWrapper?
        val organDonor: TextFieldWrapper?
        val organDonorIndicator: TextFieldWrapper?
        val permitExpirationDate: TextFieldWrapper?
        val permitIdentifier: TextFieldWrapper?
        val physicalDescriptionEyeColor: TextFieldWrapper?
        val physicalDescriptionHeight: TextFieldWrapper?
        val physicalDescriptionSex: TextFieldWrapper?
        val physicalDescriptionWeightRange: TextFieldWrapper?
        val placeOfBirth: TextFieldWrapper?
        val raceEthnicity: TextFieldWrapper?
        val socialSecurityNumber: TextFieldWrapper?
        val standardEndorsementCode: TextFieldWrapper?
        val standardRestrictionCode: TextFieldWrapper?
        val standardVehicleClassification: TextFieldWrapper?
        val under18Until: TextFieldWrapper?
        val under19Until: TextFieldWrapper?
        val under21Until: TextFieldWrapper?
        val uniqueCustomerIdentifier: TextFieldWrapper?
        val veteranIndicator: TextFieldWrapper?
        val weightKilograms: TextFieldWrapper?
        val weightPounds: TextFieldWrapper?

        init {
            // Here, document is DLID's constructor parameter, which each subclass passes on
            // unchanged. The lookups therefore read the child node the subclass was built from.
            val addressCityField = document.fieldByTypeName(FieldNames.ADDRESS_CITY)
            addressCity = addressCityField?.let { field ->
                TextFieldWrapper(field)
            }
            val addressJurisdictionCodeField = document.fieldByTypeName(FieldNames.ADDRESS_JURISDICTION_CODE)
            addressJurisdictionCode = addressJurisdictionCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            val addressPostalCodeField = document.fieldByTypeName(FieldNames.ADDRESS_POSTAL_CODE)
            addressPostalCode = addressPostalCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            val addressStreet1Field = document.fieldByTypeName(FieldNames.ADDRESS_STREET_1)
            addressStreet1 = addressStreet1Field?.let { field ->
                TextFieldWrapper(field)
            }
            val addressStreet2Field = document.fieldByTypeName(FieldNames.ADDRESS_STREET_2)
            addressStreet2 = addressStreet2Field?.let { field ->
                TextFieldWrapper(field)
            }
            val adultInformationField = document.fieldByTypeName(FieldNames.ADULT_INFORMATION)
            adultInformation = adultInformationField?.let { field ->
                TextFieldWrapper(field)
            }
            // Each of the five Alias* lookups stands alone, so a partial alias yields some
            // properties set and others null.
            val aliasFamilyNameField = document.fieldByTypeName(FieldNames.ALIAS_FAMILY_NAME)
            aliasFamilyName = aliasFamilyNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val aliasGivenNameField = document.fieldByTypeName(FieldNames.ALIAS_GIVEN_NAME)
            aliasGivenName = aliasGivenNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val aliasMiddleNameField = document.fieldByTypeName(FieldNames.ALIAS_MIDDLE_NAME)
            aliasMiddleName = aliasMiddleNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val aliasPrefixNameField = document.fieldByTypeName(FieldNames.ALIAS_PREFIX_NAME)
            aliasPrefixName = aliasPrefixNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val aliasSuffixNameField = document.fieldByTypeName(FieldNames.ALIAS_SUFFIX_NAME)
            aliasSuffixName = aliasSuffixNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val cardRevisionDateField = document.fieldByTypeName(FieldNames.CARD_REVISION_DATE)
            cardRevisionDate = cardRevisionDateField?.let { field ->
                TextFieldWrapper(field)
            }
            val complianceTypeField = document.fieldByTypeName(FieldNames.COMPLIANCE_TYPE)
            complianceType = complianceTypeField?.let { field ->
                TextFieldWrapper(field)
            }
            val countryIdentificationField = document.fieldByTypeName(FieldNames.COUNTRY_IDENTIFICATION)
            countryIdentification = countryIdentificationField?.let { field ->
                TextFieldWrapper(field)
            }
            // Customer name lookups. A node can fill customerFirstName, customerGivenNames, both
            // or neither.
            val customerFamilyNameField = document.fieldByTypeName(FieldNames.CUSTOMER_FAMILY_NAME)
            customerFamilyName = customerFamilyNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val customerFirstNameField = document.fieldByTypeName(FieldNames.CUSTOMER_FIRST_NAME)
            customerFirstName = customerFirstNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val customerGivenNamesField = document.fieldByTypeName(FieldNames.CUSTOMER_GIVEN_NAMES)
            customerGivenNames = customerGivenNamesField?.let { field ->
                TextFieldWrapper(field)
            }
            val customerIdNumberField = document.fieldByTypeName(FieldNames.CUSTOMER_ID_NUMBER)
            customerIdNumber = customerIdNumberField?.let { field ->
                TextFieldWrapper(field)
            }
            val customerMiddleNameField = document.fieldByTypeName(FieldNames.CUSTOMER_MIDDLE_NAME)
            customerMiddleName = customerMiddleNameField?.let { field ->
                TextFieldWrapper(field)
            }
            // dateOfBirth is wrapped as text; no age is calculated from it here.
            val dateOfBirthField = document.fieldByTypeName(FieldNames.DATE_OF_BIRTH)
            dateOfBirth = dateOfBirthField?.let { field ->
                TextFieldWrapper(field)
            }
            val documentDiscriminatorField = document.fieldByTypeName(FieldNames.DOCUMENT_DISCRIMINATOR)
            documentDiscriminator = documentDiscriminatorField?.let { field ->
                TextFieldWrapper(field)
            }
            val documentExpirationDateField = document.fieldByTypeName(FieldNames.DOCUMENT_EXPIRATION_DATE)
            documentExpirationDate = documentExpirationDateField?.let { field ->
                TextFieldWrapper(field)
            }
            val documentIssueDateField = document.fieldByTypeName(FieldNames.DOCUMENT_ISSUE_DATE)
            documentIssueDate = documentIssueDateField?.let { field ->
                TextFieldWrapper(field)
            }
            // The doubled 'FieldField' in this local comes from appending 'Field' to a property
            // name that already ends in 'Field'.
            val driverAliasDateOfBirthFieldField = document.fieldByTypeName(FieldNames.DRIVER_ALIAS_DATE_OF_BIRTH_FIELD)
            driverAliasDateOfBirthField = driverAliasDateOfBirthFieldField?.let { field ->
                TextFieldWrapper(field)
            }
            val driverAliasFirstNameField = document.fieldByTypeName(FieldNames.DRIVER_ALIAS_FIRST_NAME)
            driverAliasFirstName = driverAliasFirstNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val driverAliasLastNameField = document.fieldByTypeName(FieldNames.DRIVER_ALIAS_LAST_NAME)
            driverAliasLastName = driverAliasLastNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val driverAliasSocialSecurityNumberField = document.fieldByTypeName(FieldNames.DRIVER_ALIAS_SOCIAL_SECURITY_NUMBER)
            driverAliasSocialSecurityNumber = driverAliasSocialSecurityNumberField?.let { field ->
                TextFieldWrapper(field)
            }
            val driverLastNameField = document.fieldByTypeName(FieldNames.DRIVER_LAST_NAME)
            driverLastName = driverLastNameField?.let { field ->
                TextFieldWrapper(field)
            }
            // License code lookups. The permit codes further down come from their own keys and are
            // never merged into these.
            val driverLicenseClassificationCodeField = document.fieldByTypeName(FieldNames.DRIVER_LICENSE_CLASSIFICATION_CODE)
            driverLicenseClassificationCode = driverLicenseClassificationCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            val driverLicenseEndorsementsCodeField = document.fieldByTypeName(FieldNames.DRIVER_LICENSE_ENDORSEMENTS_CODE)
            driverLicenseEndorsementsCode = driverLicenseEndorsementsCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            val driverLicenseNameField = document.fieldByTypeName(FieldNames.DRIVER_LICENSE_NAME)
            driverLicenseName = driverLicenseNameField?.let { field ->
                TextFieldWrapper(field)
            }
            val driverLicenseRestrictionCodeField = document.fieldByTypeName(FieldNames.DRIVER_LICENSE_RESTRICTION_CODE)
            driverLicenseRestrictionCode = driverLicenseRestrictionCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            val driverNamePrefixField = document.fieldByTypeName(FieldNames.DRIVER_NAME_PREFIX)
            driverNamePrefix = driverNamePrefixField?.let { field ->
                TextFieldWrapper(field)
            }
            val driverNameSuffixField = document.fieldByTypeName(FieldNames.DRIVER_NAME_SUFFIX)
            driverNameSuffix = driverNameSuffixField?.let { field ->
                TextFieldWrapper(field)
            }
            val driverPermitClassificationCodeField = document.fieldByTypeName(FieldNames.DRIVER_PERMIT_CLASSIFICATION_CODE)
            driverPermitClassificationCode = driverPermitClassificationCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            val driverPermitEndorsementCodeField = document.fieldByTypeName(FieldNames.DRIVER_PERMIT_ENDORSEMENT_CODE)
            driverPermitEndorsementCode = driverPermitEndorsementCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            val driverPermitIssueDateField = document.fieldByTypeName(FieldNames.DRIVER_PERMIT_ISSUE_DATE)
            driverPermitIssueDate = driverPermitIssueDateField?.let { field ->
                TextFieldWrapper(field)
            }
            val driverPermitRestrictionCodeField = document.fieldByTypeName(FieldNames.DRIVER_PERMIT_RESTRICTION_CODE)
            driverPermitRestrictionCode = driverPermitRestrictionCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            // Driver residence keys are separate from the Address* keys read at the top of this
            // block. Both sets can be present, and neither fills in for the other.
            val driverResidenceCityField = document.fieldByTypeName(FieldNames.DRIVER_RESIDENCE_CITY)
            driverResidenceCity = driverResidenceCityField?.let { field ->
                TextFieldWrapper(field)
            }
            val driverResidenceJurisdictionCodeField = document.fieldByTypeName(FieldNames.DRIVER_RESIDENCE_JURISDICTION_CODE)
            driverResidenceJurisdictionCode = driverResidenceJurisdictionCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            val driverResidencePostalCodeField = document.fieldByTypeName(FieldNames.DRIVER_RESIDENCE_POSTAL_CODE)
            driverResidencePostalCode = driverResidencePostalCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            val driverResidenceStreetAddress1Field = document.fieldByTypeName(FieldNames.DRIVER_RESIDENCE_STREET_ADDRESS_1)
            driverResidenceStreetAddress1 = driverResidenceStreetAddress1Field?.let { field ->
                TextFieldWrapper(field)
            }
            val driverResidenceStreetAddress2Field = document.fieldByTypeName(FieldNames.DRIVER_RESIDENCE_STREET_ADDRESS_2)
            driverResidenceStreetAddress2 = driverResidenceStreetAddress2Field?.let { field ->
                TextFieldWrapper(field)
            }
            // Truncation indicators are read as plain text fields; no name property is altered
            // based on them.
            val familyNameTruncationField = document.fieldByTypeName(FieldNames.FAMILY_NAME_TRUNCATION)
            familyNameTruncation = familyNameTruncationField?.let { field ->
                TextFieldWrapper(field)
            }
            val federalCommercialVehicleCodesField = document.fieldByTypeName(FieldNames.FEDERAL_COMMERCIAL_VEHICLE_CODES)
            federalCommercialVehicleCodes = federalCommercialVehicleCodesField?.let { field ->
                TextFieldWrapper(field)
            }
            val firstNameTruncationField = document.fieldByTypeName(FieldNames.FIRST_NAME_TRUNCATION)
            firstNameTruncation = firstNameTruncationField?.let { field ->
                TextFieldWrapper(field)
            }
            // This lookup comes before hairColor, out of declaration order. The order is harmless,
            // since each val only has to be assigned once.
            val hazmatEndorsementExpirationDateField = document.fieldByTypeName(FieldNames.HAZMAT_ENDORSEMENT_EXPIRATION_DATE)
            hazmatEndorsementExpirationDate = hazmatEndorsementExpirationDateField?.let { field ->
                TextFieldWrapper(field)
            }
            val hairColorField = document.fieldByTypeName(FieldNames.HAIR_COLOR)
            hairColor = hairColorField?.let { field ->
                TextFieldWrapper(field)
            }
            val heightField = document.fieldByTypeName(FieldNames.HEIGHT)
            height = heightField?.let { field ->
                TextFieldWrapper(field)
            }
            val inventoryControlNumberField = document.fieldByTypeName(FieldNames.INVENTORY_CONTROL_NUMBER)
            inventoryControlNumber = inventoryControlNumberField?.let { field ->
                TextFieldWrapper(field)
            }
            val issueTimeStampField = document.fieldByTypeName(FieldNames.ISSUE_TIME_STAMP)
            issueTimeStamp = issueTimeStampField?.let { field ->
                TextFieldWrapper(field)
            }
            // Each description is looked up before its code list, again out of declaration order,
            // with no effect on which field each property receives.
            val jurisdictionSpecificEndorsementCodeDescriptionField = document.fieldByTypeName(FieldNames.JURISDICTION_SPECIFIC_ENDORSEMENT_CODE_DESCRIPTION)
            jurisdictionSpecificEndorsementCodeDescription = jurisdictionSpecificEndorsementCodeDescriptionField?.let { field ->
                TextFieldWrapper(field)
            }
            val jurisdictionSpecificEndorsementCodesField = document.fieldByTypeName(FieldNames.JURISDICTION_SPECIFIC_ENDORSEMENT_CODES)
            jurisdictionSpecificEndorsementCodes = jurisdictionSpecificEndorsementCodesField?.let { field ->
                TextFieldWrapper(field)
            }
            val jurisdictionSpecificRestrictionCodeDescriptionField = document.fieldByTypeName(FieldNames.JURISDICTION_SPECIFIC_RESTRICTION_CODE_DESCRIPTION)
            jurisdictionSpecificRestrictionCodeDescription = jurisdictionSpecificRestrictionCodeDescriptionField?.let { field ->
                TextFieldWrapper(field)
            }
            val jurisdictionSpecificRestrictionCodesField = document.fieldByTypeName(FieldNames.JURISDICTION_SPECIFIC_RESTRICTION_CODES)
            jurisdictionSpecificRestrictionCodes = jurisdictionSpecificRestrictionCodesField?.let { field ->
                TextFieldWrapper(field)
            }
            val jurisdictionSpecificVehicleClassField = document.fieldByTypeName(FieldNames.JURISDICTION_SPECIFIC_VEHICLE_CLASS)
            jurisdictionSpecificVehicleClass = jurisdictionSpecificVehicleClassField?.let { field ->
                TextFieldWrapper(field)
            }
            val jurisdictionSpecificVehicleClassificationDescriptionField = document.fieldByTypeName(FieldNames.JURISDICTION_SPECIFIC_VEHICLE_CLASSIFICATION_DESCRIPTION)
            jurisdictionSpecificVehicleClassificationDescription = jurisdictionSpecificVehicleClassificationDescriptionField?.let { field ->
                TextFieldWrapper(field)
            }
            val limitedDurationDocumentIndicatorField = document.fieldByTypeName(FieldNames.LIMITED_DURATION_DOCUMENT_INDICATOR)
            limitedDurationDocumentIndicator = limitedDurationDocumentIndicatorField?.let { field ->
                TextFieldWrapper(field)
            }
            val middleNameTruncationField = document.fieldByTypeName(FieldNames.MIDDLE_NAME_TRUNCATION)
            middleNameTruncation = middleNameTruncationField?.let { field ->
                TextFieldWrapper(field)
            }
            val nameSuffixField = document.fieldByTypeName(FieldNames.NAME_SUFFIX)
            nameSuffix = nameSuffixField?.let { field ->
                TextFieldWrapper(field)
            }
            val nonResidentIndicatorField = document.fieldByTypeName(FieldNames.NON_RESIDENT_INDICATOR)
            nonResidentIndicator = nonResidentIndicatorField?.let { field ->
                TextFieldWrapper(field)
            }
            // numberOfDuplicates is a text field; any count has to be parsed by the reader.
            val numberOfDuplicatesField = document.fieldByTypeName(FieldNames.NUMBER_OF_DUPLICATES)
            numberOfDuplicates = numberOfDuplicatesField?.let { field ->
                TextFieldWrapper(field)
            }
            val organDonorField = document.fieldByTypeName(FieldNames.ORGAN_DONOR)
            organDonor = organDonorField?.let { field ->
                TextFieldWrapper(field)
            }
            val organDonorIndicatorField = document.fieldByTypeName(FieldNames.ORGAN_DONOR_INDICATOR)
            organDonorIndicator = organDonorIndicatorField?.let { field ->
                TextFieldWrapper(field)
            }
            val permitExpirationDateField = document.fieldByTypeName(FieldNames.PERMIT_EXPIRATION_DATE)
            permitExpirationDate = permitExpirationDateField?.let { field ->
                TextFieldWrapper(field)
            }
            val permitIdentifierField = document.fieldByTypeName(FieldNames.PERMIT_IDENTIFIER)
            permitIdentifier = permitIdentifierField?.let { field ->
                TextFieldWrapper(field)
            }
            // The four PhysicalDescription* lookups are independent of height, weightKilograms and
            // weightPounds, which read other keys.
            val physicalDescriptionEyeColorField = document.fieldByTypeName(FieldNames.PHYSICAL_DESCRIPTION_EYE_COLOR)
            physicalDescriptionEyeColor = physicalDescriptionEyeColorField?.let { field ->
                TextFieldWrapper(field)
            }
            val physicalDescriptionHeightField = document.fieldByTypeName(FieldNames.PHYSICAL_DESCRIPTION_HEIGHT)
            physicalDescriptionHeight = physicalDescriptionHeightField?.let { field ->
                TextFieldWrapper(field)
            }
            val physicalDescriptionSexField = document.fieldByTypeName(FieldNames.PHYSICAL_DESCRIPTION_SEX)
            physicalDescriptionSex = physicalDescriptionSexField?.let { field ->
                TextFieldWrapper(field)
            }
            val physicalDescriptionWeightRangeField = document.fieldByTypeName(FieldNames.PHYSICAL_DESCRIPTION_WEIGHT_RANGE)
            physicalDescriptionWeightRange = physicalDescriptionWeightRangeField?.let { field ->
                TextFieldWrapper(field)
            }
            val placeOfBirthField = document.fieldByTypeName(FieldNames.PLACE_OF_BIRTH)
            placeOfBirth = placeOfBirthField?.let { field ->
                TextFieldWrapper(field)
            }
            val raceEthnicityField = document.fieldByTypeName(FieldNames.RACE_ETHNICITY)
            raceEthnicity = raceEthnicityField?.let { field ->
                TextFieldWrapper(field)
            }
            val socialSecurityNumberField = document.fieldByTypeName(FieldNames.SOCIAL_SECURITY_NUMBER)
            socialSecurityNumber = socialSecurityNumberField?.let { field ->
                TextFieldWrapper(field)
            }
            // The standard codes are read alongside the jurisdiction-specific ones above and are
            // not combined with them.
            val standardEndorsementCodeField = document.fieldByTypeName(FieldNames.STANDARD_ENDORSEMENT_CODE)
            standardEndorsementCode = standardEndorsementCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            val standardRestrictionCodeField = document.fieldByTypeName(FieldNames.STANDARD_RESTRICTION_CODE)
            standardRestrictionCode = standardRestrictionCodeField?.let { field ->
                TextFieldWrapper(field)
            }
            val standardVehicleClassificationField = document.fieldByTypeName(FieldNames.STANDARD_VEHICLE_CLASSIFICATION)
            standardVehicleClassification = standardVehicleClassificationField?.let { field ->
                TextFieldWrapper(field)
            }
            // The three under-age dates are read as text and are not compared with each other or
            // with dateOfBirth.
            val under18UntilField = document.fieldByTypeName(FieldNames.UNDER_18_UNTIL)
            under18Until = under18UntilField?.let { field ->
                TextFieldWrapper(field)
            }
            val under19UntilField = document.fieldByTypeName(FieldNames.UNDER_19_UNTIL)
            under19Until = under19UntilField?.let { field ->
                TextFieldWrapper(field)
            }
            val under21UntilField = document.fieldByTypeName(FieldNames.UNDER_21_UNTIL)
            under21Until = under21UntilField?.let { field ->
                TextFieldWrapper(field)
            }
            val uniqueCustomerIdentifierField = document.fieldByTypeName(FieldNames.UNIQUE_CUSTOMER_IDENTIFIER)
            uniqueCustomerIdentifier = uniqueCustomerIdentifierField?.let { field ->
                TextFieldWrapper(field)
            }
            val veteranIndicatorField = document.fieldByTypeName(FieldNames.VETERAN_INDICATOR)
            veteranIndicator = veteranIndicatorField?.let { field ->
                TextFieldWrapper(field)
            }
            val weightKilogramsField = document.fieldByTypeName(FieldNames.WEIGHT_KILOGRAMS)
            weightKilograms = weightKilogramsField?.let { field ->
                TextFieldWrapper(field)
            }
            // The last of the 83 assignments. When it finishes, construction returns to the
            // subclass, which adds no further reads.
            val weightPoundsField = document.fieldByTypeName(FieldNames.WEIGHT_POUNDS)
            weightPounds = weightPoundsField?.let { field ->
                TextFieldWrapper(field)
            }
        }

    }

    /**
     * Returns the root companion's 'AAMVA'. At this level no nested companion is in scope
     * unqualified, so DOCUMENT_TYPE can only mean AAMVA's own.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /**
     * Non-null, because init wraps the field with !!. Once construction has succeeded, reading
     * this property never yields null.
     */
    val issuerIdentificationNumber: TextFieldWrapper
    /**
     * The only optional root field. It is null when the node lacks 'JurisdictionVersionNumber'.
     */
    val jurisdictionVersionNumber: TextFieldWrapper?
    val version: TextFieldWrapper
    /**
     * One property per nested wrapper. All ten are nullable except rawDocument, which the init
     * requires.
     */
    val titleData: TitleData?
    val registrationData: RegistrationData?
    val motorCarrierData: MotorCarrierData?
    val registrantAndVehicleData: RegistrantAndVehicleData?
    val vehicleOwnerData: VehicleOwnerData?
    val vehicleData: VehicleData?
    val vehicleSafetyInspectionData: VehicleSafetyInspectionData?
    val driverLicense: DriverLicense?
    val idCard: IDCard?
    val enhancedDriverLicense: EnhancedDriverLicense?
    val rawDocument: RawDocument

    /**
     * Root fields are read first, then children, in declaration order. If a required item is
     * missing, !! throws a NullPointerException partway through, and the constructor call throws
     * instead of returning an object.
     */
    init {
        val issuerIdentificationNumberField = document.fieldByTypeName(FieldNames.ISSUER_IDENTIFICATION_NUMBER)
        // A missing 'IssuerIdentificationNumber' field fails here, before any child wrapper has
        // been built.
        issuerIdentificationNumber = TextFieldWrapper(issuerIdentificationNumberField!!)
        val jurisdictionVersionNumberField = document.fieldByTypeName(FieldNames.JURISDICTION_VERSION_NUMBER)
        // ?.let keeps this property null instead of throwing when the field is absent. That is the
        // opposite treatment from the two required fields around it.
        jurisdictionVersionNumber = jurisdictionVersionNumberField?.let { field ->
            TextFieldWrapper(field)
        }
        val versionField = document.fieldByTypeName(FieldNames.VERSION)
        // The second required field. It is checked only after jurisdictionVersionNumber has been
        // read.
        version = TextFieldWrapper(versionField!!)
        // childByDocumentType receives the plain 'TitleData', not 'AAMVA.TitleData'. When a node
        // comes back, TitleData's init reads its 27 fields right here, inside AAMVA's init.
        val titleDataDocument = document.childByDocumentType(TitleData.DOCUMENT_TYPE)
        titleData = titleDataDocument?.let { doc ->
            TitleData(doc)
        }
        // The same pattern for 'RegistrationData'. A missing child leaves registrationData null
        // without affecting the later lookups.
        val registrationDataDocument = document.childByDocumentType(RegistrationData.DOCUMENT_TYPE)
        registrationData = registrationDataDocument?.let { doc ->
            RegistrationData(doc)
        }
        // motorCarrierData is filled only from a child typed 'MotorCarrierData'; the root's own
        // fields are not consulted for it.
        val motorCarrierDataDocument = document.childByDocumentType(MotorCarrierData.DOCUMENT_TYPE)
        motorCarrierData = motorCarrierDataDocument?.let { doc ->
            MotorCarrierData(doc)
        }
        // The child typed 'RegistrantAndVehicleData' fills this property. It is looked up
        // separately from 'RegistrationData' above, so both can be present.
        val registrantAndVehicleDataDocument = document.childByDocumentType(RegistrantAndVehicleData.DOCUMENT_TYPE)
        registrantAndVehicleData = registrantAndVehicleDataDocument?.let { doc ->
            RegistrantAndVehicleData(doc)
        }
        // When the 'VehicleOwnerData' child exists, its 22 lookups run now, during root
        // construction.
        val vehicleOwnerDataDocument = document.childByDocumentType(VehicleOwnerData.DOCUMENT_TYPE)
        vehicleOwnerData = vehicleOwnerDataDocument?.let { doc ->
            VehicleOwnerData(doc)
        }
        // VehicleData's 29 lookups run here if a 'VehicleData' child is found.
        val vehicleDataDocument = document.childByDocumentType(VehicleData.DOCUMENT_TYPE)
        vehicleData = vehicleDataDocument?.let { doc ->
            VehicleData(doc)
        }
        // The inspection child is optional like the others before it; absence gives null.
        val vehicleSafetyInspectionDataDocument = document.childByDocumentType(VehicleSafetyInspectionData.DOCUMENT_TYPE)
        vehicleSafetyInspectionData = vehicleSafetyInspectionDataDocument?.let { doc ->
            VehicleSafetyInspectionData(doc)
        }
        // Each DLID subclass is matched by its own type string. A child typed 'DriverLicense'
        // fills driverLicense only, and idCard and enhancedDriverLicense stay null unless children
        // with their own type names exist.
        val driverLicenseDocument = document.childByDocumentType(DriverLicense.DOCUMENT_TYPE)
        driverLicense = driverLicenseDocument?.let { doc ->
            DriverLicense(doc)
        }
        // When a child typed 'IDCard' exists, it is wrapped as an IDCard, running DLID's full set
        // of lookups on that node.
        val idCardDocument = document.childByDocumentType(IDCard.DOCUMENT_TYPE)
        idCard = idCardDocument?.let { doc ->
            IDCard(doc)
        }
        // The last optional child. Its lookup runs whether or not the two DLID children above were
        // found.
        val enhancedDriverLicenseDocument = document.childByDocumentType(EnhancedDriverLicense.DOCUMENT_TYPE)
        enhancedDriverLicense = enhancedDriverLicenseDocument?.let { doc ->
            EnhancedDriverLicense(doc)
        }
        // The last step and the third required item. If the 'RawDocument' child is missing, !!
        // throws after all the optional children have already been wrapped.
        val rawDocumentDocument = document.childByDocumentType(RawDocument.DOCUMENT_TYPE)
        rawDocument = RawDocument(rawDocumentDocument!!)

    }

}
