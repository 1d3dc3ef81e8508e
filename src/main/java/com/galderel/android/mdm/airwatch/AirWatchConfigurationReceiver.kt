/*
 * Receives AirWatch SDK callbacks and forwards credential changes through handleNewClientId. A
 * configuration change reads both credentials from the bundle. A clear-data command sends empty()
 * for both through the same call. The other callbacks take no action.
 */
package com.galderel.android.mdm.airwatch

import android.content.Context
import android.os.Bundle
import com.airwatch.sdk.AirWatchSDKBaseIntentService
import com.airwatch.sdk.profile.AnchorAppStatus
import com.airwatch.sdk.profile.ApplicationProfile
import com.airwatch.sdk.shareddevice.ClearReasonCode
import com.galderel.android.mdm.handleNewClientId
import com.galderel.extensions.TAG
import com.galderel.extensions.empty
import utilities.Trace

class AirWatchConfigurationReceiver : AirWatchSDKBaseIntentService() {

    override fun onApplicationConfigurationChange(applicationConfiguration: Bundle?) {
        // A null bundle is ignored entirely, so handleNewClientId is not called and nothing is
        // logged.
        applicationConfiguration?.let {
            Trace.w(TAG, "New configuration available from the AirWatch SDK.") //NON-NLS

            // A missing key yields "" rather than null, so handleNewClientId always receives
            // non-null strings.
            val clientId = it.getString(CLIENT_ID_KEY) ?: ""
            val clientSecret = it.getString(CLIENT_SECRET_KEY) ?: ""

            handleNewClientId(clientId, clientSecret, false)
        }
    }

    override fun onClearAppDataCommandReceived(context: Context?, reasonCode: ClearReasonCode?) {
        Trace.w(TAG, "Clear app data command received from the AirWatch SDK.") //NON-NLS

        handleNewClientId(String.empty(), String.empty(), false)
    }

    override fun onApplicationProfileReceived(
        context: Context?,
        profileId: String?,
        awAppProfile: ApplicationProfile?
    ) {
        // EMPTY!
    }

    override fun onAnchorAppUpgrade(context: Context?, isUpgrade: Boolean) {
        // EMPTY!
    }

    override fun onAnchorAppStatusReceived(context: Context?, appStatus: AnchorAppStatus?) {
        // EMPTY!
    }
}
