/*
 * Turns an access-token JSON response into an AccessToken by decoding the JWT body of the token,
 * then adding the cluster URL, token type, raw token and refresh token. onCallback runs whenever a
 * response arrives, even a null one. onTokenAcquired runs only when decoding succeeds. onFailure
 * runs before the base class handles the error.
 */
package com.galderel.android.modules.login.authorization

import com.galderel.android.GalderelException
import com.galderel.android.entities.oauth.AccessToken
import com.galderel.android.net.callback.JsonCallback
import com.galderel.android.net.errorhandler.CloudExceptionHandler
import com.galderel.android.utilities.jwt.decodeJWTBody

class AccessTokenCallback(
        exceptionHandler: CloudExceptionHandler?,
        private val clusterUrl: String?,
        private val onCallback: () -> Unit = {},
        private val onTokenAcquired: (AccessToken) -> Unit = {},
        private val onFailure: () -> Unit = {},
) : JsonCallback<AccessTokenResponse>(AccessTokenResponse::class.java, exceptionHandler) {

	override fun onCallback(response: AccessTokenResponse?) {
		onCallback()
		response?.let {
			parseAccessToken(it)?.let { accessToken ->
				onTokenAcquired(accessToken)
			}
		}
	}

	private fun parseAccessToken(
			result: AccessTokenResponse
	): AccessToken? =
			with(result.accessToken) {
				// If the body does not decode, null is returned, and neither onTokenAcquired nor
				// onFailure runs.
				this.decodeJWTBody(NewAccessToken::class.java)?.let { it ->
					it.toAccessToken().apply {
						clusterUrl = this@AccessTokenCallback.clusterUrl
						tokenType = result.tokenType
						// this@with is the undecoded token string from the response.
						accessToken = this@with
						refreshToken = result.refreshToken
					}
				}
			}

	override fun onFailure(exception: GalderelException?, accountOrCompanyMigrated: Boolean): Boolean {
		onFailure()
		return super.onFailure(exception, accountOrCompanyMigrated)
	}
}
