/*
 * Consumes a server stream listing deleted records, removes each listed row from the local SQL
 * repository, and reports the newest deletion timestamp seen. readContent parses the whole array
 * first, collecting ids and tracking the largest timestamp, and then hands all ids to
 * deleteObjects in one call. Subclasses override deleteObjects to change or extend what gets
 * removed. The overridden outgoing and status hooks are empty.
 */
package com.galderel.android.sync.bff.deletion

import androidx.annotation.WorkerThread
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.PersistentObject
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import com.galderel.android.sync.bff.BffResourceDescription
import com.galderel.android.sync.bff.context.BffSyncContext
import com.galderel.android.sync.microservice.MicroserviceStreamProcessor

/**
 * JSON key that readContent matches to read each entry's deletion timestamp.
 */
const val PERSISTENT_TIME_STAMP = "persistTimestamp"

open class SyncDeletionStreamProcessor<T> : MicroserviceStreamProcessor<T>() where T : Persistent, T : PersistentObject {

    /**
     * These overrides do nothing because this processor only reads deletions, so it sends nothing
     * and marks nothing as synced or blocked.
     */
    override fun setup(context: BffSyncContext) {}

    override fun writeToStream(writer: IStreamWriter, objects: List<T>) {}

    override fun writeObjectToSend(writer: IStreamWriter, bffResourceDescription: BffResourceDescription) {}

    override fun markObjectsAsSynced(bffResourceDescription: BffResourceDescription, id: String) {}

    override fun markObjectsAsBlocked(bffResourceDescription: BffResourceDescription) {}

    /**
     * Read items that should be deleted.
     */
    @WorkerThread
    override fun readContent(reader: SyncStreamReader, persistentClass: Class<T>): Long? {
        val ids = arrayListOf<String>()
        var lastPersistTimeStamp: Long? = null

        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "objectId" -> {
                        ids += reader.readId()
                    }
                    PERSISTENT_TIME_STAMP -> {
                        val persistTimeStamp = reader.readNextDateTime(false)
                        // Keeps the maximum, so timestamps 5, 9, 7 leave 9. A value of 0 or below
                        // never replaces null.
                        if (persistTimeStamp > (lastPersistTimeStamp ?: 0L)) {
                            lastPersistTimeStamp = persistTimeStamp
                        }
                    }
                    else -> {
                        // Unknown keys are skipped so the reader stays positioned at the next
                        // name.
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
        }
        // Deletion starts only after the array is fully read, so a parse failure partway through
        // deletes nothing.
        reader.endArray()

        // delete all these items by id
        deleteObjects(persistentClass, ids)

        // Null when no entry carried a positive timestamp, including when the array is empty.
        return lastPersistTimeStamp
    }

    @WorkerThread
    protected open fun deleteObjects(persistentClass: Class<T>, ids: List<String>) {
        // Without a SQL repository the ids are dropped silently. A duplicate id is deleted once
        // for each time it appears.
        RepositoryProvider.getSqlRepository()?.let { repository ->
            ids.forEach {
                repository.deleteObjByGuid(persistentClass, it)
            }
        }
    }
}
