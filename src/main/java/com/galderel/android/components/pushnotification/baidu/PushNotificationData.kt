/*
 * Payload fields are read from the JSON by their own names, and this object is re-serialized
 * before processing.
 */
package com.galderel.android.components.pushnotification.baidu

data class PushNotificationData(
        val event: String?,
        val companyId: String?,
        val accountId: String?,
        val `object`: String?,
        val type: String?
)
