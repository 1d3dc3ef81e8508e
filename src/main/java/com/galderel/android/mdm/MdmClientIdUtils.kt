/*
 * Stores the MDM client id and secret as JSON in the default shared preferences. handleNewClientId
 * compares incoming values with the stored pair and saves them on any difference. When asked, it
 * posts a ClientIdChangedEvent, and it logs the user out if the pair changed while the user was
 * not already logged out. getLocalMdmConfiguration returns a pair built from preference values,
 * but only in non-production builds with the local flag set.
 */
package com.galderel.android.mdm

import android.text.TextUtils
import com.galderel.android.components.BuildType
import com.galderel.android.components.BuildTypeComponent
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language
import com.galderel.android.database.impl.ParserTool
import com.galderel.android.permission.UserCredentials
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R
import utilities.Trace

private const val TAG = "MdmClientIdUtils"
private const val MDM_CLIENT_ID_KEY = "mdm_client_id_key"

/**
 * When nothing is stored, an empty ClientId is returned, which isValid reports as invalid.
 */
fun getClientId(): ClientId {
    val storedClientId = SharedPrefHandler.getDefault().getString(MDM_CLIENT_ID_KEY, "")
    return if (storedClientId.isNotNullOrEmpty()) {
        ParserTool.deserializeJsonByClass(storedClientId, ClientId::class.java)
    } else {
        ClientId()
    }
}

private fun saveClientId(clientId: String?, clientSecret: String?) {
    // Null or empty inputs are stored as "", so the saved JSON always holds strings.
    val actualClientId = if (JavaUtils.isNullOrEmptyString(clientId)) "" else clientId!!
    val actualClientSecret = if (JavaUtils.isNullOrEmptyString(clientSecret)) "" else clientSecret!!
    
    SharedPrefHandler.getDefault().saveString(
            MDM_CLIENT_ID_KEY,
            ParserTool.serializeToJson(ClientId(
                    clientId = actualClientId,
                    clientSecret = actualClientSecret
            ))
    )
}

fun getLocalMdmConfiguration(): ClientId? {
    val sharedPrefs = SharedPrefHandler.getDefault()
    // The production check comes first, so the local preference values are never read in
    // production builds.
    if (!BuildTypeComponent.matchesBuildType(BuildType.PRODUCTION) && sharedPrefs.getBoolean("isLocalMDMConfigurationEnabled")) {
        val clientId = sharedPrefs.getString("localMDMClientId")
        val clientSecret = sharedPrefs.getString("localMDMClientSecret")
        return ClientId(clientId, clientSecret)
    }
    
    return null
}

fun handleNewClientId(newClientId: String, newClientSecret: String, notifyUi: Boolean) {
    var shouldLogout = false
    val clientId = getClientId()
    // Both fields are compared. If the stored pair is "" and "" and the restrictions also give ""
    // and "", nothing is saved and no logout follows.
    val isClientIdChanged = !TextUtils.equals(clientId.clientId, newClientId) ||
            !TextUtils.equals(clientId.clientSecret, newClientSecret)
    
    if (isClientIdChanged) {
        Trace.w(TAG, "Client id has been changed.")
        saveClientId(newClientId, newClientSecret)
        if (isClientIdChanged && !UserCredentials.getInstance().isLogout) {
            shouldLogout = true
        }
    }
    // The event is posted before any logout starts, and it carries the same shouldLogout value.
    if (notifyUi) {
        notifyUi(shouldLogout)
    }
    if (shouldLogout) {
        Trace.i(TAG, "The MDM client id has been changed so the user should be logged out.")
        GalderelApplication.logout(null, true, Language.trans(R.string.client_id_has_been_changed))
    }
}

private fun notifyUi(shouldLogout: Boolean) {
    EventBusUtils.post(ClientIdChangedEvent(shouldLogout))
}
