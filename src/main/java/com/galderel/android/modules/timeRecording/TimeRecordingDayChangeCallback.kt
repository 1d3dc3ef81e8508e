/*
 * Single-method callback that receives a newly chosen date, which may be null.
 */
package com.galderel.android.modules.timeRecording

internal fun interface TimeRecordingDayChangeCallback {

    fun onNewDate(date: Long?)
}
