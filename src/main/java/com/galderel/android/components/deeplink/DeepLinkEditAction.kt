package com.galderel.android.components.deeplink

import android.net.Uri

/**
 * Action to open object in Edit mode
 */
object DeepLinkEditAction : IDeepLinkAction {

    override fun canProcess(deepLinkUri: Uri?): Boolean {
        // Matching the segment with slashes keeps paths such as "/editor" from counting as edit.
        return deepLinkUri?.path?.contains(embedInSlashes("edit")) == true
    }

}
