/*
 * Starts pending background sync work, then opens NoConnectionActivity titled with the translated
 * synchronization label.
 */
@file:JvmName("NoConnectionActivityKt")

package com.galderel.android.home

import android.app.Activity
import android.content.Intent

import com.galderel.android.components.translation.Language
import com.galderel.android.sync.backgroundSync.BackgroundSyncPendingWorkManager
import com.sap.fsm.R

fun navigateToNoConnection(activity: Activity) {
    BackgroundSyncPendingWorkManager.start()

    val intent = Intent(activity, NoConnectionActivity::class.java).apply {
        // This extra key is read back in NoConnectionActivity.initializeViews as the action bar
        // title.
        putExtra("general_target_activity_titile", Language.trans(R.string.Synchronization_Title_L))
    }
    activity.startActivity(intent)
}
