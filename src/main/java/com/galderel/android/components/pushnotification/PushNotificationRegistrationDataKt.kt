@file:JvmName("PushNotificationRegistrationDataKt")

package com.galderel.android.components.pushnotification

import com.galderel.android.database.impl.ParserTool

/**
 * Prepare data which should be sent for the registration of the token in Mobile Push
 */
fun createPushNotificationRegistrationDataJson(token: String, userId: String?,
    language: String): String {
    // Gives
    // {"devicePreference":{"language":…},"deviceRegistration":{"token":…,"attributes":{"UserId":…}}}.
    return ParserTool.serializeToJson(
        DeviceData(
            devicePreference = DevicePreference(language),
            deviceRegistration = DeviceRegistration(
                token = token, attributes = DeviceAttributes(userId))))
}
