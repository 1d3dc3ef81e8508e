/*
 * Adapts a NotificationCenter listener so that a SynchronizationFinished notification makes the
 * wrapped OnSyncDataRefreshable reload its data, ignoring every other notification and the Bundle.
 */
package com.galderel.android.modules

import android.os.Bundle

import com.galderel.android.notification.NotificationCenter

class OnSyncDataRefreshOption(private val onSyncDataRefreshable: OnSyncDataRefreshable) : NotificationCenter.Notifiable {

    override fun notificationPosted(notificationName: NotificationCenter.Notification?, data: Bundle) {
        if (notificationName == NotificationCenter.Notification.SynchronizationFinished) {
            onSyncDataRefreshable.onRefreshData()
        }
    }
}
