/*
 * Presents a scanned boarding pass, held as a generic document tree, as typed properties. The
 * outer wrapper reads four top-level text fields and turns every child document of type Leg into a
 * nested Leg wrapper, which reads its own per-flight fields. All lookups run once, while a wrapper
 * is constructed, by passing a constant from the matching FieldNames object to fieldByTypeName.
 * Each raw field name has a NormalizedFieldNames twin that prefixes it with the document's type
 * path. The companion objects hold the plain and normalized type names used to select and label
 * these documents.
 */
package io.gallero.barcodescanner.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper

/**
 * Wraps the root document; the properties below read from the constructor parameter directly, and
 * the same document is handed to the base class.
 */
class BoardingPass(
    document: GenericDocument
) : GenericDocumentWrapper(document) {

    /**
     * Returns the same text as the companion's DOCUMENT_TYPE, but the two are separate literals,
     * so renaming the type means changing both.
     */
    override val requiredDocumentType: String get() = "BoardingPass"

    /**
     * Raw type names of fields on the root document; these are the keys given to fieldByTypeName
     * when the properties below are built.
     */
    object FieldNames {
        const val ELECTRONIC_TICKET = "ElectronicTicket"
        const val NAME = "Name"
        const val NUMBER_OF_LEGS = "NumberOfLegs"
        const val SECURITY_DATA = "SecurityData"
    }

    /**
     * Each value is the root type name, a dot and the raw field name, for example BoardingPass
     * plus . plus Name gives BoardingPass.Name; none of these constants is used for the lookups in
     * this class.
     */
    object NormalizedFieldNames {
        const val ELECTRONIC_TICKET = "BoardingPass.ElectronicTicket"
        const val NAME = "BoardingPass.Name"
        const val NUMBER_OF_LEGS = "BoardingPass.NumberOfLegs"
        const val SECURITY_DATA = "BoardingPass.SecurityData"
    }

    /**
     * One flight segment, built from a child document of the boarding pass; every property reads
     * from that child only, never from the root.
     */
    class Leg(
        document: GenericDocument
    ) : GenericDocumentWrapper(document) {

        /**
         * Matches Leg.DOCUMENT_TYPE, the same text the outer class uses to choose which children
         * are wrapped as Leg.
         */
        override val requiredDocumentType: String get() = "Leg"

        /**
         * Raw names of the fields expected on a Leg child document, passed to fieldByTypeName
         * below.
         */
        object FieldNames {
            const val AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER = "AirlineDesignatorOfBoardingPassIssuer"
            const val AIRLINE_NUMERIC_CODE = "AirlineNumericCode"
            const val BAGGAGE_TAG_LICENSE_PLATE_NUMBERS = "BaggageTagLicensePlateNumbers"
            const val CHECK_IN_SEQUENCE_NUMBER = "CheckInSequenceNumber"
            const val COMPARTMENT_CODE = "CompartmentCode"
            const val DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN = "DateOfBoardingPassIssuanceJulian"
            const val DATE_OF_FLIGHT_JULIAN = "DateOfFlightJulian"
            const val DEPARTURE_AIRPORT_CODE = "DepartureAirportCode"
            const val DESTINATION_AIRPORT_CODE = "DestinationAirportCode"
            const val DOCUMENT_FORM_SERIAL_NUMBER = "DocumentFormSerialNumber"
            const val DOCUMENT_TYPE = "DocumentType"
            const val FAST_TRACK = "FastTrack"
            const val FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER = "FirstNonConsecutiveBaggageTagLicensePlateNumber"
            const val FLIGHT_NUMBER = "FlightNumber"
            const val FOR_INDIVIDUAL_AIRLINE_USE = "ForIndividualAirlineUse"
            const val FREE_BAGGAGE_ALLOWANCE = "FreeBaggageAllowance"
            const val FREQUENT_FLYER_AIRLINE_DESIGNATOR = "FrequentFlyerAirlineDesignator"
            const val FREQUENT_FLYER_NUMBER = "FrequentFlyerNumber"
            const val IDAD_INDICATOR = "IDADIndicator"
            const val INTERNATIONAL_DOCUMENTATION_VERIFICATION = "InternationalDocumentationVerification"
            const val MARKETING_CARRIER_DESIGNATOR = "MarketingCarrierDesignator"
            const val OPERATING_CARRIER_DESIGNATOR = "OperatingCarrierDesignator"
            const val OPERATING_CARRIER_PNR_CODE = "OperatingCarrierPNRCode"
            const val PASSENGER_DESCRIPTION = "PassengerDescription"
            const val PASSENGER_STATUS = "PassengerStatus"
            const val SEAT_NUMBER = "SeatNumber"
            const val SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER = "SecondNonConsecutiveBaggageTagLicensePlateNumber"
            const val SELECTEE_INDICATOR = "SelecteeIndicator"
            const val SOURCE_OF_BOARDING_PASS_ISSUANCE = "SourceOfBoardingPassIssuance"
            const val SOURCE_OF_CHECK_IN = "SourceOfCheckIn"
            const val VERSION_NUMBER = "VersionNumber"
        }

        /**
         * Two-level paths: BoardingPass.Leg plus a dot plus the raw name, so SeatNumber becomes
         * BoardingPass.Leg.SeatNumber, which is DOCUMENT_NORMALIZED_TYPE followed by a dot and the
         * field name.
         */
        object NormalizedFieldNames {
            const val AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER = "BoardingPass.Leg.AirlineDesignatorOfBoardingPassIssuer"
            const val AIRLINE_NUMERIC_CODE = "BoardingPass.Leg.AirlineNumericCode"
            const val BAGGAGE_TAG_LICENSE_PLATE_NUMBERS = "BoardingPass.Leg.BaggageTagLicensePlateNumbers"
            const val CHECK_IN_SEQUENCE_NUMBER = "BoardingPass.Leg.CheckInSequenceNumber"
            const val COMPARTMENT_CODE = "BoardingPass.Leg.CompartmentCode"
            const val DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN = "BoardingPass.Leg.DateOfBoardingPassIssuanceJulian"
            const val DATE_OF_FLIGHT_JULIAN = "BoardingPass.Leg.DateOfFlightJulian"
            const val DEPARTURE_AIRPORT_CODE = "BoardingPass.Leg.DepartureAirportCode"
            const val DESTINATION_AIRPORT_CODE = "BoardingPass.Leg.DestinationAirportCode"
            const val DOCUMENT_FORM_SERIAL_NUMBER = "BoardingPass.Leg.DocumentFormSerialNumber"
            const val DOCUMENT_TYPE = "BoardingPass.Leg.DocumentType"
            const val FAST_TRACK = "BoardingPass.Leg.FastTrack"
            const val FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER = "BoardingPass.Leg.FirstNonConsecutiveBaggageTagLicensePlateNumber"
            const val FLIGHT_NUMBER = "BoardingPass.Leg.FlightNumber"
            const val FOR_INDIVIDUAL_AIRLINE_USE = "BoardingPass.Leg.ForIndividualAirlineUse"
            const val FREE_BAGGAGE_ALLOWANCE = "BoardingPass.Leg.FreeBaggageAllowance"
            const val FREQUENT_FLYER_AIRLINE_DESIGNATOR = "BoardingPass.Leg.FrequentFlyerAirlineDesignator"
            const val FREQUENT_FLYER_NUMBER = "BoardingPass.Leg.FrequentFlyerNumber"
            const val IDAD_INDICATOR = "BoardingPass.Leg.IDADIndicator"
            const val INTERNATIONAL_DOCUMENTATION_VERIFICATION = "BoardingPass.Leg.InternationalDocumentationVerification"
            const val MARKETING_CARRIER_DESIGNATOR = "BoardingPass.Leg.MarketingCarrierDesignator"
            const val OPERATING_CARRIER_DESIGNATOR = "BoardingPass.Leg.OperatingCarrierDesignator"
            const val OPERATING_CARRIER_PNR_CODE = "BoardingPass.Leg.OperatingCarrierPNRCode"
            const val PASSENGER_DESCRIPTION = "BoardingPass.Leg.PassengerDescription"
            const val PASSENGER_STATUS = "BoardingPass.Leg.PassengerStatus"
            const val SEAT_NUMBER = "BoardingPass.Leg.SeatNumber"
            const val SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER = "BoardingPass.Leg.SecondNonConsecutiveBaggageTagLicensePlateNumber"
            const val SELECTEE_INDICATOR = "BoardingPass.Leg.SelecteeIndicator"
            const val SOURCE_OF_BOARDING_PASS_ISSUANCE = "BoardingPass.Leg.SourceOfBoardingPassIssuance"
            const val SOURCE_OF_CHECK_IN = "BoardingPass.Leg.SourceOfCheckIn"
            const val VERSION_NUMBER = "BoardingPass.Leg.VersionNumber"
        }

        /**
         * Fields built with the safe call are null whenever fieldByTypeName finds no field of that
         * name, and no wrapper is created for them.
         */
        val airlineDesignatorOfBoardingPassIssuer = document.fieldByTypeName(FieldNames.AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER)
            ?.let(::TextFieldWrapper)
        val airlineNumericCode = document.fieldByTypeName(FieldNames.AIRLINE_NUMERIC_CODE)
            ?.let(::TextFieldWrapper)
        val baggageTagLicensePlateNumbers = document.fieldByTypeName(FieldNames.BAGGAGE_TAG_LICENSE_PLATE_NUMBERS)
            ?.let(::TextFieldWrapper)
        /**
         * This and the other factory-built fields pass the lookup result, null included, as both
         * arguments of TextFieldWrapperFactory.wrap, so what a missing field turns into here is
         * decided by that factory rather than by this class.
         */
        val checkInSequenceNumber = document.fieldByTypeName(FieldNames.CHECK_IN_SEQUENCE_NUMBER)
            .let { TextFieldWrapperFactory.wrap(it, it) }
        val compartmentCode = document.fieldByTypeName(FieldNames.COMPARTMENT_CODE)
            .let { TextFieldWrapperFactory.wrap(it, it) }
        val dateOfBoardingPassIssuanceJulian = document.fieldByTypeName(FieldNames.DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN)
            ?.let(::TextFieldWrapper)
        /**
         * Stored as text like every other field here; no conversion from the Julian form happens
         * in this class.
         */
        val dateOfFlightJulian = document.fieldByTypeName(FieldNames.DATE_OF_FLIGHT_JULIAN)
            .let { TextFieldWrapperFactory.wrap(it, it) }
        val departureAirportCode = document.fieldByTypeName(FieldNames.DEPARTURE_AIRPORT_CODE)
            .let { TextFieldWrapperFactory.wrap(it, it) }
        val destinationAirportCode = document.fieldByTypeName(FieldNames.DESTINATION_AIRPORT_CODE)
            .let { TextFieldWrapperFactory.wrap(it, it) }
        val documentFormSerialNumber = document.fieldByTypeName(FieldNames.DOCUMENT_FORM_SERIAL_NUMBER)
            ?.let(::TextFieldWrapper)
        val documentType = document.fieldByTypeName(FieldNames.DOCUMENT_TYPE)
            ?.let(::TextFieldWrapper)
        val fastTrack = document.fieldByTypeName(FieldNames.FAST_TRACK)
            ?.let(::TextFieldWrapper)
        val firstNonConsecutiveBaggageTagLicensePlateNumber = document.fieldByTypeName(FieldNames.FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER)
            ?.let(::TextFieldWrapper)
        val flightNumber = document.fieldByTypeName(FieldNames.FLIGHT_NUMBER)
            .let { TextFieldWrapperFactory.wrap(it, it) }
        val forIndividualAirlineUse = document.fieldByTypeName(FieldNames.FOR_INDIVIDUAL_AIRLINE_USE)
            ?.let(::TextFieldWrapper)
        val freeBaggageAllowance = document.fieldByTypeName(FieldNames.FREE_BAGGAGE_ALLOWANCE)
            ?.let(::TextFieldWrapper)
        val frequentFlyerAirlineDesignator = document.fieldByTypeName(FieldNames.FREQUENT_FLYER_AIRLINE_DESIGNATOR)
            ?.let(::TextFieldWrapper)
        val frequentFlyerNumber = document.fieldByTypeName(FieldNames.FREQUENT_FLYER_NUMBER)
            ?.let(::TextFieldWrapper)
        val idadIndicator = document.fieldByTypeName(FieldNames.IDAD_INDICATOR)
            ?.let(::TextFieldWrapper)
        val internationalDocumentationVerification = document.fieldByTypeName(FieldNames.INTERNATIONAL_DOCUMENTATION_VERIFICATION)
            ?.let(::TextFieldWrapper)
        val marketingCarrierDesignator = document.fieldByTypeName(FieldNames.MARKETING_CARRIER_DESIGNATOR)
            ?.let(::TextFieldWrapper)
        val operatingCarrierDesignator = document.fieldByTypeName(FieldNames.OPERATING_CARRIER_DESIGNATOR)
            .let { TextFieldWrapperFactory.wrap(it, it) }
        val operatingCarrierPNRCode = document.fieldByTypeName(FieldNames.OPERATING_CARRIER_PNR_CODE)
            .let { TextFieldWrapperFactory.wrap(it, it) }
        val passengerDescription = document.fieldByTypeName(FieldNames.PASSENGER_DESCRIPTION)
            ?.let(::TextFieldWrapper)
        /**
         * Of the thirty-one Leg fields, ten go through the factory and the other twenty-one use
         * the safe call, so a new field must pick one of the two patterns deliberately.
         */
        val passengerStatus = document.fieldByTypeName(FieldNames.PASSENGER_STATUS)
            .let { TextFieldWrapperFactory.wrap(it, it) }
        val seatNumber = document.fieldByTypeName(FieldNames.SEAT_NUMBER)
            .let { TextFieldWrapperFactory.wrap(it, it) }
        val secondNonConsecutiveBaggageTagLicensePlateNumber = document.fieldByTypeName(FieldNames.SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER)
            ?.let(::TextFieldWrapper)
        val selecteeIndicator = document.fieldByTypeName(FieldNames.SELECTEE_INDICATOR)
            ?.let(::TextFieldWrapper)
        val sourceOfBoardingPassIssuance = document.fieldByTypeName(FieldNames.SOURCE_OF_BOARDING_PASS_ISSUANCE)
            ?.let(::TextFieldWrapper)
        val sourceOfCheckIn = document.fieldByTypeName(FieldNames.SOURCE_OF_CHECK_IN)
            ?.let(::TextFieldWrapper)
        val versionNumber = document.fieldByTypeName(FieldNames.VERSION_NUMBER)
            ?.let(::TextFieldWrapper)


        /**
         * Raw and normalized type names of a leg; the outer class uses DOCUMENT_TYPE to pick which
         * children become Leg objects.
         */
        companion object {
            const val DOCUMENT_TYPE = "Leg"
            const val DOCUMENT_NORMALIZED_TYPE = "BoardingPass.Leg"
        }
    }

    /**
     * All four top-level fields go through the factory, so their handling of an absent field
     * follows TextFieldWrapperFactory rather than the safe-call pattern used by most Leg fields.
     */
    val electronicTicket = document.fieldByTypeName(FieldNames.ELECTRONIC_TICKET)
        .let { TextFieldWrapperFactory.wrap(it, it) }
    val name = document.fieldByTypeName(FieldNames.NAME)
        .let { TextFieldWrapperFactory.wrap(it, it) }
    /**
     * Read as text only and never compared with legs.size here, so the two can disagree, for
     * instance when the document holds fewer Leg children than this field states.
     */
    val numberOfLegs = document.fieldByTypeName(FieldNames.NUMBER_OF_LEGS)
        .let { TextFieldWrapperFactory.wrap(it, it) }
    val securityData = document.fieldByTypeName(FieldNames.SECURITY_DATA)
        .let { TextFieldWrapperFactory.wrap(it, it) }
    /**
     * Each child of type Leg becomes one Leg wrapper, in the order childrenByDocumentType returns
     * them; when there are no such children the list is empty.
     */
    val legs = document.childrenByDocumentType(BoardingPass.Leg.DOCUMENT_TYPE).map(::Leg)


    /**
     * Both names are BoardingPass because the root has no parent in the path, whereas Leg's
     * normalized name adds the BoardingPass prefix.
     */
    companion object {
        const val DOCUMENT_TYPE = "BoardingPass"
        const val DOCUMENT_NORMALIZED_TYPE = "BoardingPass"
    }
}
