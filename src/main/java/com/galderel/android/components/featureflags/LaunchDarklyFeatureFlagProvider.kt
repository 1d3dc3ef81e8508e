/*
 * Wraps the LaunchDarkly Android client as a singleton feature flag provider that rebuilds the
 * flag user whenever login state or permissions change. At first access the object subscribes to
 * NotificationCenter. notificationPosted turns login, logout and permission events into calls to
 * initialize. On the application scope, initialize builds an identified or anonymous LDUser, then
 * either re-identifies a live client or creates one with the environment's mobile key, and posts
 * LDInitialized on the main dispatcher. Flag reads return the caller's default until a client
 * exists, and waitForInitializationToFinish lets a worker thread block on the pending job.
 */
package com.galderel.android.components.featureflags

import android.app.Application
import android.os.Bundle
import androidx.annotation.WorkerThread
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.GalderelApplication.getAppInstance
import com.galderel.android.components.GalderelApplication.getVersionName
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.notification.NotificationCenter.Notification
import com.galderel.android.notification.NotificationCenter.Notification.PermissionsChanged
import com.galderel.android.sync.UrlProvider
import com.galderel.extensions.TAG
import com.launchdarkly.sdk.LDUser
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import utilities.Trace

object LaunchDarklyFeatureFlagProvider: IFeatureFlagProvider, NotificationCenter.Notifiable {

    private var user: LDUser? = null
    private var configuration: LDConfig? = null
    private var client: LDClient? = null

    /**
     * Each initialize call replaces this reference without cancelling an earlier job. The
     * coroutine sets it back to null when it finishes.
     */
    internal var initializationJob: Job? = null

    /**
     * Runs on first access of the object, so notifications posted before anything touches the
     * provider are not received.
     */
    init {
        NotificationCenter.subscribe(this, Notification.PermissionsChanged,
                Notification.UserLoggedOut,
                Notification.UserLoggedIn)
    }

    override fun notificationPosted(notificationName: Notification?, data: Bundle) {
        Trace.i(TAG, "Notification received: $notificationName")
        // A permission change with no profile is handled as a logout, giving the anonymous user. A
        // login is routed through this branch so both paths read the current profile.
        if (PermissionsChanged == notificationName) {
            val profileObject = GalderelApplication.profileObject
            if (profileObject == null) {
                notificationPosted(Notification.UserLoggedOut, Bundle.EMPTY)
            } else {
                Trace.i(
                    profileObject.TAG, "Permissions changed, updating Launch Darkly client with " +
                        "previewMode = ${profileObject.userAccountFeatureFlagsEnabled} and " +
                        "userId=${profileObject.userAccountFeatureFlagsUserId}")
                initialize(getAppInstance(), profileObject.toLaunchDarklyInitData())
            }
        } else if (Notification.UserLoggedIn == notificationName) {
            notificationPosted(PermissionsChanged, Bundle.EMPTY)
        } else if (Notification.UserLoggedOut == notificationName) {
            initialize(getAppInstance(), null)
        }
    }

    @WorkerThread
    override fun initialize(application: Application, initData: LaunchDarklyInitData?) {
        Trace.i(TAG, "#initialize has been called from ${Thread.currentThread().name}")
        initializationJob = ScopeProvider.application.launch(DispatcherProvider.default) {
            Trace.i(TAG, "Executing #initialize ${Thread.currentThread().name}")
            // A null or empty userId takes the anonymous branch. For example, userId "" with
            // accountId "a1" gives the anonymous key, but accountId is still attached by
            // setUserDetails.
            initData?.userId?.takeIf { it.isNotEmpty() }?.let {
                user = LDUser.Builder(it)
                        .anonymous(false)
                        .custom(GROUPS_KEY, PREVIEW_GROUP)
                        .custom(APP_VERSION_KEY, getVersionName())
                        .setUserDetails(initData)
                        .build()
            } ?: run {
                user = LDUser.Builder(ANONYMOUS_USER_KEY)
                        .anonymous(true)
                        .custom(APP_VERSION_KEY, getVersionName())
                        .setUserDetails(initData)
                        .build()
            }

            Trace.i(TAG, "Created Launch Darkly user")
            // Only an initialized client is re-identified, so the SDK key is read only when a new
            // client is created, including when an earlier client exists but is not yet
            // initialized.
            client?.takeIf { it.isInitialized() }?.let { launchDarklyClient ->
                Trace.i(TAG, "Launch Darkly SDK Client is already initialized, updating user...")
                launchDarklyClient.identify(user)
            } ?: run {
                val sdkKey = SDKKeyHolder.getSDKKey(UrlProvider.getCustomDs())
                Trace.i(TAG, "Initializing launch darkly")
                configuration = LDConfig.Builder()
                        .mobileKey(sdkKey)
                        .build()
                // A start wait of 0 seconds lets init return without blocking for the first flag
                // fetch.
                client = LDClient.init(application, configuration, user, 0)
            }
            // Listeners receive LDInitialized on the main dispatcher after the client has been
            // created or updated.
            withContext(DispatcherProvider.main) {
                NotificationCenter.post(Notification.LDInitialized)
            }
            // Clearing the reference marks the work as done for waitForInitializationToFinish.
            initializationJob = null
        }
    }

    /**
     * Adds the same account attributes to identified and anonymous users. When initData is null,
     * the builder is returned unchanged.
     */
    private fun LDUser.Builder.setUserDetails(initData: LaunchDarklyInitData?) = apply {
        initData?.apply {
            custom(ACCOUNT_ID_KEY, accountId)
            custom(COMPANY_ID_KEY, companyId)
            custom(EMAIL_KEY, email)
            custom(FIRST_NAME_KEY, firstName)
            custom(LAST_NAME_KEY, lastName)
        }
    }

    override fun isFeatureEnabled(featureFlagName: String, defaultValue: Boolean): Boolean {
        // Returns defaultValue whenever no client has been created yet.
        return if(client != null) client!!.boolVariation(featureFlagName, defaultValue) else defaultValue
    }

    override fun isFeatureEnabled(feature: String) = isFeatureEnabled(feature, false)
    override fun getFeatureNumber(feature: String, defaultValue: Int) = client?.run {
        intVariation(feature, defaultValue)
    } ?: defaultValue

    /**
     * Becomes true as soon as a client object exists, even while a later identify is still
     * pending.
     */
    override fun isInitialised(): Boolean = client != null

    /**
     * This is a blocking call, if the initialization has not finished it will join it,
     * thus blocking the thread where it was called, we have to be aware of this before assuming
     * anything.
     */
    @WorkerThread
    @Throws(InterruptedException::class)
    fun waitForInitializationToFinish() {
        // Blocks only while a job is active. Inside runBlocking it joins the job and then clears
        // the reference.
        if(initializationJob?.isActive == true){
            runBlocking {
                initializationJob?.join()
                initializationJob = null
            }
        }
    }


    object SDKKeyHolder {
        /**
         * An unknown or null environment falls back to the production key. For example, "qt" gives
         * MOBILE_KEY_QT, while "xx" gives MOBILE_KEY_PROD.
         */
        fun getSDKKey(environment: String?): String? {
            return if (environmentToSDKKey.containsKey(environment)) {
                environmentToSDKKey[environment]
            } else MOBILE_KEY_PROD
        }

        private val environmentToSDKKey: Map<String, String> = mapOf(
                "et" to MOBILE_KEY_ET,
                "qt" to MOBILE_KEY_QT,
                "dt" to MOBILE_KEY_DT,
                "sb" to MOBILE_KEY_SBX

        )
    }
}

/**
 * Mobile keys per environment, chosen by SDKKeyHolder.getSDKKey.
 */
const val MOBILE_KEY_PROD = "<LAUNCHDARKLY_MOBILE_KEY_PROD>"
const val MOBILE_KEY_ET = "<LAUNCHDARKLY_MOBILE_KEY_ET>"
const val MOBILE_KEY_QT = "<LAUNCHDARKLY_MOBILE_KEY_QT>"
const val MOBILE_KEY_DT = "<LAUNCHDARKLY_MOBILE_KEY_DT>"
const val MOBILE_KEY_SBX = "<LAUNCHDARKLY_MOBILE_KEY_SBX>"

/**
 * Sent under GROUPS_KEY only for identified users, never for the anonymous user.
 */
private const val PREVIEW_GROUP = "PREVIEW"
private const val GROUPS_KEY = "groups"
private const val ACCOUNT_ID_KEY = "accountId"
private const val COMPANY_ID_KEY = "companyId"
private const val EMAIL_KEY = "email"
private const val FIRST_NAME_KEY = "first name"
private const val LAST_NAME_KEY = "last name"
private const val ANONYMOUS_USER_KEY = "user key"
private const val APP_VERSION_KEY = "appversion"
