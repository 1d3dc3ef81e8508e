/*
 * Contract for reading, saving, refreshing and clearing the access token; isRefreshTokenAvailable
 * is false unless an implementation overrides it.
 */
package com.galderel.android.entities.oauth

interface IAccessTokenProvider {
    val tokenValue: String
    val token: AccessToken?

    val clusterUrl: String
    val isRefreshTokenAvailable: Boolean
        get() = false

    fun clearToken()

    fun saveToken(token: AccessToken)
    fun refreshToken(token: AccessToken)
    fun toJson(token: AccessToken): String
    fun fromJson(tokenAsJson: String?): AccessToken?
}
