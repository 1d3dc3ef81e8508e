/*
 * Reads the client id and secret from the app restrictions and passes them, as empty strings when
 * a key is absent, to handleNewClientId together with notifyUi. When applicationRestrictions is
 * null, nothing is handled.
 */
package com.galderel.android.mdm

import android.content.Context
import android.content.RestrictionsManager
import utilities.Trace

private const val TAG = "AndroidEnterpriseAccessTokenReceiver"

private const val CLIENT_ID_KEY = "client_id"
private const val CLIENT_SECRET_KEY = "client_secret"

/**
 * JvmOverloads also gives Java callers a one-argument form with notifyUi set to false.
 */
@JvmOverloads
fun checkForNewClientId(context: Context?, notifyUi: Boolean = false) {
    Trace.i(TAG, "Checking for a new access token")
    val restrictionsManager = context?.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
    
    restrictionsManager.applicationRestrictions?.let { appRestrictions ->
        Trace.w(TAG, "Configuration available from Android Enterprise.")
        val newClientId = appRestrictions.getString(CLIENT_ID_KEY, "")
        val newClientSecret = appRestrictions.getString(CLIENT_SECRET_KEY, "")
        handleNewClientId(newClientId, newClientSecret, notifyUi)
    }
}
