/*
 * Keeps the OAuth access token as JSON in default shared preferences, with a lazily loaded
 * in-memory copy. Every write path (saveToken, refreshToken, clearToken) first drops the cached
 * copy, so the next read of token reloads from disk. The other getters all read through token, and
 * saveToken also rebuilds the company list from the token.
 */
package com.galderel.android.entities.oauth

import com.galderel.android.GalderelException
import com.galderel.android.components.GalderelApplication
import com.galderel.android.database.impl.ParserTool
import com.galderel.android.entities.company.CompanyManager
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.isNotNullOrEmpty

private const val ACCESS_TOKEN_OBJECT_KEY = "token_object"

object AccessTokenProvider : IAccessTokenProvider {

    /**
     * Null means not yet loaded or just invalidated; the token getter fills it on first read.
     */
    private var cachedToken: AccessToken? = null

    override val tokenValue: String
        get() {
            val accessToken = token?.accessToken
            // A missing token and an empty access token both yield an empty string.
            return if (accessToken.isNotNullOrEmpty()) accessToken!! else ""
        }

    @Synchronized
    override fun clearToken() {
        resetCachedToken()
        SharedPrefHandler.getDefault().deleteKey(ACCESS_TOKEN_OBJECT_KEY)
    }

    override val clusterUrl: String
        get() {
            val clusterUrl = token?.clusterUrl
            return if (clusterUrl.isNotNullOrEmpty()) clusterUrl!! else ""
        }

    @Synchronized
    @Throws(GalderelException::class)
    override fun saveToken(token: AccessToken) {
        // The cache is cleared before the write, so a later read reloads the stored value instead
        // of the old token.
        resetCachedToken()
        saveTokenToDisk(token)
        updateCompanies(token)
    }

    @Throws(GalderelException::class)
    private fun updateCompanies(token: AccessToken) {
        // update CompanyManager instance
        with(CompanyManager.newInstance()) {
            // A new manager is filled and sorted before it is installed, and the installed one
            // then persists the companies for this token.
            companies = token.companies
            sortCompaniesByName()
            // replace the instance from GalderelApplication
            GalderelApplication.setCompaniesManager(this)
        }

        // store companies to local
        GalderelApplication.getCompaniesManager()!!.storeCompaniesToLocal(token)
    }

    private fun saveTokenToDisk(token: AccessToken) {
        SharedPrefHandler.getDefault().saveString(
            ACCESS_TOKEN_OBJECT_KEY, toJson(token)
        )
    }

    /**
     * False when there is no token, or when its refresh token is null or blank.
     */
    override val isRefreshTokenAvailable: Boolean
        get() = token?.refreshToken?.isNotNullNorBlank() ?: false

    /**
     * Unlike saveToken, only the stored token changes here; the company manager is left as it is.
     */
    @Synchronized
    override fun refreshToken(token: AccessToken) {
        resetCachedToken()
        saveTokenToDisk(token)
    }

    private fun resetCachedToken() {
        cachedToken = null
    }

    @get:Synchronized
    override val token: AccessToken?
        get() {
            if (cachedToken == null) {
                cachedToken = fromJson(SharedPrefHandler.getDefault().getString(ACCESS_TOKEN_OBJECT_KEY))
            }
            return cachedToken
        }

    override fun toJson(token: AccessToken): String = ParserTool.serializeToJson(token)

    override fun fromJson(tokenAsJson: String?): AccessToken? {
        var token: AccessToken? = null
        // A null JSON string gives a null token without calling the parser.
        if (tokenAsJson != null) {
            token = ParserTool.deserializeJsonByClass(tokenAsJson, AccessToken::class.java)
        }
        return token
    }
}
