/*
 * Holds one cluster's details, and exposes a string resource for an empty URL so that callers can
 * reject the cluster before using it.
 */
package com.galderel.android.modules.login.authorization

import androidx.annotation.StringRes

import com.sap.fsm.R

internal data class ClusterDetails(

    val accountId: String,

    val accountName: String,

    val authentication: String,

    val clusterName: String,

    val emailLoginSupported: Boolean,

    val url: String

) {

    @get:StringRes
    val errorMessageIfInvalid: Int
        get() {
            // Zero means no error; only an empty url is checked.
            return if (url.isEmpty()) R.string.error_message_invalid_cluster_url else 0
        }

}
