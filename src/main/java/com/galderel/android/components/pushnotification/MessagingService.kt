package com.galderel.android.components.pushnotification

import androidx.annotation.WorkerThread
import com.galderel.extensions.getTAG
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import utilities.Trace

/**
 * Extension of [FirebaseMessagingService] to override default behavior of regeneration of the token
 */
class MessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        onPushNotificationReceived(getTAG(), remoteMessage, this)
    }

    /**
     * Tokens can be replaced at any time, so the new one is logged and registered again right
     * away.
     */
    @WorkerThread
    override fun onNewToken(newToken: String) {
        Trace.i(getTAG(), "FirebaseMessagingService new token received")
        //Firebase could generate new token to the device, in this case we could not send PN to the devices which still has the old token
        PushNotificationsAnalyticsLogging.tokenRegeneration()
        // A fresh manager is made for each new token, and null is passed as the last argument.
        updatePushNotificationToken(newToken, PushNotificationManager(), null)
    }
}
