/*
 * Pairs the push token with its attributes inside the registration payload.
 */
package com.galderel.android.components.pushnotification

internal data class DeviceRegistration(
    val token: String,
    val attributes: DeviceAttributes
)
