/*
 * Carries a row id from a parent screen into a child screen and back. The parent's extras are
 * copied into the child's user info, and after a save the child returns them in a result intent
 * that names the row to open. Java callers reach these functions through RowRedirecterComponentKt.
 */
@file:JvmName("RowRedirecterComponentKt")

package com.galderel.android.components

import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import com.galderel.android.entities.UserInfo

/**
 * Extras naming the row of the parent screen that opens once an object created from it is saved,
 * e.g. the "all efforts" row after an effort was created from a service call.
 */
fun createBundleExtras(@IdRes rowId: Int): Bundle =
    Bundle().apply { putInt(UserInfo.ROW_ID_TO_OPEN_AFTER_CREATION, rowId) }

/**
 * Like [createBundleExtras], but the row opens in any case, not only after a creation.
 */
fun createForcedBundleExtras(@IdRes rowId: Int): Bundle =
    createBundleExtras(rowId).apply { putBoolean(UserInfo.FORCED_ROW_OPEN_AFTER_CREATION, true) }

/**
 * Copies the row extras, when present, into the user info of the screen being opened.
 */
fun Bundle?.copyFromBundleToUserInfo(userInfo: UserInfo?) {
    // A missing bundle or user info makes the copy a no-op.
    if (this == null || userInfo == null) return
    // Each key is copied only when it is present, so extras without the forced flag leave any
    // forced flag already in the user info unchanged.
    if (containsKey(UserInfo.ROW_ID_TO_OPEN_AFTER_CREATION)) {
        userInfo.putInfo(UserInfo.ROW_ID_TO_OPEN_AFTER_CREATION, getInt(UserInfo.ROW_ID_TO_OPEN_AFTER_CREATION))
    }
    if (containsKey(UserInfo.FORCED_ROW_OPEN_AFTER_CREATION)) {
        userInfo.putInfo(UserInfo.FORCED_ROW_OPEN_AFTER_CREATION, getBoolean(UserInfo.FORCED_ROW_OPEN_AFTER_CREATION))
    }
}

/**
 * Returns an intent carrying the row extras of the user info back to the parent screen, or null
 * when the user info names no row.
 */
fun copyFromUserInfoToIntent(userInfo: UserInfo?): Intent? {
    // The row id decides: a user info that holds only the forced flag yields no intent.
    if (userInfo == null || !userInfo.containsKey(UserInfo.ROW_ID_TO_OPEN_AFTER_CREATION)) return null
    return Intent().apply {
        putExtra(UserInfo.ROW_ID_TO_OPEN_AFTER_CREATION, userInfo.getInt(UserInfo.ROW_ID_TO_OPEN_AFTER_CREATION))
        putExtra(UserInfo.FORCED_ROW_OPEN_AFTER_CREATION, userInfo.getBoolean(UserInfo.FORCED_ROW_OPEN_AFTER_CREATION))
    }
}
