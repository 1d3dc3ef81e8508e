/*
 * Sends push-notification lifecycle events to Countly analytics, tagging each with whatever
 * account id, company id and error type are at hand. Registration and unregistration calls get
 * their ids from the caller, while the received and token-regeneration events look up the current
 * company from UserCredentials and the account from the current access token. Every event builds
 * its attributes through one helper, and nothing is kept between calls.
 */
package com.galderel.android.components.pushnotification

import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.permission.UserCredentials
import com.sap.components.analytics.CountlyAnalyticsLogger
import java.util.HashMap

/**
 * Event names sent as the Countly event key, one for each public method below.
 */
private const val PUSH_NOTIFICATION_EVENT_NOTIFICATION_DATA = "PushNotification_NotificationReceived"
private const val PUSH_NOTIFICATION_REGISTRATION = "PushNotification_RegisteredForNotification"
private const val PUSH_NOTIFICATION_REGISTRATION_ERROR = "PushNotification_RegistrationError"
private const val PUSH_NOTIFICATION_TOKEN_REGENERATION = "PushNotification_TokenRegeneration"
private const val PUSH_NOTIFICATION_UNREGISTRATION = "PushNotification_UnregisteredForNotification"
private const val PUSH_NOTIFICATION_UNREGISTRATION_ERROR = "PushNotification_UnregistrationError"

// PUSH_NOTIFICATION_ACCOUNT_ID_DATA_KEY, PUSH_NOTIFICATION_COMPANY_ID_DATA_KEY and
// PUSH_NOTIFICATION_ERROR_DATA_TYPE_KEY come from AbstractPushNotificationLoggingKt.kt.

object PushNotificationsCountlyLogging {

    /**
     * Builds the event attribute map and leaves out each null argument instead of storing a key
     * for it; for example accountId "12" with a null companyId gives a one-entry map holding only
     * the account key. The null default for errorType keeps the error key off success events.
     */
    private fun getDataForAccountAndCompanyId(
        accountId: String?,
        companyId: String?,
        errorType: String? = null
    ): Map<String, String> {
        val map = HashMap<String, String>()

        accountId?.let {
            map[PUSH_NOTIFICATION_ACCOUNT_ID_DATA_KEY] = it
        }

        companyId?.let {
            map[PUSH_NOTIFICATION_COMPANY_ID_DATA_KEY] = it
        }

        errorType?.let {
            map[PUSH_NOTIFICATION_ERROR_DATA_TYPE_KEY] = it
        }

        return map
    }

    fun notificationReceived() {
        val companyId = UserCredentials.getInstance().currentCompanyId
        // With no token held this is null, so the event goes out without an account key rather
        // than failing.
        val accountId = AccessTokenProvider.token?.accountId?.toString()
        CountlyAnalyticsLogger.logEvent(
            PUSH_NOTIFICATION_EVENT_NOTIFICATION_DATA,
            getDataForAccountAndCompanyId(accountId, companyId)
        )
    }

    fun registerOnNotification(accountId: String, companyId: String) {
        CountlyAnalyticsLogger.logEvent(
            PUSH_NOTIFICATION_REGISTRATION,
            getDataForAccountAndCompanyId(accountId, companyId)
        )
    }

    /**
     * Here errorType is required, so the map carries all three keys.
     */
    fun registrationError(accountId: String, companyId: String, errorType: String) {
        CountlyAnalyticsLogger.logEvent(
            PUSH_NOTIFICATION_REGISTRATION_ERROR,
            getDataForAccountAndCompanyId(accountId, companyId, errorType)
        )
    }

    /**
     * Uses the same global lookups as notificationReceived, so both events describe whoever is
     * signed in at the moment of the call.
     */
    fun tokenRegeneration() {
        val companyId = UserCredentials.getInstance().currentCompanyId
        val accountId = AccessTokenProvider.token?.accountId?.toString()
        CountlyAnalyticsLogger.logEvent(
            PUSH_NOTIFICATION_TOKEN_REGENERATION,
            getDataForAccountAndCompanyId(accountId, companyId)
        )
    }

    fun unregisterOnNotification(accountId: String, companyId: String) {
        CountlyAnalyticsLogger.logEvent(
            PUSH_NOTIFICATION_UNREGISTRATION,
            getDataForAccountAndCompanyId(accountId, companyId)
        )
    }

    fun unregistrationError(accountId: String, companyId: String, errorType: String) {
        CountlyAnalyticsLogger.logEvent(
            PUSH_NOTIFICATION_UNREGISTRATION_ERROR,
            getDataForAccountAndCompanyId(accountId, companyId, errorType)
        )
    }

}
