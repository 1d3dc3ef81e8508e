/*
 * Resolves a conflict over a timestamp held as a Long and shown as preformatted text. Both
 * candidate rows display their strings, and the other entry opens a picker: date only when the
 * arguments name the DATE merger type, otherwise date and time. A picked time is saved under the
 * other-value index, which lets subclasses tell a pick from a candidate. Unlike the base rule, the
 * other entry is shown unless the arguments turn it off.
 */
package com.galderel.android.modules.conflict.merger

import com.galderel.android.descriptor.base.DateTimeDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.modules.conflict.MergeBaseActivity
import com.galderel.android.widgets.descriptor.date.DateTimePickerUtils
import com.galderel.android.widgets.descriptor.date.OnNewDatePickedListener
import com.galderel.android.widgets.text.CustomFontTextView
import com.sap.fsm.R

open class DateMerger : Merger<Long, String, CustomFontTextView>() {

    override fun initCloudValue(cloudValueView: CustomFontTextView) {
        cloudValueView.text = cloudDisplayValue
    }

    override fun initDeviceValue(deviceValueView: CustomFontTextView) {
        deviceValueView.text = deviceDisplayValue
    }

    override fun onOtherValueSelected(userInfo: UserInfo) {
        // Nothing happens when the fragment is detached.
        activity?.let { activity ->
            val isDatePicker: Boolean =
                userInfo.getInfoValue("merge_target_fragment_enum") == MergeBaseActivity.MergerType.DATE

            val listener = NewDatePickedListener()
            val descriptor = DateTimeDescriptor(isDatePicker)
            // The picker opens at the current time.
            val timeNot = System.currentTimeMillis()

            if (isDatePicker) {
                DateTimePickerUtils.pickDate(
                    activity,
                    descriptor,
                    timeNot,
                    false,
                    listener
                )
            } else {
                DateTimePickerUtils.pickDateTime(
                    activity,
                    descriptor,
                    timeNot,
                    1,
                    listener
                )
            }
        }
    }

    private inner class NewDatePickedListener : OnNewDatePickedListener {
        override fun onNewDatePicked(pickedDate: Long) {
            // otherValueIndex (-1) sends save down its other-value path instead of a candidate
            // position.
            save(pickedDate, otherValueIndex)
        }
    }

    override val valueLayoutResId: Int
        get() = R.layout.view_text_merger_value

    override fun isOtherValueVisible(): Boolean {
        return userInfo.getBoolean("merge_property_picker_other_enable", true)
    }
}
