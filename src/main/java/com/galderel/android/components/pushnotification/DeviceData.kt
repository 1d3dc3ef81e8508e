/*
 * Root payload that createPushNotificationRegistrationDataJson serializes: language preference
 * plus token registration.
 */
package com.galderel.android.components.pushnotification

internal data class DeviceData(
    val devicePreference: DevicePreference,
    val deviceRegistration: DeviceRegistration
)
