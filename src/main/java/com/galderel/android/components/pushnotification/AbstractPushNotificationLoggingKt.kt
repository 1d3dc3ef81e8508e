/*
 * Keys for the data map that AbstractPushNotificationLogging attaches to push notification
 * analytics events; the company id is logged under "userId".
 */
@file:JvmName("AbstractPushNotificationLoggingKt")

package com.galderel.android.components.pushnotification

internal const val PUSH_NOTIFICATION_ACCOUNT_ID_DATA_KEY = "accountId"
internal const val PUSH_NOTIFICATION_COMPANY_ID_DATA_KEY = "userId"
internal const val PUSH_NOTIFICATION_ERROR_DATA_TYPE_KEY = "errorType"
