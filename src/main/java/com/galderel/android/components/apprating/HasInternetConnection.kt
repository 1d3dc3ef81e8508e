/*
 * Reports device connectivity through HttpClient using the application context; setup is empty
 * because nothing has to be subscribed.
 */
package com.galderel.android.components.apprating

import com.galderel.android.components.GalderelApplication
import com.galderel.android.net.client.HttpClient

class HasInternetConnection : IAppRatingConditionProvider {
    override fun setup() {}
    override fun isConditionFulfilled(): Boolean {
        return HttpClient.isConnected(GalderelApplication.mContext)
    }
}
