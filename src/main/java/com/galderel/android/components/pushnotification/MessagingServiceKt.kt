/*
 * Intent extra keys for push data; NotificationProcessor uses the namespaced one.
 */
@file:JvmName("MessagingServiceKt")

package com.galderel.android.components.pushnotification

const val PUSH_NOTIFICATION_DATA_KEY = "push_notification_data"

const val PUSH_NOTIFICATION_DATA_KEY_WITH_NAMESPACE = "com.sap.fsm.push_notification_data"
