/*
 * States of an attachment sync queue entry, grouped by AttachmentSyncQueueAttributes into failed
 * and waiting.
 */
package com.galderel.android.entities.sync.attachmentbackgroundsync

enum class AttachmentSyncStatus {
    IS_PROCESSING,
    FAILED,
    PENDING,
    RETRYING,
    RESTORED
}
