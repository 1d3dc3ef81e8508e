/*
 * Holds a start and end timestamp plus a display flag, and passes all three to TimelineUtil to
 * build a header date string.
 */
package com.galderel.android.modules.utils

import android.content.Context
import com.galderel.android.home.timeline.TimelineUtil

data class HeaderDateCalculator(
    private val startDate: Long,
    private val endDate: Long,
    private val timeOnlyIfSingleDaySpan: Boolean
) {

    /**
     * A zero in either timestamp counts as unset, so this is false.
     */
    val hasStartAndEndDate: Boolean
        get() = startDate != 0L && endDate != 0L

    fun getDateTimeString(context: Context): String =
        TimelineUtil.getDateTimeString(context, startDate, endDate, timeOnlyIfSingleDaySpan)

}
