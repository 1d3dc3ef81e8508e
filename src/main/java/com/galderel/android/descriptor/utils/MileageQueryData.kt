/*
 * Pairs a mileage count, nullable distance sum and distance units with their filter expression.
 */
package com.galderel.android.descriptor.utils

data class MileageQueryData(val distanceSum: String?, val count: Int, val distanceUnits: List<String>, val filterExpress: String)
