/*
 * Pairs a start and an end Long value; nothing enforces their order.
 */
package com.galderel.android.entities.util

data class DateRange(
    val startDate: Long,
    val endDate: Long
)
