/*
 * Holds what was read from a deep link or push notification and answers questions about it: where
 * it came from (type), whether an action is attached, and whether the fields suffice for that
 * action. hasValidData picks its check from the action: with no action it checks moduleName and
 * objectGuid, create needs a uri, and edit and view need a non-empty objectGuid plus a uri.
 */
package com.galderel.android.components.deeplink

import android.net.Uri
import com.galderel.extensions.areNotNullNorEmptyStrings
import com.galderel.extensions.empty
import com.galderel.extensions.equalsAny

/**
 * Data class carrying the information coming from Deep Link
 */
data class DeepLinkData(
    val moduleName: String = String.empty(),
    val objectGuid: String = String.empty(),
    val accountName: String? = null,
    val userName: String? = null,
    val companyName: String? = null,
    val shouldSync: Boolean = false,
    val type: DeepLinkType = DeepLinkType.UNKNOWN,
    val jsonData: String? = String.empty(),
    val action: IDeepLinkAction = DeepLinkNoAction,
    val uri: Uri? = null,
    val attributes: Map<String, String> = emptyMap()
) {

    /**
     * Declared in the body rather than the constructor, so equals, hashCode and copy ignore it,
     * and a copied instance starts at false.
     */
    var isTriedSync = false

    val isFromPushNotification: Boolean
        get() {
            return type == DeepLinkType.PUSH_NOTIFICATION
        }

    val isFromSyncAttachment: Boolean
        get() {
            return type == DeepLinkType.SYNC_ATTACHMENT
        }

    val hasAction: Boolean
        get() = action != DeepLinkNoAction

    fun shouldVerifyCredentials(): Boolean {
        // PUSH_NOTIFICATION and DEEPLINK return true; every other type, UNKNOWN included, returns
        // false.
        return type.equalsAny(DeepLinkType.PUSH_NOTIFICATION, DeepLinkType.DEEPLINK)
    }

    private fun isValidEditOrViewAction(data: DeepLinkData): Boolean {
        return data.objectGuid.isNotEmpty() && data.uri != null
    }

    fun hasValidData(): Boolean {
        return when (action) {
            DeepLinkNoAction -> {
                areNotNullNorEmptyStrings(moduleName, objectGuid)
            }
            DeepLinkCreateAction -> {
                uri != null
            }
            DeepLinkEditAction -> {
                isValidEditOrViewAction(this)
            }
            DeepLinkViewAction -> {
                isValidEditOrViewAction(this)
            }
        }
    }
}
