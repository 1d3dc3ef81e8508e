/*
 * Two helpers return the recurrence rows of an expense form. Each returns null outside create or
 * edit mode, so the caller can leave the row out.
 */
package com.galderel.android.descriptor.expense

import androidx.annotation.IdRes
import com.galderel.android.descriptor.ToggleRowDescriptor
import com.galderel.android.descriptor.base.DateTimeDescriptor
import com.galderel.android.descriptor.utils.TimeRunnableDescriptionUtils
import com.sap.fsm.R

/**
 * The recurrence toggle hides its validation icon and uses the effort_recurrence label.
 */
fun getRecurrenceDescriptor(isRecurrenceEnabled: Boolean, isCreateOrEdit: Boolean, @IdRes id: Int): ToggleRowDescriptor? =
    if (isCreateOrEdit) {
        TimeRunnableDescriptionUtils.getRecurrenceDescriptor(
            isRecurrenceEnabled,
            /*hideValidationIcon*/ true,
            id,
            /*isDuplicate*/ false,
            R.string.effort_recurrence
        )
    } else {
        null
    }

/**
 * The repeat-until row needs recurrence enabled as well as create or edit mode. For example,
 * recurrence off in edit mode gives null.
 */
fun getRepeatUntilDescriptor(isRecurrenceEnabled: Boolean, isCreateOrEdit: Boolean, repeatUntil: Long, @IdRes id: Int): DateTimeDescriptor? =
    if (isRecurrenceEnabled && isCreateOrEdit) {
        TimeRunnableDescriptionUtils.getRepeatUntilDescriptor(
            repeatUntil,
            id,
            /*isDuplicate*/false
        )
    } else {
        null
    }
