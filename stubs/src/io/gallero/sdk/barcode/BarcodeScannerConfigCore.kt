// Stand-in for the Gallero SDK's mapping of the public scanner configuration onto the scanner
// engine's configuration (io.gallero.sdk.barcode), which is not in this tree. Options the engine
// takes as numbers are passed as enum ordinals, the checksum set as a bit mask of ordinals.
package io.gallero.sdk.barcode

import io.gallero.barcodescanner.BarcodeScanner
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.toCore

internal fun BarcodeScannerConfig.toCore(): io.gallero.barcodescanner.model.BarcodeScannerConfig =
    io.gallero.barcodescanner.model.BarcodeScannerConfig(
        barcodeFormats = barcodeFormats.map { it.toCore() },
        coreEngineMode = when (engineMode) {
            EngineMode.NextGen -> BarcodeScanner.CoreEngineMode.NEXT_GEN
        },
        minimumTextLength = additionalConfig.minimumTextLength,
        maximumTextLength = additionalConfig.maximumTextLength,
        minimum1DQuietZoneSize = additionalConfig.minimum1DQuietZoneSize,
        gs1Handling = additionalConfig.gs1Handling.ordinal,
        msiPlesseyChecksumAlgorithms = additionalConfig.msiPlesseyChecksumAlgorithms
            .fold(0) { mask, algorithm -> mask or (1 shl algorithm.ordinal) },
        stripCheckDigits = additionalConfig.stripCheckDigits,
        lowPowerMode = additionalConfig.lowPowerMode,
        useIata2Of5Checksum = additionalConfig.useIata2Of5Checksum,
        useCode11Checksum = additionalConfig.useCode11Checksum,
        australiaPostCustomerFormat = additionalConfig.australiaPostCustomerFormat.ordinal
    )
