/*
 * Supplies the generic push event names to the shared logging base and adds events for
 * unregistration and for registration and unregistration errors. Each extra event sends its name
 * with a data map built from the account and company ids. The error events also include the error
 * type.
 */
package com.galderel.android.components.pushnotification

object PushNotificationsAnalyticsLogging : AbstractPushNotificationLogging() {

    /**
     * Both the FCM and the Baidu receipt paths log their received event through this object.
     */
    override val notificationReceivedEventName: String
        get() = PUSH_NOTIFICATION_EVENT_NOTIFICATION_DATA

    override val tokenGeneratedEventName: String
        get() = PUSH_NOTIFICATION_TOKEN_REGENERATION

    fun unregisterOnNotification(accountId: String, companyId: String) {
        logger.logEvent(PUSH_NOTIFICATION_UNREGISTRATION, getDataForAccountAndCompanyId(accountId, companyId))
    }

    fun registrationError(accountId: String, companyId: String, errorType: String) {
        logger.logEvent(PUSH_NOTIFICATION_REGISTRATION_ERROR, getDataForAccountAndCompanyId(accountId, companyId, errorType))
    }

    fun unregistrationError(accountId: String, companyId: String, errorType: String) {
        logger.logEvent(PUSH_NOTIFICATION_UNREGISTRATION_ERROR, getDataForAccountAndCompanyId(accountId, companyId, errorType))
    }
}

/**
 * Private to this file; the Baidu logging object keeps its own event names.
 */
private const val PUSH_NOTIFICATION_EVENT_NOTIFICATION_DATA: String = "PushNotification_NotificationReceived"
private const val PUSH_NOTIFICATION_TOKEN_REGENERATION: String = "PushNotification_TokenRegeneration"
private const val PUSH_NOTIFICATION_UNREGISTRATION: String = "PushNotification_UnregisteredForNotification"
private const val PUSH_NOTIFICATION_REGISTRATION_ERROR: String = "PushNotification_RegistrationError"
private const val PUSH_NOTIFICATION_UNREGISTRATION_ERROR: String = "PushNotification_UnregistrationError"
