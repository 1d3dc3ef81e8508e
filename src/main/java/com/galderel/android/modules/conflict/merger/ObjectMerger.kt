/*
 * Shows a conflicting value of any type as text in a cloud view and a device view. For a third
 * choice it hands the user info to another screen, where the user can pick a value.
 */
package com.galderel.android.modules.conflict.merger

import android.content.Intent
import com.galderel.android.entities.UserInfo
import com.galderel.android.widgets.text.CustomFontTextView
import com.sap.fsm.R

class ObjectMerger : Merger<Any, String, CustomFontTextView>() {

    override fun initCloudValue(cloudValueView: CustomFontTextView) {
        cloudValueView.text = cloudDisplayValue
    }

    override fun initDeviceValue(deviceValueView: CustomFontTextView) {
        deviceValueView.text = deviceDisplayValue
    }

    /**
     * The target screen's class comes from the user info, and the info travels as a Parcelable
     * extra. The pick comes back through the activity result with request code 123.
     */
    override fun onOtherValueSelected(userInfo: UserInfo) {
        val targetActivityClass = userInfo.getObjectClass("general_target_activity_class")
        val i = Intent(activity, targetActivityClass)

        //open the target activity so the user can pick another value
        userInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_PICK)
        i.putExtra("general_user_info_key", userInfo as android.os.Parcelable)

        startActivityForResult(i, 123)
    }

    override val valueLayoutResId: Int = R.layout.view_text_merger_value
}
