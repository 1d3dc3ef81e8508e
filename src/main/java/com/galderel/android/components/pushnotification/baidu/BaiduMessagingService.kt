/*
 * Receives Baidu push callbacks and feeds them into the same processing as the FCM path.
 * Pass-through messages and arrived notifications both reach onNotificationArrived. It parses the
 * custom content JSON into Notification, resolves the localized title and body, and passes the
 * re-serialized push_notification_data to PushNotificationManager.processMessage. onBind stores
 * the new token and user id through updatePushNotificationToken, which unregisters and registers
 * the company again. The tag, list, click and unbind callbacks do nothing.
 */
package com.galderel.android.components.pushnotification.baidu

import android.content.Context

import com.baidu.android.pushservice.PushMessageReceiver
import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.components.pushnotification.NotificationProcessor
import com.galderel.android.components.pushnotification.PushNotificationManager
import com.galderel.android.components.pushnotification.PushNotificationsAnalyticsLogging
import com.galderel.android.components.pushnotification.updatePushNotificationToken
import com.galderel.android.components.translation.Language
import com.galderel.extensions.empty
import com.galderel.extensions.getTAG
import com.google.gson.Gson

import utilities.Trace

class BaiduMessagingService : PushMessageReceiver() {

    override fun onUnbind(content: Context?, errorCode: Int, requestId: String?) {
        //NO-OP
    }

    override fun onMessage(context: Context?, message: String?, customContentString: String?, notifyId: Int, source: Int) {
        Trace.i(getTAG(), "Baidu MessagingService onMessage: $message")
        // Messages that arrive without a context are dropped. Otherwise the raw message is treated
        // as custom content JSON, with an empty title and description.
        context?.let {
            onNotificationArrived(context, String.empty(), String.empty(), message)
        }
    }

    override fun onSetTags(context: Context?, errorCode: Int, successTags: MutableList<String>?, failTags: MutableList<String>?, requestId: String?) {
        //NO-OP
    }

    override fun onNotificationClicked(context: Context?, title: String?, description: String?, customContentString: String?) {
        //NO-OP
    }

    override fun onDelTags(context: Context?, errorCode: Int, successTags: MutableList<String>?, failTags: MutableList<String>?, requestId: String?) {
        //NO-OP
    }

    override fun onNotificationArrived(context: Context, title: String?, description: String?, customContentString: String?) {
        // Title and body come only from the parsed JSON. Any parse or processing exception is
        // logged in the catch below and is not rethrown.
        try {
            val notification = Gson().fromJson(customContentString, Notification::class.java)
            var messageTitle: String? = null
            var messageBody: String? = null
            notification.notification?.run {
                // Qualified so that getTAG runs on the service and not on the NotificationData
                // receiver of run.
                Trace.i(this@BaiduMessagingService.getTAG(), "Message Notification $this")
                // Getting localized notification body and title from push notification. If Resource is missing on Android
                // device text from Payload should be used.
                val titleLocalizationKey = titleLocalizationKey
                val bodyLocalizationKey = bodyLocalizationKey
                // this.title is needed because the bare name would resolve to the method's title
                // parameter instead of the NotificationData field.
                val localizedTitle = if (titleLocalizationKey != null) Language.trans(titleLocalizationKey) else this.title
                val localizedBody = if (bodyLocalizationKey != null) Language.trans(bodyLocalizationKey) else body
                // If Resource is missing on Android device text from Payload should be used
                messageTitle = if (localizedTitle.isNullOrEmpty()) this.title else localizedTitle
                messageBody = if (localizedBody.isNullOrEmpty()) body else localizedBody
            } ?: run { Trace.e(getTAG(), "There is no notification data. No message in notification tray.") }
            notification.data?.run {
                // Whenever a data block is present, this logs the shared received event, not the
                // Baidu one.
                PushNotificationsAnalyticsLogging.notificationReceived()
                pushNotificationData?.let {
                    val pushProcessor = PushNotificationManager()
                    // Re-serialized to a JSON string because processMessage takes the payload as a
                    // string, the same form the FCM path reads from its data map.
                    val payload = Gson().toJson(pushNotificationData)
                    pushProcessor.processMessage(payload, context, NotificationProcessor(), messageTitle, messageBody)
                } ?: AnalyticsLogger.logError(this@BaiduMessagingService.getTAG(), "There is no payload in notification data: $this", null)
            } ?: Trace.e(getTAG(), "there is no data in push notification.")
        } catch (throwable: Exception) {
            Trace.e(getTAG(), "There was an error while parsing notification", throwable)
        }
    }

    override fun onBind(content: Context?, errorCode: Int, appid: String?, userId: String?, newToken: String?, requestId: String?) {
        Trace.i(getTAG(), "Baidu MessagingService onBind token $newToken")
        Trace.i(getTAG(), "Baidu MessagingService onBind userId $userId")
        // The Baidu token event is logged before the stored token and user id are replaced.
        BaiduPushNotificationsAnalyticsLogging.tokenRegeneration()
        updatePushNotificationToken(newToken, PushNotificationManager(), userId)
    }

    override fun onListTags(context: Context?, errorCode: Int, tags: MutableList<String>?, requestId: String?) {
        //NO-OP
    }
}
