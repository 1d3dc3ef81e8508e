/*
 * Shared constants for push notification registration: the accountId and companyId header names,
 * and shared preference keys for stored tokens, user id, UUID, pending registration data and the
 * registration failure counter. It also holds a default language of en and a limit of five
 * registration attempts.
 */
@file:JvmName("PushNotificationManagerKt")

package com.galderel.android.components.pushnotification

const val ACCOUNT_HEADER = "accountId"

const val COMPANY_HEADER = "companyId"

private const val DEFAULT_ANALYTICS_EXCEPTION_MESSAGE = "exception"

private const val DEFAULT_LANGUAGE = "en"

private const val MAX_REGISTRATION_ATTEMPT = 5

private const val PUSH_NOTIFICATION_REGISTRATION_FAIL_ATTEMPT_COUNTER = "push_notification_registration_fail_attempt_counter"

private const val PUSH_NOTIFICATION_UUID = "PUSH_NOTIFICATION_UUID"

const val PUSH_NOTIFICATION_USER_ID = "PUSH_NOTIFICATION_USER_ID"

const val PUSH_NOTIFICATION_TOKEN_PREF = "PUSH_NOTIFICATION_TOKEN"

const val BAIDU_PUSH_NOTIFICATION_TOKEN_PREF = "BAIDU_PUSH_NOTIFICATION_TOKEN"

private const val PUSH_NOTIFICATION_REEGISTRATION_PENDING_DATA_PREF = "PUSH_NOTIFICATION_REEGISTRATION_PENDING_DATA_PREF"

private const val UNIQUE_ID_FOR_NOTIFICATION = "displayNotification"
