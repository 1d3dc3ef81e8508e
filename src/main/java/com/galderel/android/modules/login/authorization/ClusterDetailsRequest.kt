/*
 * Builds a GET request for the cluster details of an account or email, using UrlProvider for the
 * URL and AccessTokenProvider, and sends it without extra headers.
 */
package com.galderel.android.modules.login.authorization

import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.net.RequestInformation
import com.galderel.android.sync.UrlProvider

class ClusterDetailsRequest(accountOrEmail: String) :
    RequestInformation(
        UrlProvider.getClusterDetailsUrl(accountOrEmail),
        "GET",
        AccessTokenProvider) {

    override fun shouldAddExtraHeaders(): Boolean {
        return false
    }

}
