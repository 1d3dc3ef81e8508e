/*
 * Shared helpers for the picker activities: reading their UserInfo, reading and writing the value
 * in the first bind argument, and returning the result. A picker calls pickerUserInfo during
 * setup, reads currentPickerValue, and writes with setPickedValue. It ends with finishPicker on
 * that same UserInfo instance, so the updated bind arguments travel back in the result intent.
 */
@file:JvmName("PickerUtils")

package com.galderel.android.picker

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.Menu
import com.galderel.android.components.ActivityDataRepository
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.sap.fsm.R

/**
 * The arguments of a picker: those posted through ActivityDataRepository, merged with the ones in
 * the intent.
 */
internal fun Activity.pickerUserInfo(): UserInfo =
    ActivityDataRepository.pickUpUserInfoArguments(intent.getParcelableExtra<UserInfo>("general_user_info_key"))
        ?: UserInfo()

@Suppress("UNCHECKED_CAST")
internal fun UserInfo.pickerBindArgs(): Array<ReflectArgs>? =
    getInfoValue("general_dto_bind_args") as? Array<ReflectArgs>

/**
 * The value a picker starts with: the last value of the first bind argument.
 */
internal fun UserInfo.currentPickerValue(): Any? = pickerBindArgs()?.firstOrNull()?.values?.lastOrNull()

/**
 * Writes the picked value as the last value of the first bind argument, where the caller reads it.
 */
internal fun UserInfo.setPickedValue(value: Any?) {
    // Without a first bind argument the value is stored nowhere, and only extras reach the caller.
    val args = pickerBindArgs()?.firstOrNull() ?: return
    if (args.values.isEmpty()) {
        args.values.add(value)
    } else {
        args.values[args.values.size - 1] = value
    }
}

/**
 * Action type 1 opens a picker only to show its value.
 */
internal fun UserInfo.isPickerReadOnly(): Boolean = getInt("general_target_activity_action_type", 0) == UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW

/**
 * Returns the user info (with the picked value in its bind arguments) to the caller.
 */
internal fun Activity.finishPicker(userInfo: UserInfo, extras: Intent.() -> Unit = {}) {
    val result = Intent()
    result.putExtra("general_user_info_key", userInfo as Parcelable)
    // Extras are added after the user info, so an extra under "general_user_info_key" would
    // replace it.
    result.extras()
    setResult(Activity.RESULT_OK, result)
    finish()
}

/**
 * The save item of a picker; a caller may rename it with "actionbar_custom_title_menu".
 */
internal fun Activity.inflatePickerSaveMenu(menu: Menu, userInfo: UserInfo, readOnly: Boolean) {
    menuInflater.inflate(R.menu.create_screen_menu, menu)
    // The not-save item of the shared menu is always hidden.
    menu.findItem(R.id.item_not_save)?.isVisible = false
    menu.findItem(R.id.item_save)?.let { item ->
        item.isVisible = !readOnly
        if (userInfo.getBoolean("key_is_custom_title_menu", false)) {
            // The title changes only when "key_is_custom_title_menu" is set; otherwise the menu's
            // own title stays.
            item.title = userInfo.getString("actionbar_custom_title_menu")
        }
    }
}
