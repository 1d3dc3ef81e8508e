/*
 * Gson model of the Baidu custom content; either block is null when it is absent from the JSON.
 */
package com.galderel.android.components.pushnotification.baidu

data class Notification(
        val notification: NotificationData?,
        val data: DataBody?
)
