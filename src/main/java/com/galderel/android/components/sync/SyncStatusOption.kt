/*
 * Listens for posted notifications and, only for SyncSingleDtoServiceFinished, asks its
 * SyncComponent to update the sync status with true; the data bundle is ignored.
 */
package com.galderel.android.components.sync

import android.os.Bundle
import com.galderel.android.notification.NotificationCenter

class SyncStatusOption(val syncComponent: SyncComponent) : NotificationCenter.Notifiable {

    override fun notificationPosted(notificationName: NotificationCenter.Notification?, data: Bundle) {
        if (NotificationCenter.Notification.SyncSingleDtoServiceFinished == notificationName) {
            syncComponent.updateSyncStatus(true)
        }
    }
}
