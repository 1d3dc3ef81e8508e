/*
 * Supplies Baidu-specific event names to the shared logging base. BaiduMessagingService uses this
 * object only for token regeneration; received notifications are logged through the generic
 * object.
 */
package com.galderel.android.components.pushnotification.baidu

import com.galderel.android.components.pushnotification.AbstractPushNotificationLogging

object BaiduPushNotificationsAnalyticsLogging : AbstractPushNotificationLogging() {

    override val notificationReceivedEventName: String
        get() = BAIDU_PUSH_NOTIFICATION_EVENT_NOTIFICATION_DATA

    override val tokenGeneratedEventName: String
        get() = BAIDU_PUSH_NOTIFICATION_TOKEN_REGENERATION
}

private const val BAIDU_PUSH_NOTIFICATION_EVENT_NOTIFICATION_DATA: String = "Baidu_PushNotification_NotificationReceived"
private const val BAIDU_PUSH_NOTIFICATION_TOKEN_REGENERATION: String = "Baidu_PushNotification_TokenRegeneration"
