/*
 * Runs a start/end date-time check on a reservation and copies the result onto a date-time
 * descriptor's validity flags.
 */
package com.galderel.android.descriptor.utils

import com.galderel.android.descriptor.base.DateTimeDescriptor
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.modules.reservation.StartEndDateTimeValidator

fun validateReservationStartEndDateTime(
    dtoReservation: DTOPersonReservation?,
    descriptor: DateTimeDescriptor?
) {
    StartEndDateTimeValidator().also {
        it.isValid(dtoReservation)
        // -1: no error, 0: date invalid, 1: time invalid
        descriptor?.isValidValue = (it.validationResult == -1)
        // Result 0 keeps isTimeValid true and result 1 keeps isDateValid true, so only the failing
        // part is flagged; with a null descriptor the check runs but nothing is set.
        descriptor?.isTimeValid = (it.validationResult != 1)
        descriptor?.isDateValid = (it.validationResult != 0)
    }
}
