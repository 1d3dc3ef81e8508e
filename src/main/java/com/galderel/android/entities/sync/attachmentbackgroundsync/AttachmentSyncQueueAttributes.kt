/*
 * One attachment sync queue entry, defaulting to a pending entry with zero retries and zero time.
 */
package com.galderel.android.entities.sync.attachmentbackgroundsync

data class AttachmentSyncQueueAttributes(
        val id: String,
        val dateTime: Long = 0L,
        val retryCount: Int = 0,
        val status: AttachmentSyncStatus = AttachmentSyncStatus.PENDING
) {

    /**
     * Both flags are computed once from status at construction. IS_PROCESSING counts as neither
     * failed nor waiting.
     */
    val isFailed: Boolean = status == AttachmentSyncStatus.FAILED

    val isWaiting: Boolean = (status == AttachmentSyncStatus.RETRYING)
            || (status == AttachmentSyncStatus.RESTORED)
            || (status == AttachmentSyncStatus.PENDING)
}
