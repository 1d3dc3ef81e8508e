/*
 * Holds mileage, effort, work time and reservation together as one read-only record.
 */
package com.galderel.android.utilities

data class TimeRecordingTopViewUpdateEvent(
        val mileage: Long,
        val effort : Long,
        val workTime : Long,
        val reservation : Long
)
