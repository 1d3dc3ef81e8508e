/*
 * Drives the authorization-code login. start picks a cluster in this order: a manually selected
 * cluster name, then a custom URL held by DomainProvider, and otherwise a server lookup through
 * ClusterDetailsRequest. With a cluster known, the user signs in either in AuthorizationActivity,
 * whose result arrives through onResult, or through AuthorizationUsingExternalComponentHandler,
 * whose result arrives through onNewIntent. Both paths end in loadToken, which exchanges the code
 * for an AccessToken and passes it to onTokenAcquired. lastCluster, loginView and the pending
 * lookup are shared across these callbacks, and release clears them so that late callbacks no
 * longer touch the view.
 */
package com.galderel.android.modules.login.authorization

import android.app.Activity
import android.content.Intent
import com.galderel.android.GalderelException
import com.galderel.android.components.GalderelApplication
import com.galderel.android.entities.oauth.AccessToken
import com.galderel.android.modules.login.LoginMVP
import com.galderel.android.modules.login.cluster.ClusterSelectionComponent
import com.galderel.android.net.RequestInformation
import com.galderel.android.net.callback.JsonCallback
import com.galderel.android.net.client.HttpClient
import com.galderel.android.net.errorhandler.CloudExceptionHandler
import com.galderel.android.net.oauth.OAuthRequestBuilder
import com.galderel.android.sync.DomainProvider
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullNorBlank
import com.sap.fsm.R

/**
 * The view and exception handler are nullable vars so release can drop them; every view call uses
 * ?. and becomes a no-op once release has run.
 */
class AuthorizationComponent(
    private var exceptionHandler: CloudExceptionHandler?,
    private var loginView: LoginMVP.View?,
    private val onTokenAcquired: (AccessToken) -> Unit,
) {

    /**
     * Holds only the cluster lookup request, so release can cancel it; token requests are not
     * stored here.
     */
    private var currentRequest: RequestInformation? = null

    /**
     * Supplies the cluster name and URL for the token request; it is set by a manual selection or
     * a lookup response but not on the custom-URL path, where it keeps its earlier value or null.
     */
    private var lastCluster: ClusterDetails? = null

    /**
     * Kept so onNewIntent can pass the browser redirect to the handler that started the sign-in;
     * null until an external-component sign-in begins.
     */
    private var authorizationUsingExternalComponentHandler: AuthorizationUsingExternalComponentHandler? = null

    val isEnabled: Boolean
        get() = isNewAuthenticationFlowEnabled

    fun start(accountOrEmail: String) {
        // The short-circuit order sets priority: a manual cluster beats a custom URL, and the
        // server is asked only when neither applies.
        if (!attemptLoginWithManuallySelectedCluster(accountOrEmail) &&
            !attemptLoginWithCustomUrl(accountOrEmail)
        ) {
            loadClusterUrl(accountOrEmail)
        }
    }

    private fun attemptLoginWithManuallySelectedCluster(account: String): Boolean {
        val selectedClusterName = ClusterSelectionComponent.selectedClusterName
        return if (selectedClusterName.isNotNullNorBlank()) {
            val cluster = ClusterDetails(
                String.empty(), account, String.empty(), selectedClusterName,
                false, DomainProvider.getProductionDomain(selectedClusterName!!)
            )
            lastCluster = cluster
            startAuthentication(account, cluster)
            true
        } else {
            false
        }
    }

    private fun attemptLoginWithCustomUrl(account: String): Boolean {
        val hasUrlClusterInDS = DomainProvider.hasUrlClusterInDS
        if (hasUrlClusterInDS) {
            startAuthentication(
                account,
                ClusterDetails(
                    String.empty(),
                    account,
                    String.empty(),
                    String.empty(),
                    false,
                    DomainProvider.customDs
                )
            )
        }
        return hasUrlClusterInDS
    }

    fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code, or a result other than RESULT_OK, is ignored; a blank code also
        // ends the flow without a message.
        if (requestCode == AUTHENTICATION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val code = AuthorizationActivity.getCodeFromResult(data)
            if (code.isNotBlank()) {
                // false marks the code as coming from the in-app activity rather than an external
                // component.
                loadToken(AuthorizationActivity.getAccountFromResult(data), code, false)
            }
        }
    }

    private fun loadClusterUrl(accountOrEmail: String) {
        showLoader()

        // Stored before execute so that release can cancel a lookup still in flight.
        currentRequest = ClusterDetailsRequest(accountOrEmail).also {
            it.setCallback(ClusterLocationCallback(accountOrEmail))
            it.execute()
        }
    }

    private fun startAuthentication(accountName: String, clusterDetails: ClusterDetails) {
        loginView?.let { loginView ->
            val context = loginView.context as Activity
            // The preference read in AuthorizationComponentKt chooses between custom tabs or
            // external browser and the in-app activity.
            if (isUseExternalComponentEnabled) {
                onUseExternalComponentForAuthorization(context, accountName, clusterDetails)
            } else {
                loginView.startActivityForResult(
                    AuthorizationActivity.getIntent(context, accountName, clusterDetails),
                    AUTHENTICATION_REQUEST_CODE
                )
            }
        }
    }

    private fun onUseExternalComponentForAuthorization(
        context: Activity,
        accountName: String,
        clusterDetails: ClusterDetails
    ) {
        val handler = AuthorizationUsingExternalComponentHandler(
            AuthorizationUsingExternalComponentHandler.Input(
                accountName,
                clusterDetails.url,
                clusterDetails.clusterName
            )
        )
        handler.start(context)
        // Replaces any earlier handler, so only the latest sign-in's redirect is handled.
        authorizationUsingExternalComponentHandler = handler
    }

    private fun loadToken(account: String, authorizationCode: String, isExternalComponent: Boolean) {
        showLoader()

        // The cluster name falls back to empty when no cluster is recorded.
        OAuthRequestBuilder.getJWTRequest(
            authorizationCode,
            lastCluster?.clusterName.orEmpty(),
            isExternalComponent
        ).apply {
            setCallback(AccessTokenCallback(
                exceptionHandler,
                lastCluster?.url,
                {
                    hideLoader()
                },
                { token ->
                    ClusterSelectionComponent.saveSelectedClusterName(token.account)
                    onTokenAcquired(token)
                },
                {
                    // On failure the cached cluster for the typed account is dropped and the
                    // selector reset, so that cluster is not reused for this account.
                    hideLoader()
                    ClusterSelectionComponent.removeCachedClusterName(account)
                    loginView?.resetClusterSelector()
                    loginView?.showMessageToUser(R.string.auth_token_request_error)
                }
            ))
        }.execute()
    }

    private fun showLoader() {
        loginView?.let {
            // The keyboard is hidden in both showLoader and hideLoader, and the screen lock always
            // matches the progress bar.
            it.showKeyboard(false)
            it.showProgressBar(true)
            it.lockScreen(true)
        }
    }

    private fun hideLoader() {
        loginView?.let {
            it.showKeyboard(false)
            it.showProgressBar(false)
            it.lockScreen(false)
        }
    }

    fun release() {
        // With the handler dropped, a later onNewIntent does nothing.
        authorizationUsingExternalComponentHandler = null
        currentRequest?.cancel()
        currentRequest = null
        exceptionHandler = null
        loginView = null
        lastCluster = null
    }

    private fun handleClusterRequestFailure(account: String) {
        // When offline, nothing more happens here; the caller has already hidden the loader.
        if (HttpClient.isConnected(GalderelApplication.mContext)) {
            val clusterSelectionComponent = ClusterSelectionComponent
            val cachedClusterName = clusterSelectionComponent.getCachedClusterName(account)
            if (cachedClusterName.isNotNullNorBlank()) {
                // start runs again, and if onNewClusterSelected makes selectedClusterName
                // non-blank, the manual-cluster path takes over.
                clusterSelectionComponent.onNewClusterSelected(cachedClusterName)
                start(account)
            } else {
                // With no cached cluster, the user must pick one by hand.
                loginView?.showClusterSelector()
            }
        }
    }

    fun onNewIntent(intent: Intent?) {
        authorizationUsingExternalComponentHandler?.onNewIntent(intent) { result ->
            if (result.isValid()) {
                loadToken(result.accountOrEmail, result.code, true)
            }
        }
    }

    private inner class ClusterLocationCallback(
        private val accountName: String
    ) : JsonCallback<ClusterDetails>(ClusterDetails::class.java, exceptionHandler) {
        override fun onCallback(clusterDetails: ClusterDetails) {
            hideLoader()
            // Recorded before validation, so an invalid answer still replaces the previous
            // cluster.
            lastCluster = clusterDetails
            val errorId = clusterDetails.errorMessageIfInvalid
            // errorMessageIfInvalid is a string resource id, and 0 means the details are usable.
            if (errorId == 0) {
                startAuthentication(accountName, clusterDetails)
            } else {
                loginView?.showMessageToUser(errorId)
                // Passing through onFailure with no exception gives an invalid cluster the same
                // cached-cluster fallback as a failed request.
                onFailure(null, false)
            }
        }

        override fun onFailure(exception: GalderelException?, accountOrCompanyMigrated: Boolean): Boolean {
            hideLoader()
            handleClusterRequestFailure(accountName)
            // The parent's result is returned unchanged.
            return super.onFailure(exception, accountOrCompanyMigrated)
        }
    }
}
