/*
 * Gson model of the data block, mapping push_notification_data to the nested payload.
 */
package com.galderel.android.components.pushnotification.baidu

import com.google.gson.annotations.SerializedName

data class DataBody(
        @SerializedName("push_notification_data")
        val pushNotificationData: PushNotificationData?
)
