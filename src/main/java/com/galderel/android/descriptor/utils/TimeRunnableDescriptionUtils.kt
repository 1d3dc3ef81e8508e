/*
 * Builds the two row descriptors for a time runnable's recurrence settings: a repeat-until date
 * field and a recurrence on/off toggle. Each builder has an overload that reads the value from a
 * DTOTimeRunnable and delegates to a lower-level overload taking the raw value. The JvmStatic
 * annotations let Java callers reach them without the object instance.
 */
package com.galderel.android.descriptor.utils

import androidx.annotation.IdRes
import androidx.annotation.StringRes

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.ToggleRowDescriptor
import com.galderel.android.descriptor.base.DateTimeDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOTimeRunnable
import com.galderel.android.entities.userinfo.UserInfoUtils
import com.sap.fsm.R

object TimeRunnableDescriptionUtils {
    /**
     * Always passes true for isBlankSpace, so this form cannot turn off the blank icon space.
     */
    @JvmStatic
    fun getRepeatUntilDescriptor(runnable: DTOTimeRunnable, @IdRes id: Int): DateTimeDescriptor {

        return getRepeatUntilDescriptor(runnable.repeatUntil, id, true)

    }

    @JvmStatic
    fun getRepeatUntilDescriptor(
        repeatUntil: Long,
        @IdRes id: Int,
        isBlankSpace: Boolean
    ): DateTimeDescriptor {

        // The date comes from repeatUntil as date user info, and the row is always editable
        // whatever the caller's context.
        val descriptor = DateTimeDescriptor(true)
        descriptor.label = Language.trans(R.string.Time_Repeat_Until_Date)
        descriptor.userInfo = UserInfoUtils.getDateUserInfo(repeatUntil)
        descriptor.id = id
        descriptor.isEditable = true
        descriptor.isBlankSpaceWhenNoIcon = isBlankSpace

        return descriptor
    }

    @JvmStatic
    fun getRecurrenceDescriptor(
        runnable: DTOTimeRunnable,
        isEditable: Boolean,
        @IdRes id: Int,
        isBlankSpace: Boolean,
        @StringRes label: Int
    ): ToggleRowDescriptor {

        return getRecurrenceDescriptor(
            runnable.isRecurrenceEnabled,
            isEditable,
            id,
            isBlankSpace,
            label
        )

    }

    @JvmStatic
    fun getRecurrenceDescriptor(
        isRecurrenceEnabled: Boolean,
        isEditable: Boolean,
        @IdRes id: Int,
        isBlankSpace: Boolean,
        @StringRes label: Int
    ): ToggleRowDescriptor {

        // The toggle's starting state comes from isRecurrenceEnabled, and the caller's isEditable
        // flag is applied afterwards through configBaseParams.
        val descriptor = ToggleRowDescriptor(
            label,
            null,
            UserInfo.getToggleUserInfo(null, null),
            isRecurrenceEnabled
        )
        descriptor.isBlankSpaceWhenNoIcon = isBlankSpace
        descriptor.configBaseParams(isEditable, false, false)
        descriptor.id = id

        return descriptor
    }
}
