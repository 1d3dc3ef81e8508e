/*
 * Syncs one queued attachment in the background as a WorkManager coroutine worker, either
 * downloading or uploading it, and reports progress through WorkManager progress data. doWork
 * reads the direction and attachment id from the input data and runs on a two-thread pool chosen
 * for that direction. It loads the queue entry, runs the matching transfer, and turns the outcome
 * into success, failure or retry while updating attachment storage, the work queue and
 * notifications. The worker's scope is kept in a field so the inner Progress callback can publish
 * progress and detect cancellation from the transfer code.
 */
package com.galderel.android.entities.sync.attachmentbackgroundsync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.galderel.android.GalderelException
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.sync.getSingleAttachmentFromDatabase
import com.galderel.android.entities.util.downloadAttachment
import com.galderel.android.net.errorhandler.CoreExceptionHandler
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.StreamType
import com.galderel.extensions.BooleanExtensions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utilities.Trace

class SyncAttachmentWorker(val context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    /**
     * Set to the withContext scope at the start of doWork and null before that, in which case
     * Progress publishes nothing and reports itself cancelled.
     */
    private var coroutine: CoroutineScope? = null

    override suspend fun doWork(): ListenableWorker.Result {
        // The direction is stored as an enum ordinal, so a missing key falls back to ordinal 0,
        // the first AttachmentSyncDirection constant, and an out-of-range value throws.
        val direction = AttachmentSyncDirection.values()[inputData.getInt(DIRECTION, 0)]
        val dispatcher = if (direction == AttachmentSyncDirection.DOWNLOAD) {
            downloadDispatcher
        } else {
            uploadDispatcher
        }
        return withContext(dispatcher){
            // Starts as retry, so any path below that does not replace it asks WorkManager to run
            // the work again.
            var result = ListenableWorker.Result.retry()
            val mainDTOId = inputData.getString(DTO_ID)
            coroutine = this
            var exception: GalderelException? = null

            // if mainDTOId from worker's input data is not provided, just return the retry result
            if (mainDTOId == null) {
                return@withContext result
            }

            // If this returns null while a repository exists, the code continues, the sync counts
            // as unsuccessful and a retry is counted below.
            val attachmentSyncQueueAttributes = getSingleAttachmentFromDatabase(mainDTOId)

            // no attachment found and no database available: nothing can be synced
            if (attachmentSyncQueueAttributes == null && RepositoryProvider.getRepository() == null) {
                Trace.e(TAG, "can't $direction attachment as database is not initialized")
                return@withContext result
            }

            // Publishes the input data as the first progress, so observers see the id and
            // direction before any bytes move.
            setProgress(inputData)

            // A GalderelException is held back here and rethrown below so that cancel handling
            // happens in one place, after the sync attempt.
            val isSyncSuccess: Boolean = try {
                // A missing attachment yields false and takes the retry-counting branch.
                attachmentSyncQueueAttributes?.let {
                    when (direction) {
                        AttachmentSyncDirection.DOWNLOAD -> downloadAttachment(it)
                        AttachmentSyncDirection.UPLOAD -> uploadingAttachment(it)
                        else -> false
                    }
                } ?: false
            } catch (e: GalderelException) {
                exception = e
                false
            }

            try {
                // check exception and return failure or success
                exception?.let {
                    // Rethrown so the catch block below handles it in the same place as a
                    // cancellation raised during the attempt.
                    throw it
                } ?: if (isSyncSuccess) {
                    SyncAttachmentProgressNotificator.onSyncCompleted(direction)
                    syncAttachmentStorage.apply {
                        // The third argument passes whether the worker's scope is no longer
                        // active.
                        deleteAttachment(mainDTOId, direction, !isActive)
                    }
                    SyncAttachmentManager.updateWorkQueue(direction)
                    return@withContext ListenableWorker.Result.success(inputData)
                } else {
                    if (syncAttachmentStorage.addOneMoreRetryOrFail(mainDTOId, MAX_RETRY, direction)) {
                        // no retries left, the sync has failed
                        SyncAttachmentManager.updateWorkQueue(direction)
                        // Failure is returned only once addOneMoreRetryOrFail reports true, after
                        // up to MAX_RETRY attempts counted in storage.
                        result = ListenableWorker.Result.failure(inputData)
                        SyncAttachmentProgressNotificator.onSyncCompleted(direction, mainDTOId)
                    } else {
                        // There are remaining retries, but the process is not fully complete(eg.download to local storage, failed but retrys are remained)
                        SyncAttachmentManager.updateWorkQueue(direction, true)
                    }
                }
            } catch (e: GalderelException) {
                // Only cancel errors are handled; any other GalderelException leaves the result as
                // retry.
                if (e.error == GalderelException.Error.CancelException) {
                    // The connection-fail flag comes only from downloadAttachment's IO-error case,
                    // and the attachment is always requeued as a download.
                    if (BooleanExtensions.isNotNullAndTrue(e.errorInfo?.getBoolean(IS_CONNECTION_FAIL))) {
                        SyncAttachmentManager.addToWorkerQueue(mainDTOId, AttachmentSyncDirection.DOWNLOAD)
                    }
                    // a cancelled sync whose attachment is no longer pending in the queue is considered done
                    if (syncAttachmentStorage
                            .getAttachmentBasedOnDirection(direction)?.find { obj -> obj.id == mainDTOId } == null
                    ) {
                        // If the attachment is still pending for this direction, the result stays
                        // retry.
                        result = ListenableWorker.Result.success(inputData)
                    }
                }
            }
            result
        }
    }

    /**
     * Calls the shared download helper and returns true when the helper returns a non-null value;
     * otherwise it returns the flag set by the callback, which starts as true. An IO error raises
     * a cancel exception marked as a connection failure, which doWork catches.
     */
    @Throws(GalderelException::class)
    private fun downloadAttachment(it: DTOAttachment): Boolean {
        var isSyncSuccess = true
        SyncAttachmentProgressNotificator.initialNotificationUpdate(AttachmentSyncDirection.DOWNLOAD)
        downloadAttachment(it, Progress(), false) { exception ->
            if (exception == null) {
                // success
                isSyncSuccess = true
            } else {
                // error
                if (exception.error == GalderelException.Error.IOException) {
                    // an IO exception is considered a connection problem, so a cancel exception
                    // marked as connection failure is thrown and the download gets queued again
                    throw GalderelException(
                        GalderelException.Error.CancelException,
                        null, null,
                        UserInfo(hashMapOf(Pair(IS_CONNECTION_FAIL, true)))
                    )
                } else {
                    // any other error means the download failed
                    isSyncSuccess = false
                }
            }
        }?.let { return true } ?: return isSyncSuccess
    }

    /**
     * Returns true when the uploader reports success, and also posts SyncSingleDtoServiceFinished;
     * otherwise it returns the callback's flag, which starts as true and changes only when an
     * error is reported.
     */
    @Throws(GalderelException::class)
    private fun uploadingAttachment(it: DTOAttachment): Boolean {
        var isSyncSuccess = true
        SyncAttachmentProgressNotificator.initialNotificationUpdate(AttachmentSyncDirection.UPLOAD)
        val isUploadSuccess = AttachmentUploader.uploadAttachment(it, Progress()) { exception ->
            exception?.let {
                if (exception.error == GalderelException.Error.CancelException) {
                    // upload was cancelled, pass the exception on
                    throw exception
                } else if (exception.error == GalderelException.Error.CloudException) {
                    // an attachment that already exists in the cloud counts as success
                    val errorResponse: String? = exception.errorInfo?.getValue("sync_error_cloud_response_body")
                    // The cloud response body is read as CBOR; a null cloud error counts as
                    // failure.
                    val cloudError = CoreExceptionHandler.Default.toCloudError(
                            errorResponse,
                            StreamType.CBOR
                    )
                    // ATTACHMENT_ALREADY_EXISTS_ERROR is the only cloud error code treated as a
                    // successful upload.
                    isSyncSuccess = cloudError != null && cloudError.error == ATTACHMENT_ALREADY_EXISTS_ERROR
                } else {
                    // any other error means the upload failed
                    isSyncSuccess = false
                }
            }
        }
        if (isUploadSuccess) {
            NotificationCenter.post(NotificationCenter.Notification.SyncSingleDtoServiceFinished)
            return true
        }
        return isSyncSuccess
    }

    /**
     * Connects the transfer code to WorkManager, turning byte counts into progress data and
     * exposing the worker's cancellation state.
     */
    private inner class Progress : IAttachmentExtendedProgressCallback {

        override fun progressChanged(
                progress: Long,
                processedSize: Long,
                fullSize: Long,
                speed: Long
        ) {
            // setProgress suspends, so it is launched on the stored scope from this non-suspending
            // callback. For example, progress 42 is stored as PROGRESS_PERCENTAGE 42 (an Int),
            // alongside the byte counts and speed as Longs, merged over the input data.
            coroutine?.launch(DispatcherProvider.default) {
                val data = Data.Builder().putAll(inputData).putAll(
                    mapOf(
                        PROGRESS_PERCENTAGE to progress.toInt(),
                        PROGRESS_SYNCED_BYTES to processedSize,
                        PROGRESS_SIZE_BYTES to fullSize,
                        PROGRESS_SPEED to speed
                    )
                ).build()
                setProgress(data)
            }
        }

        override fun progressChanged(status: Int, progress: Int, operationName: String?) {
            // not used
        }

        @Throws(GalderelException::class)
        override fun checkIfIsCancelled() {
            if (isCanceled()) {
                // Lets transfer code stop mid-stream; doWork then goes through its cancel
                // handling.
                throw GalderelException(GalderelException.Error.CancelException, null, null, null)
            }
        }

        override fun isCanceled(): Boolean {
            // Counts as cancelled when no scope is stored, when the scope is no longer active, or
            // when WorkManager has stopped the worker.
            return !BooleanExtensions.isNotNullAndTrue(coroutine?.isActive) || isStopped
        }

    }

}
