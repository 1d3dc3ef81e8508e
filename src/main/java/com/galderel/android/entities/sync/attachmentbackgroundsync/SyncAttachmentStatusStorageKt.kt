/*
 * Preference key names for the two queues and their counters; SyncAttachmentStatusStorage prefixes
 * each one with a company and account suffix.
 */
package com.galderel.android.entities.sync.attachmentbackgroundsync

const val SYNC_ATTACHMENTS_UPLOAD_PREFERENCE = "SYNC_ATTACHMENTS_UPLOAD_PREFERENCE"

const val SYNC_ATTACHMENTS_ALL_UPLOAD = "SYNC_ATTACHMENTS_ALL_UPLOAD"

const val SYNC_ATTACHMENTS_ALL_DOWNLOAD = "SYNC_ATTACHMENTS_ALL_DOWNLOAD"

const val SYNC_ATTACHMENTS_DOWNLOAD_PREFERENCE = "SYNC_ATTACHMENTS_DOWNLOAD_PREFERENCE"
