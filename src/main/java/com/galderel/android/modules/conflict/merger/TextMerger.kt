/*
 * Shows text conflict values in a cloud view and a device view, both inflated from the shared text
 * value layout. For a third choice it first writes the cloud value into the bound arguments in the
 * user info, then opens the target screen so the user can pick there.
 */
package com.galderel.android.modules.conflict.merger

import android.content.Intent
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.widgets.text.CustomFontTextView
import com.sap.fsm.R

open class TextMerger : Merger<String, String, CustomFontTextView>() {

    override fun initCloudValue(cloudValueView: CustomFontTextView) {
        cloudValueView.text = cloudDisplayValue
    }

    override fun initDeviceValue(deviceValueView: CustomFontTextView) {
        deviceValueView.text = deviceDisplayValue
    }

    override fun onOtherValueSelected(userInfo: UserInfo) {
        val targetActivityClass = userInfo.getObjectClass("general_target_activity_class")
        val i = Intent(activity, targetActivityClass)

        //replace the last bind argument value with the cloud value
        val argsList = userInfo.getInfoValue("general_dto_bind_args") as Array<ReflectArgs>
        val args = argsList[0]
        val valuesList = args.values
        // For example, values [a, b, c] become [a, b, cloudValue] before the info is sent on.
        valuesList[valuesList.size - 1] = cloudValue

        //open the target activity so the user can pick another value
        userInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_PICK)
        i.putExtra("general_user_info_key", userInfo as android.os.Parcelable)

        startActivityForResult(i, 123)
    }

    override val valueLayoutResId: Int = R.layout.view_text_merger_value
}
