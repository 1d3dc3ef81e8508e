/*
 * Declares the contract for queuing, cancelling, restoring and observing attachment uploads and
 * downloads, with most calls choosing a side through AttachmentSyncDirection. Progress comes as
 * WorkManager WorkInfo lists, read once through a callback or observed per direction set under a
 * LifecycleOwner.
 */
package com.galderel.android.entities.sync.attachmentbackgroundsync

import androidx.annotation.UiThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.work.WorkInfo

/**
 * Contains method needed for upload/download attachment.
 */
interface ISyncAttachmentManager {

    fun addNewAttachmentListToSyncQueue(attachmentsList: List<AttachmentSyncQueueAttributes>, direction: AttachmentSyncDirection)

    fun updateWorkQueue(
        direction: AttachmentSyncDirection,
        isReplaceInWorkQueue: Boolean = false
    )

    /**
     * Must be called on the main thread, and the result reaches the caller through the infos
     * callback rather than as a return value.
     */
    @UiThread
    fun getWorkInfosForDirections(infos: (List<WorkInfo>) -> Unit)

    /**
     * isEnableWifiOnly defaults to null rather than false, so leaving it out is distinct from
     * explicitly turning Wi-Fi-only off.
     */
    fun addToWorkerQueue(
        id: String,
        direction: AttachmentSyncDirection,
        isReplaceWithNew: Boolean = false,
        isEnableWifiOnly: Boolean? = null
    )

    fun cancelAll(
        isDeleteFromStorage: Boolean = true,
        companyId: String? = null
    )

    fun cancelAllDownload()

    fun cancelAttachmentProcessing(
        id: String,
        direction: AttachmentSyncDirection? = null
    )

    fun subscribeOnUpdate(
        lifeCycleOwner: LifecycleOwner,
        observer: Observer<List<WorkInfo>>,
        directions: Set<AttachmentSyncDirection>
    )

    fun unsubscribe(
        directions: Set<AttachmentSyncDirection>,
        observer: Observer<List<WorkInfo>>
    )

    fun restoreFailedAttachment(direction: AttachmentSyncDirection, id: String)

    fun restart()

    fun updateAllDownloadWithWifiOnly(newValue: Boolean)
}
