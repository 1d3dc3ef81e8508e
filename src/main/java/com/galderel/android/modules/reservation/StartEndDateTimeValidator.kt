/*
 * Checks that a reservation starts before it ends and records in validationResult why a check
 * failed.
 */
package com.galderel.android.modules.reservation

import androidx.annotation.IntDef

import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.picker.numeric.validators.ResultValidator

import java.util.concurrent.TimeUnit

import kotlin.annotation.AnnotationRetention

class StartEndDateTimeValidator : ResultValidator<DTOPersonReservation>(
    0
) {

    @ValidationResult
    var validationResult = VALID
        private set

    override fun isValid(result: DTOPersonReservation?): Boolean {
        // A null reservation, an unset date (0), or a start strictly before the end passes; a
        // start equal to the end fails.
        if (result == null ||
            result?.startDate == 0L ||
            result?.endDate == 0L ||
            (result?.startDate ?: 0L) < (result?.endDate ?: 0L)
        ) {
            validationResult = VALID
            return true
        } else {
            // Subtracting the remainder rounds each time down to a whole multiple of one day
            // (86,400,000 ms). For example, start 180,000,000 and end 100,000,000 become
            // 172,800,000 and 86,400,000, giving INVALID_DAY. Start 90,000,000 and end 86,500,000
            // both become 86,400,000, giving INVALID_TIME.
            val startDateTime =
                result?.startDate
                    ?.minus(result.startDate?.rem(TimeUnit.DAYS.toMillis(1)) ?: 0L)
                    ?: 0L
            val endDateTime =
                result?.endDate
                    ?.minus(result.endDate?.rem(TimeUnit.DAYS.toMillis(1)) ?: 0L)
                    ?: 0L

            // Only the date parts are compared: a later start day is a day error, otherwise the time is wrong
            validationResult = if(startDateTime > endDateTime) INVALID_DAY else INVALID_TIME
        }
        return false
    }

    companion object {
        const val VALID = -1
        const val INVALID_DAY = 0
        const val INVALID_TIME = 1

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(VALID, INVALID_DAY, INVALID_TIME)
        annotation class ValidationResult
    }
}
