/*
 * Display text plus optional localization keys; the snake_case JSON keys are mapped to the key
 * fields.
 */
package com.galderel.android.components.pushnotification.baidu

import com.google.gson.annotations.SerializedName

data class NotificationData(
        val title: String?,
        val body: String?,
        @SerializedName("title_loc_key")
        val titleLocalizationKey: String?,
        @SerializedName("body_loc_key")
        val bodyLocalizationKey: String?
)
