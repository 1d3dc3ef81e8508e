/*
 * Turns an incoming Firebase message into a call to PushNotificationManager.processMessage, and
 * resets token state when a new token arrives. Display text is resolved first from the
 * notification block. The data map's "push_notification_data" string is then passed on with that
 * text. Each step logs, rather than stops, when its part is missing.
 */
package com.galderel.android.components.pushnotification

import android.content.Context

import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.components.translation.Language
import com.google.firebase.messaging.RemoteMessage

import utilities.Trace

fun onPushNotificationReceived(tag: String, remoteMessage: RemoteMessage, context: Context) {
    var messageTitle: String? = null
    var messageBody: String? = null
    // Title and body stay null when the message has no notification block, and are passed on as
    // null.
    remoteMessage.notification?.run {
        Trace.i(tag, "Message Notification" + remoteMessage.notification)
        // Getting localized notification body and title from push notification. If Resource is missing on Android
        // device text from Payload should be used.
        val titleLocalizationKey = titleLocalizationKey
        val bodyLocalizationKey = bodyLocalizationKey
        val title = if (titleLocalizationKey != null) Language.trans(titleLocalizationKey) else getTitle()
        val body = if (bodyLocalizationKey != null) Language.trans(bodyLocalizationKey) else getBody()
        // If Resource is missing on Android device text from Payload should be used
        messageTitle = if (title.isNullOrEmpty()) getTitle() else title
        messageBody = if (body.isNullOrEmpty()) getBody() else body
    } ?: run { Trace.e(tag, "There is no notification data. No message in notification tray.") }
    val messageData = remoteMessage.data
    if (messageData.isNotEmpty()) {
        val dataPayload = messageData["push_notification_data"]
        // Logged whenever the data map is non-empty, even if the payload key is missing.
        PushNotificationsAnalyticsLogging.notificationReceived()
        if (dataPayload != null) PushNotificationManager().processMessage(dataPayload, context, NotificationProcessor(), messageTitle, messageBody)
        else AnalyticsLogger.logError(tag, "There is no payload in notification data: $messageData", null)
    } else Trace.e(tag, "there is no data in push notification.")
}

fun updatePushNotificationToken(newToken: String?, pushNotificationManager: PushNotificationManager, userId: String?) {
    // The registered flag is cleared and all three fields are assigned before the company is
    // unregistered and registered again.
    pushNotificationManager.isTokenRegistered = false
    pushNotificationManager.token = newToken
    pushNotificationManager.userId = userId
    PushNotificationManager.unregisterCurrentCompany()
    PushNotificationManager.registerCurrentCompany()
}
