/*
 * A one-shot listener that waits for the app's next return to the foreground and then starts the
 * location service with the action it was built with.
 */
package com.galderel.android.components.location

import android.os.Bundle
import com.galderel.android.components.GalderelApplication
import com.galderel.android.notification.NotificationCenter

/**
 * Starts the location service with [action] once the app is back in the foreground, for when the
 * system does not allow starting it from the background.
 */
class LocationServiceDelayedLaunch(private val action: Int) : NotificationCenter.Notifiable {

    init {
        NotificationCenter.subscribe(this, NotificationCenter.Notification.OnAppCameIntoForeground)
    }

    override fun notificationPosted(notification: NotificationCenter.Notification, bundle: Bundle) {
        if (notification == NotificationCenter.Notification.OnAppCameIntoForeground) {
            // Unsubscribing first means later returns to the foreground do not start the service
            // again.
            NotificationCenter.unsubscribe(this)
            startService(GalderelApplication.mContext, action)
        }
    }
}
