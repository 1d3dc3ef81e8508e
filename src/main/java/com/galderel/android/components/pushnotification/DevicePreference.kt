/*
 * Holds the device language sent in the devicePreference part of the registration payload.
 */
package com.galderel.android.components.pushnotification

internal data class DevicePreference(
    val language: String
)
