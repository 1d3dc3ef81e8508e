/*
 * Deep link action whose canProcess accepts every URI, null included.
 */
package com.galderel.android.components.deeplink

import android.net.Uri

object DeepLinkNoAction : IDeepLinkAction {
    override fun canProcess(deepLinkUri: Uri?): Boolean = true
}
