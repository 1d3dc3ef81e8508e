/*
 * Refreshes the stored access token, either ahead of time when it is near expiry or after a call
 * returned 401 or 403. Both public entry points first check isRefreshTokenAllowed. They then share
 * refreshToken, which sends the refresh request, parses the reply and, through
 * AccessTokenCallback, stores the new token and updates the pending request.
 */
package com.galderel.android.entities.oauth

import androidx.annotation.WorkerThread
import com.galderel.android.database.impl.ParserTool
import com.galderel.android.modules.login.authorization.AccessTokenCallback
import com.galderel.android.modules.login.authorization.AccessTokenResponse
import com.galderel.android.modules.login.authorization.isNewAuthenticationFlowEnabled
import com.galderel.android.net.RequestInformation
import com.galderel.android.net.client.HttpClient
import com.galderel.android.net.oauth.OAuthRequestBuilder
import com.galderel.android.permission.UserCredentials
import com.galderel.android.utilities.TimeUtil
import java.net.HttpURLConnection
import okhttp3.OkHttpClient
import okhttp3.internal.immutableListOf
import utilities.Trace

// if the expiration time of access token is lower than this threshold it means that it needs to be refreshed before making the call
// 2 minutes in millis
const val ACCESS_TOKEN_EXPIRATION_TIME_THRESHOLD = 120 * 1000
const val TAG = "RefreshTokenUtils"

private val noAccessResultCodes: List<Int> = immutableListOf(HttpURLConnection.HTTP_FORBIDDEN, HttpURLConnection.HTTP_UNAUTHORIZED)

@Synchronized
@WorkerThread
@Throws(Exception::class)
fun refreshTokenIfExpired(client: OkHttpClient, request: RequestInformation): Boolean = if (isRefreshTokenAllowed()) {
    AccessTokenProvider.token?.let { accessToken ->
        when (accessToken.needsRefresh()) {
            true -> refreshToken(client = client, request = request)
            else -> {
                // The token is still valid, so the request gets refreshRequestToken, but false
                // reports that no refresh happened.
                request.refreshRequestToken()
                false
            }
        }
    } ?: false
} else false

@Synchronized
@WorkerThread
@Throws(Exception::class)
fun refreshTokenIfUserIsNotAuthorized(
    client: OkHttpClient, request: RequestInformation, responseStatusCode: Int
): Boolean = when {
    // Only a 401 or 403 with refreshing allowed triggers a refresh; any other status returns
    // false.
    noAccessResultCodes.contains(responseStatusCode) && isRefreshTokenAllowed() -> refreshToken(client = client, request = request)
    else -> false
}

/**
 * Requires a fully logged-in user, and then either the new authentication flow or a stored refresh
 * token.
 */
private fun isRefreshTokenAllowed(): Boolean =
    UserCredentials.isUserFullyLoggedIn() && (isNewAuthenticationFlowEnabled || AccessTokenProvider.isRefreshTokenAvailable)


@WorkerThread
@Throws(Exception::class)
private fun refreshToken(client: OkHttpClient, request: RequestInformation): Boolean {
    var tokenRefreshed = false
    val accessTokenProvider = AccessTokenProvider
    val refreshAuthTokenRequest = OAuthRequestBuilder.getRefreshAuthTokenRequest(accessTokenProvider)
    // Make the request but then return the response data
    val response = client.newCall(HttpClient.buildRequest(refreshAuthTokenRequest)).execute()
    // A status other than 200, or a 200 with no body, leaves the stored token untouched and
    // returns false.
    if (response.code == HttpURLConnection.HTTP_OK) {
        val data = response.body?.string()
        if (data != null) {
            // The response is a success, process the result
            val tokenResponse = ParserTool.deserializeJsonByClass(
                data, AccessTokenResponse::class.java
            )
            val accessTokenCallback = AccessTokenCallback(
                exceptionHandler = null, clusterUrl = accessTokenProvider.clusterUrl, onTokenAcquired = { token ->
                    if (token.isValidRefreshTokenResult()) {
                        AccessTokenProvider.refreshToken(token)
                        request.refreshRequestToken()
                        // This is read at the end of refreshToken, so it counts only if onCallback
                        // ran onTokenAcquired before returning.
                        tokenRefreshed = true
                    } else {
                        Trace.w(TAG, "The result for refresh token is not valid. The user might be logged out.")
                    }
                })
            accessTokenCallback.onCallback(tokenResponse)
        }
    } else {
        Trace.i(
            TAG, "The access token expired but the response status for a new access token is: " + response.code
        )
    }
    return tokenRefreshed
}

fun AccessToken.isValidRefreshTokenResult(): Boolean = true

fun AccessToken.needsRefresh(): Boolean {
    // With expiresIn = 1000 the limit is 1,000,000, so a refresh is due once getCurrentTime()
    // reaches 880,000, which is 120,000 early.
    return (TimeUtil.getCurrentTime() + ACCESS_TOKEN_EXPIRATION_TIME_THRESHOLD) >= (expiresIn * 1000L)
}
