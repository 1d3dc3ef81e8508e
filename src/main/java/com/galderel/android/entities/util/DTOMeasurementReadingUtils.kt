/*
 * Looks up and formats measurement readings. One extension asks the local store for the newest
 * earlier reading of the same measuring point; the other turns a reading into display text.
 */
package com.galderel.android.entities.util

import com.galderel.android.database.query.QueryFactory
import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.entities.dto.DTOMeasuringPoint
import com.galderel.android.utilities.JavaUtils
import com.galderel.extensions.StringExtensions

/**
 * Filters on this reading's measuring point guid and on readingDateTime before the current clock
 * time, sorted newest first and limited to one row; returns null when nothing matches.
 */
fun DTOMeasurementReading.fetchPreviousReading() : DTOMeasurementReading? {
    return QueryFactory.getDtoQueryBuilder(DTOMeasurementReading::class.java)
        .addSelect()
        .addWhereDefinition("measuringPoint = ? AND readingDateTime < ?")
        .addWhereDefinitionValues(arrayOf(measuringPoint?.realGuid(), System.currentTimeMillis().toString()))
        .addLimit(1)
        .addOrderBy("readingDateTime", false)
        .run { QueryFactory.getFirstItemOrNull(DTOMeasurementReading::class.java, this) }
}

/**
 * A valuation code is shown only when there is no numeric reading. A numeric reading gets the
 * point's decimal places and unit after a space, or plain digits when no point is given.
 */
fun DTOMeasurementReading?.createReadingLabel(measuringPoint: DTOMeasuringPoint?): String? {
    this ?: return null
    return when {
        StringExtensions.isNotNullOrEmpty(valuationCode) && reading == null -> valuationCode
        reading != null && measuringPoint != null -> "${JavaUtils.changeDigitFormat(reading,
            measuringPoint.decimalPlaces)} ${measuringPoint.unit}"
        reading != null -> reading?.toPlainString()
        else -> null
    }
}
