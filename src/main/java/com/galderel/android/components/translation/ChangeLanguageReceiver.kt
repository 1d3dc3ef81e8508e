package com.galderel.android.components.translation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.galderel.android.sync.backgroundSync.BackgroundSynchronisationManager

/**
 * It triggers a background sync when a broadcast is received.
 *
 */
class ChangeLanguageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Both context and intent are ignored, so any broadcast delivered here starts the same
        // background sync.
        BackgroundSynchronisationManager.start()
    }
}
