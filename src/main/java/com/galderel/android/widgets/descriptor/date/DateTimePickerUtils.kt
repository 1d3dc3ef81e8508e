/*
 * Shows platform date pickers and library time pickers for a DateTimeDescriptor or a bare
 * timestamp, and converts between stored strings and millisecond values. pickDateTime chains the
 * two dialogs: the date dialog's result is passed on as the starting value of the time dialog, and
 * only the final value reaches the caller's OnNewDatePickedListener. pickDuration reuses pickTime
 * in UTC with a 24-hour clock, so a millisecond count is edited as hours and minutes.
 * addPickedDateToUserInfo writes a picked value back into the descriptor's UserInfo, both into any
 * generic DTO binding arguments and under the "date" key.
 */
package com.galderel.android.widgets.descriptor.date

import android.app.DatePickerDialog
import android.text.format.DateFormat

import androidx.fragment.app.FragmentActivity

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.base.DateTimeDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.adjustForOnlyDate
import com.sap.fsm.R
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

import java.util.Calendar
import java.util.TimeZone

/**
 * Used as the default minute step and always as the hour step of the time picker.
 */
const val DEFAULT_MINUTE_INTERVAL = 1

object DateTimePickerUtils {
    /**
     *  create Userinfo by updating value of the date. The old descriptor is used to get the userInfo.
     */
    @JvmStatic
    fun addPickedDateToUserInfo(
        descriptor: DateTimeDescriptor,
        pickedDate: Long
    ): UserInfo {
        // The descriptor's own UserInfo is changed in place, and that same object is returned.
        val userInfo = descriptor.userInfo
        // relevant only if there is generic dto binding
        val bindArgs: Array<ReflectArgs>? =
            userInfo.getInfoValue("general_dto_bind_args") as Array<ReflectArgs>?
        if (!bindArgs.isNullOrEmpty()) {
            // only the args[0] value is updated
            // set the new value based on the argument type: a formatted String or the Long value
            val args = bindArgs[0]
            // check type of the bound value
            val clzs = args.clzs
            // The last class in clzs decides the value's type; if clzs is null, valueClz is null
            // and the raw Long is stored.
            val valueClz = clzs?.let { it[it.size - 1] }
            // The time-hidden case is checked first, so a descriptor with both views hidden gets a
            // date-only string.
            if (String::class.java == valueClz) {
                val formattedDate = when {
                    descriptor.isTimeViewHidden -> TimeUtil.toSimpleDateString(pickedDate)
                    descriptor.isDateViewHidden -> TimeUtil.toSimpleTimeString(pickedDate)
                    else -> if (userInfo.getBoolean("iso8601_format", false)) {
                        TimeUtil.toISO8601String(pickedDate)
                    } else {
                        TimeUtil.toSimpleDateAndTimeString(pickedDate, true)
                    }
                }
                // Only the last entry of the first argument set is replaced; earlier entries and
                // other argument sets stay as they are.
                args.values[args.values.size - 1] = formattedDate
            } else {
                args.values[args.values.size - 1] = pickedDate
            }
        }
        // Set on every call, whether or not a binding exists.
        userInfo.putInfo("date", pickedDate)

        return userInfo
    }

    /**
     * Build date instance out of detail date string usually used for date picker
     *
     * @return time - localtime in milliseconds
     */
    @JvmStatic
    fun extractDateFromString(
        dateAsString: String?,
        viewType: Int,
        isISO8601Format: Boolean
    ): Long {
        // Apart from the ISO branch, whatever the TimeUtil parser returns for a null or malformed
        // string is passed straight back.
        return when (viewType) {
            // date only
            1 -> TimeUtil.toLongFromDateString(dateAsString)

            // time only
            2 -> TimeUtil.toLongFromTimeString(dateAsString)

            else -> {
                if (isISO8601Format) {
                    var value = TimeUtil.fromISO8601ToLong(dateAsString, false)
                    // An unparsable ISO string falls back to the current time rather than to -1.
                    if (value == -1L) {
                        value = System.currentTimeMillis()
                    }
                    value
                } else {
                    TimeUtil.toLongDateFromLocalString(dateAsString)
                }
            }
        }
    }

    @JvmStatic
    fun pickDateTime(
        activityContext: FragmentActivity,
        descriptor: DateTimeDescriptor,
        dateToShow: Long,
        minuteInterval: Int,
        newDatePickedListener: OnNewDatePickedListener
    ) {
        // isOnlyDateShowed is false here, so the picked day keeps the time of day of dateToShow
        // before the time dialog opens on it.
        pickDate(activityContext, descriptor, dateToShow, false, object :
            OnNewDatePickedListener {
            override fun onNewDatePicked(pickedDate: Long) {
                // pickedDate will contain year details already
                pickTime(activityContext, pickedDate, minuteInterval, newDatePickedListener)
            }
        })
    }

    @JvmStatic
    fun pickDate(
        context: FragmentActivity,
        descriptor: DateTimeDescriptor,
        dateToShow: Long,
        isOnlyDateShowed: Boolean = false,
        newDatePickedListener: OnNewDatePickedListener
    ) {
        // This calendar is captured by the dialog callback and reused to build the result.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = dateToShow

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val dpd = DatePickerDialog(
            context, R.style.DateTimePickerDialogTheme,
            { _, yearSelected, monthSelected, daySelected ->
                if (isOnlyDateShowed) {
                    calendar.adjustForOnlyDate(yearSelected, monthSelected, daySelected)
                } else {
                    // The calendar is reset to dateToShow so only the date changes; for example
                    // 10:30 on 5 March with 12 April picked yields 12 April 10:30.
                    calendar.timeInMillis = dateToShow
                    // Calendar.set(year, month, day); both the dialog and Calendar use zero-based
                    // months, so no offset is needed.
                    calendar[yearSelected, monthSelected] = daySelected
                }
                newDatePickedListener.onNewDatePicked(calendar.timeInMillis)
            }, year, month, day
        )
        // The dialog itself is the click listener, so the buttons keep its normal confirm and
        // dismiss handling and only get translated labels.
        dpd.setButton(DatePickerDialog.BUTTON_POSITIVE, Language.trans(R.string.General_OK_L), dpd)
        dpd.setButton(DatePickerDialog.BUTTON_NEGATIVE, Language.trans(R.string.General_Cancel_QA), dpd)
        val maxDate = descriptor.getMaxDate()
        // A limit of zero or less leaves the picker unbounded on that side.
        if (maxDate > 0) {
            dpd.datePicker.maxDate = maxDate
        }
        val minDate = descriptor.getMinDate()
        if (minDate > 0) {
            dpd.datePicker.minDate = minDate
        }
        dpd.show()
    }

    @JvmStatic
    fun pickTime(
        activityContext: FragmentActivity,
        dateTimeToShow: Long,
        newDatePickedListener: OnNewDatePickedListener
    ): Unit = pickTime(activityContext, dateTimeToShow, DEFAULT_MINUTE_INTERVAL, newDatePickedListener)

    @JvmStatic
    fun pickTime(
        activityContext: FragmentActivity,
        dateTimeToShow: Long,
        minuteInterval: Int,
        newDatePickedListener: OnNewDatePickedListener,
        isDuration: Boolean = false
    ) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = dateTimeToShow

        // In UTC a duration is read without a local offset: 5,400,000 ms shows as 01:30.
        if (isDuration) {
            calendar.timeZone = TimeZone.getTimeZone("UTC")
        }

        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]

        val tpd = TimePickerDialog.newInstance(
            { _, hourOfDay, minuteOfHour, _ ->
                calendar.timeInMillis = dateTimeToShow
                // Hour and minute are applied to a fresh copy of dateTimeToShow, so its date,
                // seconds and milliseconds carry over; picking 02:15 for a 5,400,000 ms duration
                // with zero seconds yields 8,100,000 ms.
                calendar[Calendar.HOUR_OF_DAY] = hourOfDay
                calendar[Calendar.MINUTE] = minuteOfHour
                newDatePickedListener.onNewDatePicked(calendar.timeInMillis)
            },
            hour,
            minute,
            isDuration || DateFormat.is24HourFormat(activityContext)
        )
        tpd.setOkText(Language.trans(R.string.General_OK_L))
        tpd.setCancelText(Language.trans(R.string.General_Cancel_QA))
        // The library takes the hour step first, then the minute step.
        tpd.setTimeInterval(DEFAULT_MINUTE_INTERVAL, minuteInterval)
        tpd.show(activityContext.supportFragmentManager, null)
    }

    @JvmStatic
    fun pickDuration(
        activityContext: FragmentActivity,
        durationTimeToShow: Long,
        minuteInterval: Int,
        newDurationPickedListener: OnNewDatePickedListener
    ) {
        pickTime(activityContext, durationTimeToShow, minuteInterval, newDurationPickedListener, true)
    }
}
