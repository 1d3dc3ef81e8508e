/*
 * Runs a background deletion of DTOs pending removal as a started service, and stops itself when
 * that work ends. onStartCommand launches the DeletionProcessor in a coroutine scope held in a
 * field. A sync starting, user logout or the database about to close cancels that scope, through
 * subscriptions made in onCreate and dropped in onDestroy.
 */
package com.galderel.android.entities.sync

import android.app.Service
import android.content.Intent
import android.os.Bundle

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.notification.NotificationCenter.Notifiable
import com.galderel.android.notification.NotificationCenter.Notification
import com.galderel.android.permission.UserCredentials
import com.galderel.android.sync.SyncService
import com.galderel.android.sync.event.SyncServiceStartedEvent
import com.galderel.android.utilities.EventBusUtils

import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe

import utilities.Trace

class DeleteDTOService : Service(), Notifiable {
    /**
     * Null until the first deletion. A new scope replaces it only when the previous one is no
     * longer active.
     */
    private var scope: kotlinx.coroutines.CoroutineScope? = null

    override fun onBind(intent: Intent?): Nothing? {
        return null
    }

    override fun onCreate() {
        Trace.i(SERVICE_TAG, "start")
        NotificationCenter.subscribe(this,
            Notification.UserLoggedOut,
            Notification.DatabaseIsGoingToBeClosed)
        EventBusUtils.registerEventBus(this)
    }

    override fun onDestroy() {
        NotificationCenter.unsubscribe(this)
        EventBusUtils.unregisterEventBus(this)
        ScopeProvider.cancel(scope)
        Trace.i(SERVICE_TAG, "finish")
    }

    override fun onStartCommand(intent: Intent?, defaultFlag: Int, startId: Int): Int {
        val userCredentials = UserCredentials.getInstance()
        val currentCompanyName = userCredentials.currentCompanyName
        // Without a current company name, the command does nothing beyond returning.
        if (currentCompanyName != null) {
            val deletionProcessor = DeletionProcessor(currentCompanyName)
            // Deletion starts only when the processor reports pending DTOs and no sync is running;
            // otherwise the service stops at once.
            if (deletionProcessor.isDTOsForDeletion && !SyncService.isSyncInProgress()) {
                // a deletion that is still running is left alone
                if (scope?.isActive != true) {
                    scope = ScopeProvider.newScope(DispatcherProvider.default).apply {
                        launch {
                            // The finally block stops the service whether deletion finishes,
                            // throws or is cancelled.
                            try {
                                deletionProcessor.startDeletion(this)
                            } finally {
                                stopSelf()
                            }
                        }
                    }
                }
            } else {
                stopSelf()
            }
        }
        // With START_NOT_STICKY, the system does not recreate the service after killing it. The
        // next start call runs the checks again.
        return START_NOT_STICKY
    }

    @Subscribe
    fun onSyncServiceStart(event: SyncServiceStartedEvent?) {
        ScopeProvider.cancel(scope)
    }

    /**
     * Only the two notifications subscribed in onCreate arrive here, and either one cancels the
     * running deletion.
     */
    override fun notificationPosted(notification: Notification?, data: Bundle) {
        ScopeProvider.cancel(scope)
    }

}
