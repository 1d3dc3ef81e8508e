/*
 * Attaches the callback to the sync service when the binding connects, and detaches it when the
 * connection drops.
 */
package com.galderel.android.sync.backgroundSync

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.galderel.android.sync.SyncService

/**
 * Connection to the sync service of a background sync: while bound, the service reports its
 * progress to the given callback.
 */
class BackgroundSyncServiceConnection(
    private val callback: BackgroundSyncNotificationCallback
) : ServiceConnection {

    private var syncService: SyncService? = null

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // Binders of any other type are ignored, and no callback is set.
        if (service is SyncService.SyncBinder) {
            syncService = service.boundService.also { it.setProgressCallback(callback) }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Removes the callback so the disconnected service no longer reports to it.
        syncService?.setProgressCallback(null)
        syncService = null
    }
}
