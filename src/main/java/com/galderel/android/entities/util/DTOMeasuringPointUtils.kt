/*
 * Reads and checks measurement data for a measuring point. One extension runs a cursor query for
 * the newest live reading; the rest decide whether a reading falls outside the point's thresholds
 * and whether that raises an error or a warning. The range checks rely on the private
 * threshold-defined properties. The error and warning flags both need a non-counter point with at
 * least one threshold set.
 */
package com.galderel.android.entities.util

import com.galderel.android.database.DBUtilities
import com.galderel.android.database.closeAsync
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.entities.dto.DTOMeasuringPoint
import com.galderel.android.repository.RepositoryProvider
import com.galderel.extensions.isGreaterThan
import com.galderel.extensions.isLessThan
import java.math.BigDecimal

fun DTOMeasuringPoint.fetchLastReading() = let {
    val table = DBUtilities.getReguarTableName(DTOMeasurementReading::class.java)
    // Skips rows flagged deleted or inactive and keeps only the row with the latest
    // readingDateTime.
    val cursor = QueryFactory.queryForCursor(
        RepositoryProvider.getSqlRepository(),
        QueryFactory.getCursorQueryBuilder(table)
                .addSelect()
                .addWhereEqualClause("measuringPoint", it.realGuid())
                .addWhereEqualClause("isDeleted", "0")
                .addWhereEqualClause("inactive", "0")
                .addOrderBy("readingDateTime",false)
                .addLimit(1)
    )
    // Copies the first row's column values onto a fresh DTO; a null or empty cursor yields null.
    val reading: DTOMeasurementReading? = if (cursor != null && cursor.moveToFirst()){
        DTOMeasurementReading().also { reading -> DBUtilities.setValuesOfObj(reading, cursor) }
    } else null
    cursor?.closeAsync()
    reading
}

/**
 * Category message type "E" marks errors and "W" marks warnings, so a point can never be both.
 */
val DTOMeasuringPoint.isErrorOnOutOfRangeReading: Boolean
    get() = this.isCounter.not() &&
            this.category?.measurementRangeExceedMessageType == "E" &&
            (isOutOfMinRangeDefined || isOutOfMaxRangeDefined)

val DTOMeasuringPoint.isWarningOnOutOfRangeReading: Boolean
    get() = this.isCounter.not() &&
            this.category?.measurementRangeExceedMessageType == "W" &&
            (isOutOfMinRangeDefined || isOutOfMaxRangeDefined)

private val DTOMeasuringPoint.isOutOfMinRangeDefined: Boolean
    get() = this.minThreshold != null

private val DTOMeasuringPoint.isOutOfMaxRangeDefined: Boolean
    get() = this.maxThreshold != null

/**
 * Only strictly below the minimum is out of range: with minThreshold 10, reading 9.9 is out and 10
 * is not. The !! is evaluated only after the null check passes.
 */
fun DTOMeasuringPoint.isOutOfMinRange(reading: BigDecimal): Boolean {
    return this.isOutOfMinRangeDefined && reading.isLessThan(this.minThreshold!!)
}

/**
 * Mirrors the minimum check with a strict greater-than, so a reading equal to maxThreshold is in
 * range; with no threshold this returns false.
 */
fun DTOMeasuringPoint.isOutOfMaxRange(reading: BigDecimal): Boolean {
    return this.isOutOfMaxRangeDefined && reading.isGreaterThan(this.maxThreshold!!)
}
