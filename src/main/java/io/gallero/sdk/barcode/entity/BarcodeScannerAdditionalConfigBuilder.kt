/*
 * Builds a BarcodeScannerAdditionalConfig by chaining setters on a held snapshot. Each setter
 * swaps the snapshot for a data-class copy with one field changed and returns the same builder.
 * Calls can come in any order, and a repeated setter keeps the last value. The config given to the
 * constructor is never changed, and build returns the current snapshot.
 */
package io.gallero.sdk.barcode.entity

import java.util.EnumSet

/**
 * Values are stored as given: nothing here checks ranges or compares the minimum text length with
 * the maximum.
 */
class BarcodeScannerAdditionalConfigBuilder(private var additionalConfig: BarcodeScannerAdditionalConfig) {

    fun setAustraliaPostCustomerFormat(australiaPostCustomerFormat: AustraliaPostCustomerFormat): BarcodeScannerAdditionalConfigBuilder {
        additionalConfig = additionalConfig.copy(australiaPostCustomerFormat = australiaPostCustomerFormat)
        return this
    }

    fun setGs1HandlingMode(handling: Gs1Handling): BarcodeScannerAdditionalConfigBuilder {
        additionalConfig = additionalConfig.copy(gs1Handling = handling)
        return this
    }

    fun setLowPowerMode(lowPowerMode: Boolean): BarcodeScannerAdditionalConfigBuilder {
        additionalConfig = additionalConfig.copy(lowPowerMode = lowPowerMode)
        return this
    }

    fun setMaximumTextLength(maximumTextLength: Int): BarcodeScannerAdditionalConfigBuilder {
        additionalConfig = additionalConfig.copy(maximumTextLength = maximumTextLength)
        return this
    }

    fun setMinimum1DQuietZoneSize(minimum1DQuietZoneSize: Int): BarcodeScannerAdditionalConfigBuilder {
        additionalConfig = additionalConfig.copy(minimum1DQuietZoneSize = minimum1DQuietZoneSize)
        return this
    }

    fun setMinimumTextLength(minimumTextLength: Int): BarcodeScannerAdditionalConfigBuilder {
        additionalConfig = additionalConfig.copy(minimumTextLength = minimumTextLength)
        return this
    }

    fun setMsiPlesseyChecksumAlgorithms(msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm>): BarcodeScannerAdditionalConfigBuilder {
        // The set is stored by reference, so later changes to the caller's EnumSet also show in
        // the config.
        additionalConfig = additionalConfig.copy(msiPlesseyChecksumAlgorithms = msiPlesseyChecksumAlgorithms)
        return this
    }

    fun setStripCheckDigits(stripCheckDigits: Boolean): BarcodeScannerAdditionalConfigBuilder {
        additionalConfig = additionalConfig.copy(stripCheckDigits = stripCheckDigits)
        return this
    }

    fun setUseCode11Checksum(useCode11Checksum: Boolean): BarcodeScannerAdditionalConfigBuilder {
        additionalConfig = additionalConfig.copy(useCode11Checksum = useCode11Checksum)
        return this
    }

    fun setUseIata2Of5Checksum(useIata2Of5Checksum: Boolean): BarcodeScannerAdditionalConfigBuilder {
        additionalConfig = additionalConfig.copy(useIata2Of5Checksum = useIata2Of5Checksum)
        return this
    }

    /**
     * Example: from defaults, setMinimumTextLength(4).setMaximumTextLength(12).build() gives min
     * 4, max 12 and quiet zone 10. Setters called afterwards make new copies and leave this result
     * unchanged.
     */
    internal fun build(): BarcodeScannerAdditionalConfig {
        return additionalConfig
    }
}
