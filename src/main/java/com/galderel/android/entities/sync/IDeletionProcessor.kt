/*
 * Defines the contract for collecting DTOs to delete and deleting them later. In the code shown,
 * the worker checks isDTOsForDeletion before calling startDeletion, and the attachment
 * synchroniser calls removeDeletedAttachmentsFromSyncQueue.
 */
package com.galderel.android.entities.sync

import androidx.annotation.WorkerThread

import com.galderel.android.GalderelException
import com.galderel.android.database.itf.Persistent
import com.galderel.android.net.itf.IProgressListener
import com.galderel.android.sync.SyncStreamReader
import com.galderel.android.utilities.loading.LoadingListener

import kotlinx.coroutines.CoroutineScope

interface IDeletionProcessor {

    val isDTOsForDeletion: Boolean

    /**
     * Groups deleted ids by persistent class. The mutable sets let callers add ids for a class in
     * place.
     */
    val deletedDtoIds: MutableMap<Class<out Persistent>, MutableSet<String>>

    /**
     * May throw GalderelException while reading the stream; must run off the main thread.
     */
    @WorkerThread
    @Throws(GalderelException::class)
    fun addSmartAddingObjectsToPendingDeletion(
        clz: Class<out Persistent>,
        reader: SyncStreamReader,
        syncTimeStamp: Long,
        progressListener: IProgressListener? = null
    )

    /**
     * Runs in the caller's scope, so cancelling that scope stops the deletion.
     */
    @WorkerThread
    suspend fun startDeletion(scope: CoroutineScope)

    fun finishSession()

    fun deleteLastSessionData()

    fun deleteAllPendingData()

    fun removeDeletedAttachmentsFromSyncQueue()

    /**
     * Adds live message updates to a LoadingListener for progress dialogs.
     */
    interface LoadingListenerWithUpdater : LoadingListener {
        fun updateDialogMessage(message: String)
    }
}
