/*
 * Keeps an expense's repeat-until date consistent with its recurrence flag. Targets that are not
 * DTOBaseExpense are left untouched.
 */
package com.galderel.android.descriptor.handler

import com.galderel.android.entities.dto.DTOBaseExpense
import com.galderel.android.entities.dto.DTOEmmeInstance
import com.galderel.android.utilities.TimeUtil

class BaseExpenseRepeatUntilHandler<T : DTOEmmeInstance>(private val target: T) {

    fun adjustRepeatUntil() {
        if (target is DTOBaseExpense) {
            target.repeatUntil = (
                if (target.isRecurrenceEnabled) {
                    val dtoDate = TimeUtil.trimTime(/*base = */target.date)
                    val repeatUntil = TimeUtil.trimTime(/*base = */target.repeatUntil)
                    // If the expense day is on or after the trimmed repeat-until day, repeat-until
                    // becomes the day after the expense. Otherwise the trimmed repeat-until is
                    // kept.
                    if (dtoDate >= repeatUntil) TimeUtil.addDays(dtoDate, /* days= */ 1) else repeatUntil
                } else 0L
            )
        }
    }
}
