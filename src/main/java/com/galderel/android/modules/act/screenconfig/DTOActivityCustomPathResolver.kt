/*
 * Computes extra display values for an activity from custom screen-configuration path keys: the
 * responsible person's full name, a start-to-end date text and a formatted duration.
 * resolveFieldValue picks a resolver by exact path match. Known paths return a Result whose first
 * argument is true. Any other path returns false with a null value. The constructor is protected,
 * so callers outside subclasses use the companion's shared instance.
 */
package com.galderel.android.modules.act.screenconfig

import androidx.annotation.WorkerThread

import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.ui.screenconfig.CustomPathResolver
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.utilities.TimeUtil.formatDateRange
import com.galderel.android.utilities.TimeUtil.getDate
import com.galderel.android.utilities.TimeUtil.isSameDay
import com.galderel.extensions.TAG

import java.text.DateFormat

import utilities.Trace

const val ACTIVITY_RESPONSIBLE_FULL_NAME = "activity.responsible.fullName"
const val ACTIVITY_START_TO_END = "activity.startToEnd"
/**
 * Private, so this key resolves only through resolveFieldValue and cannot be referenced by other
 * files.
 */
private const val ACTIVITY_DURATION = "activity.duration"

open class DTOActivityCustomPathResolver protected constructor() : CustomPathResolver<DTOActivity> {

    override fun resolveFieldValue(path: String, dto: DTOActivity): CustomPathResolver.Result =
        when (path) {
            ACTIVITY_RESPONSIBLE_FULL_NAME -> resolveResponsibleFullName(dto)
            ACTIVITY_START_TO_END -> resolveStartToEnd(dto)
            ACTIVITY_DURATION -> resolveDuration(dto)
            else -> CustomPathResolver.Result(false, null)
        }

    /**
     * Both timestamps must be positive to format a duration; for example, start 1000 and end 0
     * takes the else branch and returns the integer 0 instead of a formatted string.
     */
    private fun resolveDuration(activity: DTOActivity): CustomPathResolver.Result =
        if (activity.startDateTime > 0 && activity.endDateTime > 0) {
            val formattedDuration = TimeUtil.toHHMMFromMillisRound(activity.endDateTime - activity.startDateTime)
            CustomPathResolver.Result(true, formattedDuration)
        } else CustomPathResolver.Result(true, 0)

    private fun resolveStartToEnd(activity: DTOActivity): CustomPathResolver.Result {
        val startDateTime = activity.startDateTime
        val endDateTime = activity.endDateTime

        // A range that stays within one day shows only the short date of the start; a range
        // crossing days is formatted as a date range.
        val value: String = if (isSameDay(startDateTime, endDateTime)) {
            getDate(startDateTime, null, DateFormat.SHORT)
        } else {
            formatDateRange(startDateTime, endDateTime)
        }
        Trace.i(TAG, "activity code " + activity.code + " startToEnd = " + value)
        return CustomPathResolver.Result(true, value)
    }

    @WorkerThread
    private fun resolveResponsibleFullName(dto: DTOActivity): CustomPathResolver.Result {
        // Loads the responsible entity from storage, hence the worker-thread annotation; if none
        // is found, the value is null but the path still counts as handled.
        val responsible = dto.loadResponsible()
        return CustomPathResolver.Result(true, responsible?.fullName)
    }

    companion object {
        val instance: DTOActivityCustomPathResolver = DTOActivityCustomPathResolver()
    }
}
