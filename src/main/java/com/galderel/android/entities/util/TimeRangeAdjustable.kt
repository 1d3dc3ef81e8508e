/*
 * Contract for types with mutable start and end timestamps and provided dates.
 */
package com.galderel.android.entities.util

interface TimeRangeAdjustable {
    var startDateTime: Long
    var endDateTime: Long

    fun provideStartDate(): Long
    fun provideEndDate(): Long
}
