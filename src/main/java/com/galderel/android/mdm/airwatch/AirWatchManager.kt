/*
 * Starts the AirWatch SDK off the main thread and reports to MDMInitializer whether AirWatch is
 * enabled. init runs SDKManager.init on the default dispatcher. Back on the main dispatcher, it
 * passes the manager to checkForNewClientId, which forwards any stored credentials to
 * handleNewClientId. AirWatch counts as enabled only when initialization succeeds and the
 * configuration holds both credential keys.
 */
package com.galderel.android.mdm.airwatch

import android.content.Context
import com.airwatch.sdk.AirWatchSDKException
import com.airwatch.sdk.SDKManager
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.mdm.MDMInitializer
import com.galderel.android.mdm.handleNewClientId
import com.galderel.extensions.TAG
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import utilities.Trace

object AirWatchManager {

    /**
     * Initializes the AirWatch SDK in a background thread.
     */
    fun init(context: Context) {
        ScopeProvider.application.launch(Dispatchers.Main) {
            var awSDKManager: SDKManager? = null

            // The async block returns the caught exception instead of throwing it, so null means
            // success. awSDKManager is written on the worker and read only after await. Exceptions
            // other than AirWatchSDKException are not caught here.
            val awSdkError = async(Dispatchers.Default) {

                try {
                    awSDKManager = SDKManager.init(context.applicationContext)
                    return@async null
                } catch (e: AirWatchSDKException) {
                    return@async e
                }

            }.await()

            if (awSdkError == null) {
                MDMInitializer.setAirwatchEnabled(checkForNewClientId(awSDKManager))
            } else {
                MDMInitializer.setAirwatchEnabled(false)
                Trace.e(
                    TAG,
                    "AirWatch SDK Connection Problem. Please make sure AirWatch MDM Agent is Installed",
                    awSdkError
                ) //NON-NLS
            }
        }
    }

    private fun checkForNewClientId(awSDKManager: SDKManager?): Boolean {
        val configuration = awSDKManager?.applicationConfigSetting

        // Both keys must be present, but a key with a null value still passes and falls back to ""
        // below.
        if (configuration != null && configuration.containsKey(CLIENT_ID_KEY) && configuration.containsKey(CLIENT_SECRET_KEY)) {

            Trace.w(
                TAG,
                "Configuration available from the AirWatch SDK."
            ) //NON-NLS

            val clientId = configuration[CLIENT_ID_KEY] ?: ""
            val clientSecret = configuration[CLIENT_SECRET_KEY] ?: ""

            handleNewClientId(
                clientId,
                clientSecret,
                false
            )
            return true

        } else {

            return false
        }
    }
}
