package com.galderel.android.widgets.timeRecordingCalendar.helpers

import androidx.annotation.IntDef

/**
 * The views of the time recording calendar: one day, one week, one month.
 */
@IntDef(CalendarType.DAY, CalendarType.WEEK, CalendarType.MONTH)
@Retention(AnnotationRetention.SOURCE)
annotation class CalendarType {
    companion object {
        const val DAY = 1
        const val WEEK = 2
        const val MONTH = 3
    }
}
