package com.galderel.android.entities.sync.attachmentbackgroundsync

import androidx.annotation.VisibleForTesting
import java.util.concurrent.locks.ReentrantLock

/**
 * Maximum items per direction that may be IS_PROCESSING at once.
 */
const val ATTACHMENT_PROCESSED_AT_THE_SAME_TIME = 2

const val WORK_UPLOAD_ATTACHMENT_TAG = "WORK_UPLOAD_ATTACHMENT_TAG"

const val WORK_DOWNLOAD_ATTACHMENT_TAG = "WORK_DOWNLOAD_ATTACHMENT_TAG"

@VisibleForTesting
var syncAttachmentManagerDelegate: ISyncAttachmentManager? = null

/**
 * This should be added to any attachment change
 */
val attachmentQueueChangeLock = ReentrantLock()
