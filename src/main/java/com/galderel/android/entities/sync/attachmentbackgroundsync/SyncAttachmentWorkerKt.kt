@file:JvmName("SyncAttachmentWorkerKt")

package com.galderel.android.entities.sync.attachmentbackgroundsync

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

/** The progress of the upload or download in percent */
const val PROGRESS_PERCENTAGE = "PROGRESS_PERCENTAGE"
/** The size of the synced upload or download data overtime */
const val PROGRESS_SYNCED_BYTES = "PROGRESS_SYNCED_BYTES"
/** The total size of the upload or download content */
const val PROGRESS_SIZE_BYTES = "PROGRESS_SIZE_BYTES"
/** The speed of the upload and download */
const val PROGRESS_SPEED = "PROGRESS_SPEED"
/** Refers to either download or upload */
const val DIRECTION = "DIRECTION"
/** The id of the attachment to sync */
const val DTO_ID = "DTO_ID"
internal const val TAG = "SyncAttachmentWorker"
internal const val IS_CONNECTION_FAIL = "IS_CONNECTION_FAIL"
/**
 * Each direction gets its own pool of this size, so at most two downloads and two uploads run at
 * once.
 */
private const val THREAD_NUMBER = 2

/**
 * Number of failed attempts allowed per attachment before the work ends as failure.
 */
internal const val MAX_RETRY = 3
/**
 * Cloud error code that marks an upload whose attachment already exists in the cloud.
 */
internal const val ATTACHMENT_ALREADY_EXISTS_ERROR = "CA-41"

/**
 * The pools live as long as the process and are never shut down, so they are shared by all
 * workers.
 */
internal val downloadDispatcher: CoroutineContext = Executors.newFixedThreadPool(THREAD_NUMBER).asCoroutineDispatcher()
internal val uploadDispatcher: CoroutineContext = Executors.newFixedThreadPool(THREAD_NUMBER).asCoroutineDispatcher()
