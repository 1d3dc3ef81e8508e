/*
 * Saves entities to the local repository and writes them as JSON for sync; both calls must run on
 * a worker thread. Saving sends persons through their own helper and every other entity straight
 * to the repository, while writing wraps each entity in an object keyed by its sync API name.
 */
package com.galderel.android.entities.util

import androidx.annotation.WorkerThread
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.SyncStreamWriter

object PersistentUtils {

    /**
     * Save entity to local repository
     * */
    @WorkerThread
    fun saveToLocalRepository(persistent: Persistent?) {
        // A null entity or an uninitialized provider makes this a silent no-op.
        if (persistent != null && RepositoryProvider.isInitialized()) {
            if (persistent is DTOPerson) {
                DTOPersonUtils.savePersonToRepository(persistent)
            } else {
                RepositoryProvider.getRepository()?.newOrUpdateObj(persistent)
            }
        }
    }


    @WorkerThread
    @Throws(Exception::class)
    fun writePersistentToJson(writer: SyncStreamWriter, writable: Persistent?) {
        if (writable != null) {
            writer.beginObject()
            writer.name(DTOSyncObjectUtils.getSyncApiName(writable))
            writable.writeToStream(writer)
            writer.endObject()
        }
    }

}
