/*
 * Coordinates background attachment sync by pairing a stored per-direction queue with WorkManager
 * jobs. Changes to the queue run under attachmentQueueChangeLock: storage is updated first, then
 * updateWorkQueue marks waiting items as IS_PROCESSING up to ATTACHMENT_PROCESSED_AT_THE_SAME_TIME
 * and enqueues one unique job per attachment id. Jobs are tagged by direction, so cancellation,
 * observation and status queries work on a whole direction at once, while single attachments are
 * cancelled by id. restart re-enqueues items already marked as processing before filling free
 * slots.
 */
package com.galderel.android.entities.sync.attachmentbackgroundsync

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.galderel.android.components.GalderelApplication
import com.galderel.android.modules.attachment.AttachmentThumbHandler
import com.google.android.gms.common.util.concurrent.HandlerExecutor
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock

/**
 * Being an object, this is one shared instance, so the lock and storage state are common to every
 * caller.
 */
object SyncAttachmentManagerImpl : ISyncAttachmentManager {
    private val workManager: WorkManager by lazy { WorkManager.getInstance(GalderelApplication.mContext) }

    /**
     * Set the queue to be in a process
     */
    override fun restart() {
        // Processing items are re-enqueued first, so jobs lost, for example after a process
        // restart, are in the queue before new waiting items take the free slots.
        attachmentQueueChangeLock.withLock {
            addAllPendingToQueue(AttachmentSyncDirection.DOWNLOAD)
            addAllPendingToQueue(AttachmentSyncDirection.UPLOAD)

            updateWorkQueue(AttachmentSyncDirection.DOWNLOAD)
            updateWorkQueue(AttachmentSyncDirection.UPLOAD)
        }
    }

    override fun addNewAttachmentListToSyncQueue(
        attachmentsList: List<AttachmentSyncQueueAttributes>,
        direction: AttachmentSyncDirection
    ) {
        attachmentQueueChangeLock.withLock {
            syncAttachmentStorage
                .addAttachmentsList(attachmentsList, direction)
            // Storage is written before updateWorkQueue runs, so the new items count as candidates
            // for free slots in the same call.
            updateWorkQueue(direction, true)
        }
    }

    /**
     * Needs to be called each time when new item was added or updated
     * The function will check how many attachments is processing and start new attachemts if possible
     */
    override fun updateWorkQueue(
        direction: AttachmentSyncDirection,
        isReplaceInWorkQueue: Boolean
    ) {
        attachmentQueueChangeLock.withLock {
            val attachmentsList = syncAttachmentStorage
                .getAttachmentBasedOnDirection(direction)

            if (attachmentsList != null) {
                // The count covers only items already marked as processing and is increased below,
                // so the limit holds across existing and newly started items.
                var itemsBeingProcessedCount = attachmentsList.filter {
                    it.status == AttachmentSyncStatus.IS_PROCESSING
                }.count()
                val isOverload = itemsBeingProcessedCount >= ATTACHMENT_PROCESSED_AT_THE_SAME_TIME

                // If overloaded - don't start processing any element...
                if (!isOverload) {
                    val idListToWorkQueue = hashSetOf<String>()
                    val updatedAttachmentList =
                        mutableListOf<AttachmentSyncQueueAttributes>().apply {
                            attachmentsList.forEach {
                                var attachment = it
                                // If the limit is 3 and one item is processing, only the first two
                                // waiting items in list order move to IS_PROCESSING; later waiting
                                // items keep their status for a later call.
                                if (it.isWaiting && itemsBeingProcessedCount < ATTACHMENT_PROCESSED_AT_THE_SAME_TIME) {
                                    idListToWorkQueue.add(it.id)
                                    itemsBeingProcessedCount++
                                    attachment =
                                        attachment.copy(status = AttachmentSyncStatus.IS_PROCESSING)
                                }
                                add(attachment)
                            }
                        }

                    // The new statuses are saved before the jobs are enqueued, so a concurrent
                    // count already sees these items as taking slots.
                    syncAttachmentStorage
                        .saveAttachments(direction = direction, updatedAttachmentList)

                    idListToWorkQueue.forEach {
                        addToWorkerQueue(
                            id = it,
                            direction = direction,
                            isReplaceWithNew = isReplaceInWorkQueue
                        )
                    }
                }
            }
        }
    }

    override fun cancelAll(isDeleteFromStorage: Boolean, companyId: String?) {
        attachmentQueueChangeLock.withLock {
            // The company id is set only for the length of this block and is cleared before the
            // lock is released.
            syncAttachmentStorage.overloadedCompanyId = companyId
            if (isDeleteFromStorage) {
                syncAttachmentStorage.reset()
            }
            // Both directions are cancelled by tag, which stops queued and running jobs alike;
            // pruneWork then removes finished work records.
            workManager.cancelAllWorkByTag(getTag(AttachmentSyncDirection.DOWNLOAD))
            workManager.cancelAllWorkByTag(getTag(AttachmentSyncDirection.UPLOAD))
            workManager.pruneWork()
            SyncAttachmentProgressNotificator.removeAll()
            syncAttachmentStorage.overloadedCompanyId = null
        }
    }

    override fun cancelAllDownload() {
        attachmentQueueChangeLock.withLock {
            syncAttachmentStorage.resetDownload()
            workManager.pruneWork()
            workManager.cancelAllWorkByTag(getTag(AttachmentSyncDirection.DOWNLOAD))
            SyncAttachmentProgressNotificator.removeAllDownload()
        }
    }


    override fun cancelAttachmentProcessing(id: String, direction: AttachmentSyncDirection?) {
        attachmentQueueChangeLock.withLock {
            // When no direction is given, it is looked up by id; if none is found, nothing is
            // deleted or cancelled.
            val attachmentDirection =
                direction ?: syncAttachmentStorage.getDirectionForId(id)

            attachmentDirection?.let {
                syncAttachmentStorage
                    .deleteAttachment(id = id, direction = it, true)
                // This works because addToWorkerQueue uses the attachment id as the unique work
                // name.
                workManager.cancelUniqueWork(id)
                SyncAttachmentProgressNotificator.cancelAttachmentProcessing(it, id)
            }
        }
    }

    /**
     * Will mark specific attachment as restored and will run again
     */
    override fun restoreFailedAttachment(direction: AttachmentSyncDirection, id: String) {
        attachmentQueueChangeLock.withLock {
            syncAttachmentStorage.saveAttachments(
                direction = direction,
                syncAttachmentStorage
                    .getAttachmentBasedOnDirection(direction)?.map {
                        // The retry count is reset and the status is set to RESTORED, so
                        // updateWorkQueue can pick the item up again if that status counts as
                        // waiting.
                        if (it.id == id) it.copy(retryCount = 0, status = AttachmentSyncStatus.RESTORED) else it
                    })

            updateWorkQueue(direction = direction, isReplaceInWorkQueue = true)
        }
    }

    override fun subscribeOnUpdate(
        lifeCycleOwner: LifecycleOwner,
        observer: Observer<List<WorkInfo>>,
        directions: Set<AttachmentSyncDirection>
    ) {
        // The same observer is attached to the LiveData of each direction, so it receives the list
        // for each tag separately rather than one merged list.
        directions.forEach { direction ->
            workManager.getWorkInfosByTagLiveData(getTag(direction))
                .observe(lifeCycleOwner, observer)
        }
    }

    override fun unsubscribe(
        directions: Set<AttachmentSyncDirection>,
        observer: Observer<List<WorkInfo>>
    ) {
        directions.forEach { direction ->
            workManager.getWorkInfosByTagLiveData(getTag(direction))
                .removeObserver(observer)
        }
    }

    override fun getWorkInfosForDirections(infos: (List<WorkInfo>) -> Unit) {
        // The callback is called once per direction, on the main thread, each time with the work
        // infos for a single tag.
        setOf(AttachmentSyncDirection.DOWNLOAD, AttachmentSyncDirection.UPLOAD).forEach { direction ->
            val workInfos = workManager.getWorkInfosByTag(getTag(direction))

            workInfos.addListener(
                {
                    infos(workInfos.get())
                },
                HandlerExecutor(Looper.getMainLooper())
            )
        }
    }

    /**
     * Will add request to work queue manager
     * @param id - id of attachment
     * @param direction - upload or download
     * @param isReplaceWithNew - will replace work that is already in a queue , used to resubscribe worker
     */
    override fun addToWorkerQueue(
        id: String,
        direction: AttachmentSyncDirection,
        isReplaceWithNew: Boolean,
        isEnableWifiOnly: Boolean?
    ) {
        // The worker receives the id and the enum ordinal; reordering AttachmentSyncDirection
        // would change how already queued jobs decode their direction.
        val dataBuilder = Data.Builder()
            .putString("DTO_ID", id)
            .putInt("DIRECTION", direction.ordinal)
            .build()

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(
                getNetworkTypeRequirements(
                    direction = direction,
                    isEnableWifiOnly = isEnableWifiOnly
                )
            ).build()

        // With linear backoff the retry delay grows by 10 seconds for each attempt, for example
        // 10, 20, then 30 seconds.
        val work = OneTimeWorkRequest.Builder(SyncAttachmentWorker::class.java)
            .addTag(getTag(direction))
            .setConstraints(constraints)
            .setInputData(dataBuilder)
            .setBackoffCriteria(
                BackoffPolicy.LINEAR, 10,
                TimeUnit.SECONDS
            ).build()
        // The attachment id is the unique name, so one id has at most one job; KEEP leaves a job
        // that is still pending or running in place, while REPLACE cancels it and starts the new
        // request.
        workManager.enqueueUniqueWork(
            id,
            if (isReplaceWithNew) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP,
            work
        )
    }

    /**
     * Only downloads are touched, since uploads always need just a connection.
     */
    override fun updateAllDownloadWithWifiOnly(newValue: Boolean) {
        attachmentQueueChangeLock.withLock {
            // The processing downloads are re-enqueued with REPLACE on any connection, so the
            // new constraint also holds after a later switch between Wi-Fi and mobile data.
            addAllPendingToQueue(AttachmentSyncDirection.DOWNLOAD, newValue, true)
        }
    }

    /**
     * Will pick right network requirement
     */
    private fun getNetworkTypeRequirements(
        direction: AttachmentSyncDirection,
        isEnableWifiOnly: Boolean?
    ): NetworkType {
        return if (direction == AttachmentSyncDirection.UPLOAD) {
            NetworkType.CONNECTED
        } else {
            // An explicit argument wins; when it is null, the stored Wi-Fi-only setting decides,
            // and UNMETERED then holds the job until an unmetered network is available.
            when (isEnableWifiOnly ?: AttachmentThumbHandler.isCachingAttachmentsEnabledWifiOnly()) {
                true -> NetworkType.UNMETERED
                false -> NetworkType.CONNECTED
            }
        }
    }

    /**
     * Will add all stored attachments that are being processed to the work queue
     */
    private fun addAllPendingToQueue(
        direction: AttachmentSyncDirection,
        isEnableWifiOnly: Boolean? = null,
        isReplaceWithNew: Boolean = false
    ) {
        val attachmentsList =
            syncAttachmentStorage
                .getAttachmentBasedOnDirection(direction)

        // Only items already marked as processing are enqueued; waiting items are left for
        // updateWorkQueue so the concurrency limit is not bypassed.
        attachmentsList?.filter {
            it.status == AttachmentSyncStatus.IS_PROCESSING
        }?.forEach {
            addToWorkerQueue(
                it.id,
                direction,
                isReplaceWithNew,
                isEnableWifiOnly
            )
        }
    }

    /**
     * Every direction other than DOWNLOAD maps to the upload tag.
     */
    private fun getTag(direction: AttachmentSyncDirection): String =
        if (direction == AttachmentSyncDirection.DOWNLOAD) WORK_DOWNLOAD_ATTACHMENT_TAG else WORK_UPLOAD_ATTACHMENT_TAG
}
