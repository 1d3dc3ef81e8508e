/*
 * Recognises workforce management deep links and turns their URI fragment into DeepLinkData for an
 * activity. canProcess looks at the URI path, while parse reads only the fragment: its first
 * segment picks the object type, and for an activity the fragment is read as name=value
 * parameters. Each branch that cannot build an activity returns the shared EMPTY_DEEP_LINK_DATA
 * instead of null.
 */
package com.galderel.android.components.deeplink

import android.content.Context
import android.net.Uri
import android.net.UrlQuerySanitizer

import com.galderel.extensions.StringExtensions

import kotlinx.coroutines.CoroutineScope

import kotlin.NotImplementedError

object WorkforceManagementProcessor : IDeepLinkProcessor {

    override fun canProcess(deepLinkUri: Uri?): Boolean {
        // A null URI or a URI without a path yields false through the elvis fallback.
        return deepLinkUri?.path?.contains(WORKFORCE_MANAGEMENT_KEY) ?: false
    }

    override fun parse(deepLinkUri: Uri): DeepLinkData {

        val path = deepLinkUri.fragment
        return if (path != null) {
            val objectType = StringExtensions.safeSubString(path, 1, "/")
            // Both comparisons must pass, so only the exact lowercase segment activity is
            // accepted; Activity fails the second comparison.
            when {
                !objectType.isNullOrEmpty() &&
                    StringExtensions.toLowerCase(objectType, false) == ACTIVITY_OBJECT_KEY &&
                    objectType == ACTIVITY_OBJECT_KEY -> {
                    parseWorkforceManagementActivity(deepLinkUri)
                }
                else -> {
                    EMPTY_DEEP_LINK_DATA
                }
            }
        } else {
            EMPTY_DEEP_LINK_DATA
        }
    }

    /**
     * Parses the workforce management activity link from the URI fragment.
     *
     * @param uriData the URI data (id, account, user, company and sync will be parsed)
     * @return DeepLinkData object containing all parsed data.
     */
    private fun parseWorkforceManagementActivity(uriData: Uri): DeepLinkData {
        val paramsFragment = uriData.fragment
        // The whole fragment, not a query string, goes through the sanitizer that treats every
        // character but NUL as legal, and the result is then parsed for parameters.
        val sanitizer = UrlQuerySanitizer(UrlQuerySanitizer.getAllButNulLegal().sanitize(paramsFragment))
        val id = sanitizer.getValue(ID_PARAM_KEY)

        return if (StringExtensions.isNotNullOrEmpty(id)) {
            DeepLinkData(
                ACTIVITY_OBJECT_KEY,
                id,
                accountName = sanitizer.getValue("account"),
                userName = sanitizer.getValue("user"),
                companyName = sanitizer.getValue("company"),
                shouldSync = sanitizer.getValue("sync").toBoolean(),
                type = DeepLinkType.LINK_CALL
            )
        } else {
            EMPTY_DEEP_LINK_DATA
        }
    }

    override fun process(deepLinkData: DeepLinkData, context: Context, uiScope: CoroutineScope) {
        throw NotImplementedError("Missing implementation for WorkforceManagementProcessor")
    }
}
