package com.galderel.android.entities.sync.attachmentbackgroundsync

import androidx.annotation.UiThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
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

/**
 * Singleton class for managing attachment sync operations.
 * This class delegates the actual sync tasks to the ISyncAttachmentManager instance.
 */
object SyncAttachmentManager : ISyncAttachmentManager {

    /**
     * Resolved once, when this object first initialises; changing syncAttachmentManagerDelegate
     * after that has no effect, and when it is null SyncAttachmentManagerImpl is used.
     */
    private val delegate: ISyncAttachmentManager =
        syncAttachmentManagerDelegate ?: SyncAttachmentManagerImpl

    /**
     * Updates the work queue for attachment sync.
     *
     * @param direction The direction of the sync operation.
     * @param isReplaceInWorkQueue Flag to indicate if we need to replace or enqueue the work in queue.
     */
    override fun updateWorkQueue(
        direction: AttachmentSyncDirection,
        isReplaceInWorkQueue: Boolean
    ) {
        // Every member forwards straight to the delegate, so all behaviour, threading included, is
        // the delegate's.
        delegate.updateWorkQueue(direction, isReplaceInWorkQueue)
    }

    /**
     * Kept here because annotations are not inherited from the interface, so callers of this
     * object still see the main-thread requirement.
     */
    @UiThread
    override fun getWorkInfosForDirections(infos: (List<WorkInfo>) -> Unit) {
        delegate.getWorkInfosForDirections(infos)
    }

    /**
     * Adds a new attachment sync request to the worker queue.
     *
     * @param id The unique identifier of the attachment.
     * @param direction The direction of the sync operation.
     * @param isReplaceWithNew Whether to replace an existing request with the new one.
     * @param isEnableWifiOnly Whether to enable wifi only for downloads.
     */
    override fun addToWorkerQueue(
        id: String,
        direction: AttachmentSyncDirection,
        isReplaceWithNew: Boolean,
        isEnableWifiOnly: Boolean?
    ) {
        // A null isEnableWifiOnly is passed through unchanged, leaving the delegate to decide the
        // wifi setting.
        delegate.addToWorkerQueue(
            id,
            direction,
            isReplaceWithNew,
            isEnableWifiOnly
        )
    }

    /**
     * Cancels all attachment sync operations.
     *
     * @param isDeleteFromStorage Whether to delete the attachments from storage.
     * @param companyId The ID of the company.
     */
    override fun cancelAll(isDeleteFromStorage: Boolean, companyId: String?) {
        // The default values come from the interface declaration, because overrides cannot
        // redeclare them.
        delegate.cancelAll(isDeleteFromStorage, companyId)
    }

    /**
     * StorageAwareComponent calls this when the user agrees to the low-storage warning.
     */
    override fun cancelAllDownload() {
        delegate.cancelAllDownload()
    }

    /**
     * Cancels a specific attachment sync operation.
     *
     * @param id The unique identifier of the attachment.
     * @param direction The direction of the sync operation.
     */
    override fun cancelAttachmentProcessing(id: String, direction: AttachmentSyncDirection?) {
        // A null direction is passed on unchanged for the delegate to handle.
        delegate.cancelAttachmentProcessing(id, direction)
    }

    /**
     * Subscribes to updates for the worker queues.
     *
     * @param lifeCycleOwner The lifecycle owner of the component.
     * @param observer The observer to be notified of updates.
     * @param directions The specific directions to observe.
     */
    override fun subscribeOnUpdate(
        lifeCycleOwner: LifecycleOwner,
        observer: Observer<List<WorkInfo>>,
        directions: Set<AttachmentSyncDirection>
    ) {
        // Observers are tied to the lifecycle owner; unsubscribe needs the same directions and
        // observer instance that were used here.
        delegate.subscribeOnUpdate(lifeCycleOwner, observer, directions)
    }

    /**
     * Unsubscribes the specified observer from the worker queues.
     *
     * @param directions The specific directions to unsubscribe from.
     * @param observer The observer to be removed.
     */
    override fun unsubscribe(
        directions: Set<AttachmentSyncDirection>,
        observer: Observer<List<WorkInfo>>
    ) {
        delegate.unsubscribe(directions, observer)
    }

    /**
     * Adds a list of new attachments to the sync queue.
     *
     * @param attachmentsList The list of attachments to be synced.
     * @param direction The direction of the sync operation.
     */
    override fun addNewAttachmentListToSyncQueue(
        attachmentsList: List<AttachmentSyncQueueAttributes>,
        direction: AttachmentSyncDirection
    ) {
        delegate.addNewAttachmentListToSyncQueue(attachmentsList, direction)
    }

    /**
     * Restores a failed attachment sync operation.
     *
     * @param direction The direction of the sync operation.
     * @param id The unique identifier of the attachment.
     */
    override fun restoreFailedAttachment(direction: AttachmentSyncDirection, id: String) {
        delegate.restoreFailedAttachment(direction, id)
    }

    /**
     * Restarts the attachment sync manager.
     */
    override fun restart() {
        delegate.restart()
    }

    override fun updateAllDownloadWithWifiOnly(newValue: Boolean) {
        delegate.updateAllDownloadWithWifiOnly(newValue)
    }
}
