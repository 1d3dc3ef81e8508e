@file:JvmName("DropDownOptionSelectorDialogKt")

package com.galderel.android.widgets.descriptor.inline.dropdown

import android.os.Bundle
import com.galderel.android.entities.UserInfo

/**
 * Creates a new instance of [DropDownOptionSelectorDialog] with the given [userInfo] and [dialogId]
 * arguments in a [Bundle].
 *
 * @param userInfo User info containing the data to show in the dialog.
 * @param dialogId The key to get the result from the dialog.
 * @param onDismissListener Callback triggered when the dialog is dismissed.
 */
internal fun newDropDownOptionSelectorDialog(
    userInfo: UserInfo,
    dialogId: Int,
    onDismissListener: ((dialogIdKey: Int) -> Unit)? = null,
): DropDownOptionSelectorDialog {
    // The listener is a constructor parameter, so it is lost if the system recreates the fragment;
    // only the arguments survive.
    return DropDownOptionSelectorDialog(onDismissListener).apply {
        arguments = Bundle().apply {
            putParcelable("general_user_info_key", userInfo)
            // This key must match the "dialogId" literal read in
            // DropDownOptionSelectorDialog.onDismiss.
            putInt(DIALOG_ID_ARGUMENT_KEY, dialogId)
        }
    }
}

private const val DIALOG_ID_ARGUMENT_KEY = "dialogId"
