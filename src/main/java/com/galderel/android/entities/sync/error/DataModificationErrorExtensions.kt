/*
 * Writes the outcome of a sync error back to the repository, keeping the local copy on a conflict
 * and the cloud state otherwise.
 */
@file:JvmName("DataModificationErrorExtensions")

package com.galderel.android.entities.sync.error

import androidx.annotation.WorkerThread
import com.galderel.android.repository.RepositoryProvider

@WorkerThread
fun DataModificationError.commitResolution() {
    // Nothing happens when no repository is available.
    RepositoryProvider.getRepository()?.apply {
        if (isConflict) {
            copyOfLocalObject?.let { newOrUpdateObj(it) }
        } else {
            when {
                cloudObject != null -> cloudObject?.let { newOrUpdateObj(it) }
                entityClass != null && objectId != null -> deleteObjByGuid(entityClass!!, objectId!!)
            }
        }
    }
}
