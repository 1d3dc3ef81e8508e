/*
 * Starts an authorization in a browser and then picks the returned code out of the redirect
 * intent. start checks the Input given at construction and opens the authorization URL, either in
 * an external browser through ACTION_VIEW or in a Custom Tab, depending on the two flags. When the
 * browser hands control back, onNewIntent reads the code query parameter and passes it to the
 * callback only if the intent's URI begins with the redirect URL. Both calls read the same Input,
 * and both use the redirect URL, which is built once.
 */
package com.galderel.android.modules.login.authorization

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent

import com.galderel.android.sync.UrlProvider
import com.galderel.android.utilities.AndroidUtils
import com.sap.fsm.R

/**
 * Name of the redirect URI's query parameter that carries the authorization code.
 */
private const val PARAM_CODE = "code"

class AuthorizationUsingExternalComponentHandler(private val input: Input) {

    data class Result(

        val accountOrEmail: String,

        val code: String

    ) {

        /**
         * Both fields must contain non-whitespace text, so a code of "  " makes the result
         * invalid.
         */
        fun isValid(): Boolean {
            return !accountOrEmail.isBlank() && !code.isBlank()
        }

    }

    data class Input(

        val accountOrEmail: String?,

        val clusterUrl: String?,

        val clusterName: String?

    )

    /**
     * Built on first access from clusterName, which is "" when the input had none;
     * isInputDataValid and the prefix match in onNewIntent share this value.
     */
    private val redirectUrl: String by lazy {
        UrlProvider.getOAuthRedirectUrl(clusterName, true)
    }

    /**
     * Null inputs become "", so validation only needs blank checks.
     */
    private val accountOrEmail
        get() = input.accountOrEmail ?: ""

    private val clusterUrl
        get() = input.clusterUrl ?: ""

    private val clusterName
        get() = input.clusterName ?: ""

    fun start(context: Activity) {
        // Invalid input makes start do nothing, with no error reported; if both flags are set the
        // external browser wins, and if neither is set nothing opens.
        if (isInputDataValid()) {
            if (isUseExternalBrowserEnabled) {
                openExternalBrowser(context)
            } else if (isUseCustomTabsEnabled) {
                openCustomTabs(context)
            }
        }
    }

    private fun isInputDataValid(): Boolean {
        return accountOrEmail.isNotBlank() && clusterUrl.isNotBlank() && clusterName.isNotBlank() && redirectUrl.isNotBlank()
    }

    private fun openCustomTabs(activity: Activity) {
        val intent = CustomTabsIntent.Builder()
            .apply {
                setBookmarksButtonEnabled(false)
                setDownloadButtonEnabled(false)
                setSendToExternalDefaultHandlerEnabled(true)
                setInstantAppsEnabled(false)
                setShareIdentityEnabled(false)
                setShowTitle(false)
                setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                val backgroundColor =
                    AndroidUtils.getColor(R.color.toolbar_bg, activity)
                setDefaultColorSchemeParams(
                    CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(backgroundColor)
                        .build()
                )
            }
            .build()

        // NO_HISTORY keeps the tab's activity out of the back stack once the user leaves it.
        intent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)

        intent.launchUrl(activity, authorizationUrl)
    }

    private fun openExternalBrowser(activity: Activity) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, authorizationUrl))
    }

    /**
     * Parsed again on each access from the current input values.
     */
    private val authorizationUrl: Uri
        get() = Uri.parse(
            UrlProvider.getLogoutUrlWithRedirectToAuthorization(
                clusterUrl,
                clusterName,
                accountOrEmail,
                true
            )
        )

    /**
     * A null intent, missing data, a blank code, or a URI not starting with redirectUrl are
     * ignored without a callback; for example, redirectUrl + "?code=abc" yields
     * Result(accountOrEmail, "abc"), where the account comes from the input and not from the
     * intent.
     */
    fun onNewIntent(intent: Intent?, callback: (Result) -> Unit) {
        if (isUseExternalComponentEnabled && intent != null) {
            val data = intent.data
            if (data != null) {
                val code = data.getQueryParameter(PARAM_CODE).orEmpty()
                if (code.isNotBlank()) {
                    if (data.toString().startsWith(redirectUrl)) {
                        callback(
                            Result(
                                accountOrEmail = accountOrEmail,
                                code = code
                            )
                        )
                    }
                }
            }
        }
    }

}
