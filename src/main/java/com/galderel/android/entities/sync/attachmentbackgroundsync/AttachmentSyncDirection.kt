/*
 * Direction of an attachment transfer, passed to analytics when an attachment sync is logged.
 */
package com.galderel.android.entities.sync.attachmentbackgroundsync

enum class AttachmentSyncDirection {
    UPLOAD,
    DOWNLOAD
}
