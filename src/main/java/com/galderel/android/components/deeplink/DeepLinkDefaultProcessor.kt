/*
 * Fallback processor that accepts any URI, null included, yet parses each one to
 * EMPTY_DEEP_LINK_DATA and does nothing when processing.
 */
package com.galderel.android.components.deeplink

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope

internal object DeepLinkDefaultProcessor : IDeepLinkProcessor {

    override fun parse(deepLinkUri: Uri): DeepLinkData {
        return EMPTY_DEEP_LINK_DATA
    }

    override fun canProcess(deepLinkUri: Uri?): Boolean {
        return true
    }

    override fun process(deepLinkData: DeepLinkData, context: Context, uiScope: CoroutineScope) {
    }

}
