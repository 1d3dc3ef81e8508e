/*
 * Holds the optional scanner tuning values as an immutable data class whose constructor defaults
 * all come from the companion constants. A config built with no arguments therefore equals one
 * built from every default. Changing a constant changes the default of each config made without
 * that argument.
 */
package io.gallero.sdk.barcode.entity

import java.util.EnumSet

data class BarcodeScannerAdditionalConfig(
    val minimumTextLength: Int = DEFAULT_MIN_TEXT_LENGTH,
    val maximumTextLength: Int = DEFAULT_MAX_TEXT_LENGTH,
    val minimum1DQuietZoneSize: Int = DEFAULT_MIN_1D_QUIET_ZONE_SIZE,
    val gs1Handling: Gs1Handling = DEFAULT_GS1_DECODING_HANDLING,
    val msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm> = DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS,
    val stripCheckDigits: Boolean = DEFAULT_STRIP_CHECK_DIGITS,
    val lowPowerMode: Boolean = DEFAULT_LOW_POWER_MODE,
    val useIata2Of5Checksum: Boolean = DEFAULT_USE_IATA_2_OF_5_CHECKSUM,
    val useCode11Checksum: Boolean = DEFAULT_USE_CODE_11_CHECKSUM,
    val australiaPostCustomerFormat: AustraliaPostCustomerFormat = DEFAULT_AUSTRALIA_POST_CUSTOMER_FORMAT
) {
    companion object {
        const val DEFAULT_MIN_TEXT_LENGTH = 0
        const val DEFAULT_MAX_TEXT_LENGTH = 0
        const val DEFAULT_MIN_1D_QUIET_ZONE_SIZE = 10

        /**
         * JvmStatic gives Java callers a static getter for these non-const values; the const
         * values already compile to static fields.
         */
        @JvmStatic
        val DEFAULT_GS1_DECODING_HANDLING = Gs1Handling.PARSE
        /**
         * Each config that takes this default shares this one EnumSet instance, holding only
         * Mod10, because neither the constructor nor copy clones it.
         */
        @JvmStatic
        val DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS: EnumSet<MSIPlesseyChecksumAlgorithm> =
            EnumSet.of(MSIPlesseyChecksumAlgorithm.Mod10)
        const val DEFAULT_STRIP_CHECK_DIGITS = false
        const val DEFAULT_LOW_POWER_MODE = false
        const val DEFAULT_USE_IATA_2_OF_5_CHECKSUM = true
        const val DEFAULT_USE_CODE_11_CHECKSUM = true
        @JvmStatic
        val DEFAULT_AUSTRALIA_POST_CUSTOMER_FORMAT = AustraliaPostCustomerFormat.ALPHA_NUMERIC
    }
}
