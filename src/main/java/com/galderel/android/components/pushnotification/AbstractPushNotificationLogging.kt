package com.galderel.android.components.pushnotification

import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.permission.UserCredentials

/**
 * This class is used to log results for push notification related functionality
 */
abstract class AbstractPushNotificationLogging {

    /**
     *  AnalyticsLogger singleton used to log the events
     */
    protected val logger = AnalyticsLogger

    /**
     * Generate data map related to AccountId and CompanyId
     */
    protected fun getDataForAccountAndCompanyId(
        accountId: String?, companyId: String?, errorType: String? = null): Map<String, String> {
        // Null arguments add no entry, so the map carries only the keys whose values are known,
        // and it is empty when all three are null.
        val dataToLogger = HashMap<String, String>()
        accountId?.let {
            dataToLogger[PUSH_NOTIFICATION_ACCOUNT_ID_DATA_KEY] = accountId
        }
        companyId?.let {
            dataToLogger[PUSH_NOTIFICATION_COMPANY_ID_DATA_KEY] = companyId
        }
        errorType?.let {
            dataToLogger[PUSH_NOTIFICATION_ERROR_DATA_TYPE_KEY] = errorType
        }
        return dataToLogger
    }

    /**
     * Generate [eventName] with [String] data related to AccountId and CompanyId
     */
    @Suppress("DEPRECATION")
    protected fun logByEventName(eventName: String) {
        val userCredentials = UserCredentials.getInstance()
        val companyId = userCredentials.currentCompanyId
        // The account id comes from the current access token and is left out of the data when no
        // token is held.
        logger.logEvent(eventName, getDataForAccountAndCompanyId(
            AccessTokenProvider.token?.accountId?.toString(), companyId))
    }

    internal fun notificationReceived() {
        logByEventName(notificationReceivedEventName)
    }

    internal fun tokenRegeneration() {
        logByEventName(tokenGeneratedEventName)
    }

    protected abstract val tokenGeneratedEventName: String

    protected abstract val notificationReceivedEventName: String
}
