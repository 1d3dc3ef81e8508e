/*
 * Holds the login settings read from shared preferences and the feature flag provider, plus the
 * request code shared with AuthorizationComponent. Every getter reads its source on each access,
 * so a changed setting takes effect at the next check.
 */
@file:JvmName("AuthorizationComponentKt")

package com.galderel.android.modules.login.authorization

import com.galderel.android.components.GalderelApplication
import com.galderel.android.entities.oauth.AccessToken
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.galderel.extensions.toArrayList

/**
 * Request code that AuthorizationComponent passes to startActivityForResult and then checks in
 * onResult.
 */
const val AUTHENTICATION_REQUEST_CODE = 1432

private const val AUTHENTICATION_COMPONENT_WEB_VIEW = "web_view"

private const val AUTHENTICATION_COMPONENT_CUSTOM_TABS = "custom_tabs"

private const val AUTHENTICATION_COMPONENT_EXTERNAL_BROWSER = "external_browser"

val isUseCustomTabsEnabled
    get() = authenticationComponent.equals(AUTHENTICATION_COMPONENT_CUSTOM_TABS, ignoreCase = true)

val isUseExternalBrowserEnabled
    get() = authenticationComponent.equals(AUTHENTICATION_COMPONENT_EXTERNAL_BROWSER, ignoreCase = true)

val isUseExternalComponentEnabled
    get() = isUseCustomTabsEnabled || isUseExternalBrowserEnabled

/**
 * Any stored value other than the two external names, compared ignoring case, means the in-app web
 * view; a missing or null value falls back to web_view.
 */
private val authenticationComponent: String
    get() { // web_view, custom_tabs
        // external_browser
        return SharedPrefHandler.getDefault()
            .getString("authenticationComponent", AUTHENTICATION_COMPONENT_WEB_VIEW)
            ?: AUTHENTICATION_COMPONENT_WEB_VIEW
    }

/**
 * Either the forcing preference or the remote flag enables the flow, and the flag defaults to on.
 */
val isNewAuthenticationFlowEnabled
    get() = SharedPrefHandler.getDefault()
        .getBoolean("isForceNewAuthenticationFlow", false) ||
            GalderelApplication.getFeatureFlagProvider()
                .isFeatureEnabled("mobile-android-authorization-code-flow-CPB-71979", true)

/**
 * Copies fields one by one, with exp becoming expiresIn unchanged; null companies passes null to
 * setCompanies.
 */
internal fun NewAccessToken.toAccessToken() = AccessToken().also {
    it.userEmail = userEmail
    it.setCompanies(companies?.toArrayList())
    it.accountId = accountId
    it.userId = userId
    it.expiresIn = exp
    it.user = user
    it.account = account
    it.refreshToken = refreshToken
}
