/*
 * Common base for push contexts. It sends to the update URL inside a database transaction and
 * never builds a filter, because getFilter is typed to return only null.
 */
package com.galderel.android.sync.bff.context

import com.galderel.android.sync.UrlProvider
import com.galderel.android.sync.bff.BffResourceDescription

abstract class BffWriteSyncContext : BffSyncContext() {

    override val url: String
        get() = UrlProvider.getBffUpdateRequestUrl()

    override val resourcePreferenceKey: String
        get() = ""

    override fun getFilter(timestamp: Long?, resourceItem: BffResourceDescription): Nothing? {
        return null
    }

    override val useDBTransaction: Boolean
        get() = true

}
