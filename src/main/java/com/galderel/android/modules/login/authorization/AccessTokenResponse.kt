/*
 * Holds the token response fields that Gson reads by their snake_case JSON names. The three
 * strings may be null.
 */
package com.galderel.android.modules.login.authorization

import com.google.gson.annotations.SerializedName

data class AccessTokenResponse(
		@SerializedName("access_token") val accessToken: String?,
		@SerializedName("token_type") val tokenType: String?,
		@SerializedName("refresh_token") val refreshToken: String?,
		@SerializedName("expires_in") private val expiresIn: Long
)
