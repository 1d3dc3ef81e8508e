/*
 * Checks that an activity's start lies before its end, and records in validationResult whether a
 * failure is on the day or only on the time.
 */
package com.galderel.android.modules.act

import androidx.annotation.IntDef
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.picker.numeric.validators.ResultValidator
import java.util.concurrent.TimeUnit
import kotlin.annotation.AnnotationRetention

class StartEndDateTimeValidator : ResultValidator<DTOActivity>(0) {

    @ValidationResult
    var validationResult = VALID
        private set

    override fun isValid(result: DTOActivity?): Boolean {
        // A null activity or an unset (zero) time passes, as does a start strictly before the end;
        // equal start and end times fail.
        if (result == null || result.startDateTime == 0L || result.endDateTime == 0L || result.startDateTime < result.endDateTime) {
            validationResult = VALID
            return true
        }
        // The remainder is the time of day in milliseconds since UTC midnight, and subtracting it
        // gives the start of that day.
        val startTimeOfDay = result.startDateTime % TimeUnit.DAYS.toMillis(1L)
        val endTimeOfDay = result.endDateTime % TimeUnit.DAYS.toMillis(1L)
        // Example: a start at day 2 plus 10h and an end at day 2 plus 9h share a day start, so the
        // result is INVALID_TIME. A start on day 3 with an end on day 2 gives INVALID_DAY.
        validationResult = if ((result.startDateTime - startTimeOfDay <= result.endDateTime - endTimeOfDay)) {
            INVALID_TIME
        } else {
            INVALID_DAY
        }
        return false
    }

    companion object {
        const val VALID = -1
        const val INVALID_TIME = 1
        const val INVALID_DAY = 0

        @IntDef(value = [VALID, INVALID_TIME, INVALID_DAY])
        @Retention(value = AnnotationRetention.SOURCE)
        annotation class ValidationResult
    }
}
