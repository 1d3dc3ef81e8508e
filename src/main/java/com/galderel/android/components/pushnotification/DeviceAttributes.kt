/*
 * Registration attributes; Gson writes the user id under the JSON key UserId.
 */
package com.galderel.android.components.pushnotification

import com.google.gson.annotations.SerializedName

internal data class DeviceAttributes(
    @SerializedName("UserId") val userId: String?
)
