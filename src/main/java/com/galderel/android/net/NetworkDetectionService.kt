/*
 * Runs a service that watches the system default network for as long as it exists. Each time a
 * network becomes available, it processes pending push notification requests. It also posts a
 * connection-established notification, except on the first availability event after registration.
 */
package com.galderel.android.net

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.IBinder
import androidx.annotation.UiThread
import com.galderel.android.components.pushnotification.PushNotificationManager
import com.galderel.android.notification.NotificationCenter
import com.galderel.extensions.TAG
import utilities.Trace

class NetworkDetectionService : Service() {

    private val networkStateReceiver = ConnectionChangeReceiver()
    /**
     * The first onAvailable after registering reports the network state at startup rather than a
     * reconnection, so it posts nothing.
     */
    private var isFirstStart: Boolean = true

    @SuppressLint("NewApi")
    override fun onCreate() {
        super.onCreate()
        Trace.i(TAG, "#onCreate")
        registerNetStateListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        Trace.i(TAG, "#onDestroy")
        unRegisterNetStateListener()
    }

    /**
     * Returns no binder, so the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    private fun registerNetStateListener() {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Registered in onCreate and removed in onDestroy with the same callback instance.
        cm.registerDefaultNetworkCallback(networkStateReceiver)
    }

    private fun unRegisterNetStateListener() {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.unregisterNetworkCallback(networkStateReceiver)
    }

    private inner class ConnectionChangeReceiver : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            Trace.i(TAG, "Network connection has been established")
            // Runs for every available default network.
            processOnConnectionActions()
        }
    }

    @UiThread
    private fun processOnConnectionActions() {
        postNotification()
        // Process pending push notification requests, if any
        PushNotificationManager.processPendingRequests()
    }

    private fun postNotification() {
        // Example: the first call only clears the flag; the second and later calls post
        // NetworkConnectionIsEstablished.
        if(!isFirstStart) {
            //If not first start
            NotificationCenter.post(NotificationCenter.Notification.NetworkConnectionIsEstablished)
            Trace.i(TAG, "connection to internet is established")
        } else {
            isFirstStart = false
        }
    }
}
