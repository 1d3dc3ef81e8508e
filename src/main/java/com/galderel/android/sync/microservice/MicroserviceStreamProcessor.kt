package com.galderel.android.sync.microservice

import androidx.annotation.WorkerThread

import com.galderel.android.GalderelException
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.PersistentObject
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import com.galderel.android.sync.bff.BffResourceDescription
import com.galderel.android.sync.bff.BffResourceProperties
import com.galderel.android.sync.bff.BffResources
import com.galderel.android.sync.bff.context.BffSyncContext

import java.io.IOException
import java.lang.reflect.InvocationTargetException

/**
 * JSON field names read from a paged microservice response; any other field is skipped.
 */
private const val LAST = "last"

private const val CONTENT = "content"

private const val TOTAL_PAGES = "totalPages"

abstract class MicroserviceStreamProcessor<T : Persistent> where T : PersistentObject {

    /**
     * Defaults to true until setup copies the flag from the sync context.
     */
    protected var useDbTransaction = true

    /**
     * Writes the objects for a resource into the given stream.
     *
     * @param writer            The StreamWriter that needs to be used to interact with the service.
     * @param objects           The changed objects
     */
    @WorkerThread
    @Throws(GalderelException::class, IOException::class)
    abstract fun writeToStream(writer: IStreamWriter, objects: List<T>)

    /**
     * Writes the object for a resource into the given stream. This is used for writing a single
     * object to the microservice.
     */
    @WorkerThread
    @Throws(GalderelException::class, IOException::class, IllegalAccessException::class, InstantiationException::class)
    abstract fun writeObjectToSend(writer: IStreamWriter, bffResourceDescription: BffResourceDescription)

    /**
     * Marks the object with the given microservice id as synced.
     *
     * @param id                                the microserviceId of the object we need to mark as synced
     */
    @WorkerThread
    abstract fun markObjectsAsSynced(bffResourceDescription: BffResourceDescription, id: String)

    /**
     * In the case of a blocked sync, we need to be able to mark the sent objects as blocked.
     *
     * @param bffResourceDescription The ResourceDescription that describes the resource
     */
    @WorkerThread
    abstract fun markObjectsAsBlocked(bffResourceDescription: BffResourceDescription)

    /**
     * Reads the response data and writes it into our datastore
     * @param reader                            The [SyncStreamReader] that needs to be read using the stream api
     * @param bffResourceDescription            The [BffResourceDescription] that is associated with the data being read
     * @param bffResourceProperties             The [BffResourceProperties] of the resource
     * @return The augmented [BffResourceProperties] with the information about the total pages matching the query
     */
    @WorkerThread
    @Throws(
        GalderelException::class,
        IOException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class,
    )
    /**
     * Expects the reader positioned at the start of one response object and consumes it entirely.
     */
    fun readFromStream(
        reader: SyncStreamReader,
        bffResourceDescription: BffResourceDescription,
        bffResourceProperties: BffResourceProperties,
    ): BffResourceProperties {
        // Stays null when the response has no content field or no persistent class maps to the
        // resource.
        var token: Long? = null
        // Defaults to one page and not-last when the response omits these fields, so a bare
        // response reads as page 1 of 1.
        var totalPages = 1
        var lastPage = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                // The result of readContent becomes the token; a null persistent class skips the
                // content value and leaves the token null.
                CONTENT -> token = BffResources.getPersistentClass<T>(bffResourceDescription).let {
                    if (it != null) {
                        readContent(reader, it)
                    } else {
                        reader.skipValue()
                        null
                    }
                }
                LAST -> lastPage = reader.nextBoolean()
                TOTAL_PAGES -> totalPages = reader.nextInt()
                else -> reader.skipValue()
            }
        }
        // Must follow the loop so the reader leaves this object closed for the caller.
        reader.endObject()
        // Returns a new properties object rather than changing the one passed in.
        return bffResourceProperties.cloneWithUpdatedResponseData(token, lastPage, totalPages)
    }

    /**
     * Can be overridden in order to acquire specific data, which are needed to perform the read
     * operations properly
     */
    open fun setup(context: BffSyncContext) {
        // Subclasses overriding setup must call super, or the transaction flag keeps its default.
        useDbTransaction = context.useDBTransaction
    }

    /**
     * Hook for subclasses, called when reading has finished.
     */
    open fun onFinishRead() {
        // intentional
    }

    /**
     * Reads the content from the reader and writes it into our data store.
     */
    @WorkerThread
    @Throws(
        GalderelException::class,
        IOException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class,
    )
    /**
     * Must consume exactly the content value, since readFromStream continues with the next field
     * name.
     */
    protected abstract fun readContent(reader: SyncStreamReader, persistentClass: Class<T>): Long?
}
