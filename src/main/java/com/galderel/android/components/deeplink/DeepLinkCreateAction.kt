/*
 * Recognises create actions by a slash-wrapped create segment in the path; a null URI gives false.
 */
package com.galderel.android.components.deeplink

import android.net.Uri

object DeepLinkCreateAction : IDeepLinkAction {

    override fun canProcess(deepLinkUri: Uri?): Boolean {
        return deepLinkUri?.path?.contains(embedInSlashes("create")) ?: false
    }

}
