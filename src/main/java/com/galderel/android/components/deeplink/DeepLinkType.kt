/*
 * Sources of a deep link; the manager itself sets PUSH_NOTIFICATION and SYNC_ATTACHMENT.
 */
package com.galderel.android.components.deeplink

enum class DeepLinkType {
    LINK_CALL,
    DEEPLINK,
    PUSH_NOTIFICATION,
    SYNC_ATTACHMENT,
    UNKNOWN
}
