/*
 * Links an event id to an integer range for the weekly view.
 */
package com.galderel.android.widgets.timeRecordingCalendar.models

import android.util.Range

data class EventWeeklyView(
    val id: String,
    val range: Range<Int>
)
