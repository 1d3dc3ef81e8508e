/*
 * Holds the process-wide queue storage and small checks used by attachment background sync:
 * whether a metered connection and the Wi-Fi-only caching setting apply, whether there is no
 * connection, and whether both queue counters are zero.
 */
@file:JvmName("SyncAttachmentUtils")

package com.galderel.android.entities.sync.attachmentbackgroundsync

import com.galderel.android.components.GalderelApplication
import com.galderel.android.modules.attachment.AttachmentThumbHandler
import com.galderel.android.net.client.HttpClient

val syncAttachmentStorage = SyncAttachmentStatusStorage()

fun isWaitingForWifi(): Boolean {
    val context = GalderelApplication.mContext
    return HttpClient.isConnectionMetered(context) && AttachmentThumbHandler.isCachingAttachmentsEnabledWifiOnly()
}

fun isWaitingForConnection(): Boolean {
    return !HttpClient.isConnected(GalderelApplication.mContext)
}

fun isNoAttachmentsToSync(): Boolean {
    return syncAttachmentStorage.isNoItemToSync()
}
