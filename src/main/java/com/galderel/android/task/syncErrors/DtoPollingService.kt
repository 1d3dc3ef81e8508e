/*
 * An Android service that cannot be bound and owns an ERP error polling manager and a token
 * validation polling manager for as long as it lives. onCreate starts error polling and subscribes
 * to foreground and network-connected notifications. Every notification resets token validation,
 * but only a re-established connection resets error polling. onDestroy cancels error polling,
 * unsubscribes and sets the stored error count back to zero.
 */
package com.galderel.android.task.syncErrors

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.galderel.android.components.GalderelApplication
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.notification.NotificationCenter.Notifiable
import com.galderel.android.notification.NotificationCenter.Notification
import com.galderel.android.task.tokenValidation.TokenValidationPollingManager
import com.galderel.extensions.TAG
import utilities.Trace

class DtoPollingService : Service(), Notifiable {

    private val syncErrorManager: ERPErrorPollingManager = ERPErrorPollingManager()
    private val tokenValidationManager = TokenValidationPollingManager()

    override fun onCreate() {
        super.onCreate()
        Trace.i(this.TAG, "#onCreate...")
        syncErrorManager.startPolling()
        NotificationCenter.subscribe(
                this,
                Notification.OnAppCameIntoForeground,
                Notification.NetworkConnectionIsEstablished)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Trace.i(this.TAG, "#onStartCommand...")
        // START_STICKY asks the system to recreate the service if it is killed, which runs
        // onCreate and restarts polling.
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onDestroy() {
        // The default argument true also passes the manager's scope to ScopeProvider.cancel.
        syncErrorManager.cancel()
        NotificationCenter.unsubscribe(this)
        // Cleared so no stale count remains once polling stops.
        GalderelApplication.setOwnErpErrorCount(0)
        super.onDestroy()
        Trace.i(this.TAG, "#onDestroy...")
    }

    override fun notificationPosted(notificationName: Notification, data: Bundle) {
        Trace.i(this.TAG, "Notification has been received $notificationName")
        when (notificationName) {
            // OnAppCameIntoForeground falls into else, so only a network reconnection restarts
            // error polling.
            Notification.NetworkConnectionIsEstablished -> syncErrorManager.reset()
            else -> {}
        }
        // Runs for both subscribed notifications.
        tokenValidationManager.reset()
    }
}
