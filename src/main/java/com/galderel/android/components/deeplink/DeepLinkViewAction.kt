/*
 * Action matching URIs whose path contains embedInSlashes("view"); a null URI or null path never
 * matches.
 */
package com.galderel.android.components.deeplink

import android.net.Uri

object DeepLinkViewAction : IDeepLinkAction {
    override fun canProcess(deepLinkUri: Uri?): Boolean {
        return deepLinkUri != null && deepLinkUri.path?.contains(embedInSlashes("view")) == true
    }
}
