/*
 * Singleton path resolver for activities that adds the "activity.startToEnd" path, formatted as a
 * time range from the start and end date-times, and hands every other path to
 * DTOActivityCustomPathResolver. The list component's field one reads this same path.
 */
package com.galderel.android.modules.act.screenconfig

import com.galderel.android.components.GalderelApplication
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.ui.screenconfig.CustomPathResolver
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.TAG

import utilities.Trace

class DTOActivityCalendarCustomPathResolver
/**
 * The constructor is private, so callers reach the resolver only through the shared companion
 * instance.
 */
private constructor() : DTOActivityCustomPathResolver() {
    companion object {
        val instance = DTOActivityCalendarCustomPathResolver()
    }

    override fun resolveFieldValue(path: String, dto: DTOActivity): CustomPathResolver.Result {
        return when(path) {
            "activity.startToEnd" -> resolveStartToEndTime(dto)
            else -> super.resolveFieldValue(path, dto) 
        }
    }

    // Passes both date-times and the application context to TimeUtil.formatTimeRange, logs the
    // result with the activity code, and wraps it in a Result.
    private fun resolveStartToEndTime(activity: DTOActivity): CustomPathResolver.Result {
        val startDate = activity.startDateTime
        val endDate = activity.endDateTime

        val startToEnd = TimeUtil.formatTimeRange(GalderelApplication.mContext, startDate, endDate)
        Trace.i(TAG, "activity code ${activity.code} startToEnd = $startToEnd")
        return CustomPathResolver.Result(true, startToEnd)
    }
}
