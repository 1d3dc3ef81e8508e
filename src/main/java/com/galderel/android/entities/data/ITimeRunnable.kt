/*
 * Contract for an entity with an adjustable time range that also tracks a break and a repeat-until
 * value, reports work and duration times, and can be prefilled from task DTOs.
 */
package com.galderel.android.entities.data

import com.galderel.android.entities.dto.DTOTimeSubTask
import com.galderel.android.entities.dto.DTOTimeTask
import com.galderel.android.entities.dto.DTOWorkTimeTask
import com.galderel.android.entities.util.TimeRangeAdjustable
import com.galderel.android.picker.workTime.WorkTimeContainer

interface ITimeRunnable : TimeRangeAdjustable {
    var breakInMinutes: Int
    var breakStartDateTime: Long

    val repeatUntil: Long

    /**
     * The flag chooses whether seconds are trimmed from the returned work time.
     */
    fun fetchWorkTime(trimSeconds: Boolean): Long

    fun fetchWorkTime(): Long

    fun fetchDurationTime(): Long

    fun fetchDurationTimeWithSeconds(): Long

    fun dispatchPrefilledCreationValues(
        startDateTime: Long,
        endDateTime: Long,
        dtoTimeTask: DTOTimeTask?,
        dtoTimeSubTask: DTOTimeSubTask?,
        workTimeTask: DTOWorkTimeTask?
    )

    fun checkIsTimeCompleted(): Boolean

    fun retrieveWorkTime(entity: WorkTimeContainer?)
}
