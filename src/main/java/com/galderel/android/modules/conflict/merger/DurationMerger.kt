/*
 * Resolves a conflict over a duration. Candidate values arrive in a time unit named in the
 * arguments and are converted to milliseconds on save, while a value from the duration picker is
 * already in milliseconds and is saved unchanged. The picker steps by the company's time entry
 * interval.
 */
package com.galderel.android.modules.conflict.merger

import com.galderel.android.components.GalderelApplication
import com.galderel.android.entities.UserInfo
import com.galderel.android.widgets.descriptor.date.DateTimePickerUtils
import com.galderel.android.widgets.descriptor.date.OnNewDatePickedListener
import java.util.concurrent.TimeUnit

class DurationMerger : DateMerger() {

    private lateinit var timeUnit: TimeUnit
    /**
     * The superclass is already initialized at this point, so this holds -1.
     */
    private val customValueIndex: Int = otherValueIndex

    override fun onUserInfoLoaded(userInfo: UserInfo) {
        super.onUserInfoLoaded(userInfo)
        // Without a time_unit entry, values count as minutes.
        timeUnit = userInfo.getValue("time_unit") as TimeUnit? ?: TimeUnit.MINUTES
    }

    override fun save(value: Long, selectedValueIndex: Int) {
        var resultValue = value
        // Example: a device value of 90 with MINUTES becomes 5,400,000 ms.
        if (selectedValueIndex != customValueIndex) {
            resultValue = timeUnit.toMillis(value)
        }
        super.save(resultValue, selectedValueIndex)
    }

    override fun onOtherValueSelected(userInfo: UserInfo) {
        activity?.let { fragmentActivity ->
            val timeEntryLength = GalderelApplication.getCompanySettings().getIntegerSetting(
                "CoreSystems.TimeEntryInterval",
                1
            )
            // One hour, 3,600,000 ms, is passed as the picker's first interval.
            val firstIntervalInMillis = TimeUnit.HOURS.toMillis(1)

            DateTimePickerUtils.pickDuration(
                fragmentActivity,
                firstIntervalInMillis,
                timeEntryLength,
                object : OnNewDatePickedListener {
                    override fun onNewDatePicked(pickedDate: Long) {
                        save(pickedDate, customValueIndex)
                    }
                }
            )
        }
    }
}
