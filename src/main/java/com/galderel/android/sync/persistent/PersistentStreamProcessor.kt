/*
 * Converts between a sync stream and locally stored persistent objects of type T. When reading,
 * readContent walks an array, builds each element with the class's no-argument constructor in
 * processPersistObject, saves it through the SQL repository and returns the highest
 * lastChangedDateTime seen. When writing, writeToStream and writeObjectToSend emit arrays of
 * id/body objects through writePersistent. writeObjectToSend only selects rows with
 * persistDateTime = 0 whose syncStatus is neither BLOCKED nor IN_CLOUD. markObjectsAsBlocked and
 * markObjectsAsSynced set those syncStatus values, so the rows they mark are left out of later
 * sends.
 */
package com.galderel.android.sync.persistent

import androidx.annotation.WorkerThread
import com.galderel.android.GalderelException
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.PersistentObject
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import com.galderel.android.sync.bff.BffResourceDescription
import com.galderel.android.sync.bff.BffResources
import com.galderel.android.sync.microservice.MicroserviceStreamProcessor
import com.galderel.extensions.TAG
import com.galderel.extensions.empty
import utilities.Trace
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.net.HttpURLConnection

private const val ERROR = "error"

private const val TITLE = "title"

private const val DETAIL = "detail"

private const val TYPE = "type"

/**
 * The syncStatus value that markObjectsAsSynced writes and that the query in writeObjectToSend
 * excludes.
 */
const val IN_CLOUD = "IN_CLOUD"

open class PersistentStreamProcessor<T> : MicroserviceStreamProcessor<T>() where T : Persistent, T : PersistentObject {

    @WorkerThread
    @Throws(
        GalderelException::class,
        IOException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    override fun readContent(
        reader: SyncStreamReader,
        persistentClass: Class<T>
    ): Long? {
        // Stays null for an empty array. Because null compares as 0, it also stays null when every
        // stamp is 0 or less. For example, stamps 5, 9 and 7 give 9.
        var lastTimeStamp: Long? = null
        // The public no-argument constructor is looked up once, before the loop, and reused for
        // every element. If the class has none, NoSuchMethodException is thrown before the array
        // is opened.
        val ctor = persistentClass.getConstructor()
        reader.beginArray()
        while (reader.hasNext()) {
            // Each call must consume exactly one array element, or the hasNext loop falls out of
            // step with the stream.
            processPersistObject(reader, ctor) { newLastTimeStamp ->
                if (newLastTimeStamp > (lastTimeStamp ?: 0L)) {
                    lastTimeStamp = newLastTimeStamp
                }
            }
        }
        reader.endArray()
        return lastTimeStamp
    }

    @WorkerThread
    @Throws(
        GalderelException::class,
        IOException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        InvocationTargetException::class
    )
    open fun processPersistObject(
        reader: SyncStreamReader,
        constructor: Constructor<T>,
        updateLatestTimeStamp: (Long) -> Unit
    ) {
        val persistent = constructor.newInstance()
        persistent.readFromStream(reader, null)
        // The object is saved only when an SQL repository exists, but its timestamp is reported in
        // either case.
        RepositoryProvider.getSqlRepository()?.newOrUpdateObj(persistent, useDbTransaction)
        updateLatestTimeStamp(persistent.lastChangedDateTime)
    }

    @WorkerThread
    @Throws(GalderelException::class, IOException::class)
    override fun writeToStream(
        writer: IStreamWriter,
        objects: List<T>
    ) {
        writer.beginArray()
        objects.forEach { obj ->
            writePersistent(writer, obj)
        }
        writer.endArray()
    }

    @WorkerThread
    @Throws(
        GalderelException::class,
        IOException::class,
        IllegalAccessException::class,
        InstantiationException::class
    )
    override fun writeObjectToSend(
        writer: IStreamWriter,
        bffResourceDescription: BffResourceDescription
    ) {
        writer.beginArray()
        val cls: Class<T>? = getPersistentClass(bffResourceDescription)
        if (cls != null) {
            // Rows whose syncStatus is null are kept explicitly, because "not in" evaluates to
            // null for a null column and would otherwise drop them.
            val where = " and (syncStatus not in ('BLOCKED', '$IN_CLOUD') or syncStatus is null)"
            // Rows are sent in createDateTime order, so the oldest local records go first.
            val queryStr = "select * from ${DBUtilities.getReguarTableName(cls)} where ${getCreatedOnDeviceStmt()}$where order by createDateTime"
            // use closes the cursor. If there is no repository, nothing is queried and the writer
            // gets an empty array.
            RepositoryProvider.getRepository()?.queryObjs(queryStr)?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Each row fills a fresh instance before it is written.
                    val objToSend = DBUtilities.setValuesOfObj(cls.newInstance(), cursor)
                    writePersistent(writer, objToSend)
                }
            }
        }
        // Runs even when no class matches the description, so the output is always a complete,
        // possibly empty, array.
        writer.endArray()
    }

    private fun getPersistentClass(bffResourceDescription: BffResourceDescription): Class<T>? {
        return BffResources.getPersistentClass(bffResourceDescription)
    }

    /**
     * Blocks every row with persistDateTime = 0 in that table, so the query in writeObjectToSend
     * skips them afterwards.
     */
    override fun markObjectsAsBlocked(bffResourceDescription: BffResourceDescription) {
        val cls: Class<T>? = getPersistentClass(bffResourceDescription)
        if (cls != null) {
            RepositoryProvider.getSqlRepository()
                ?.rawExecSQL("update ${DBUtilities.getReguarTableName(cls)} set syncStatus='BLOCKED' where ${getCreatedOnDeviceStmt()}")
        }
    }

    override fun markObjectsAsSynced(
        bffResourceDescription: BffResourceDescription,
        id: String
    ) {
        val cls: Class<T>? = getPersistentClass(bffResourceDescription)
        if (cls != null) {
            RepositoryProvider.getSqlRepository()?.rawExecSQL(
                "update ${DBUtilities.getReguarTableName(cls)} " +
                        "set syncStatus='$IN_CLOUD' " +
                        "where persistDateTime = 0 and id='${id.replace("'", "''")}'"
            )
        }
    }

    @Throws(GalderelException::class, IOException::class)
    private fun writePersistent(writer: IStreamWriter, obj: T) {
        writer.beginObject()
        // The id comes from realGuid, and the object itself writes its fields under "body".
        writer.name("id").writeId(obj.realGuid())
        writer.name("body")
        obj.writeToStream(writer)
        writer.endObject()
    }

    @WorkerThread
    @Throws(IOException::class)
    private fun readError(reader: SyncStreamReader, responseCode: Int) {
        var message: String? = null
        var detail: String? = null
        var type: String? = null

        // The whole error object is consumed whatever the response code, and unknown fields are
        // skipped, so the reader stays aligned.
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            when (name) {
                TITLE -> message = reader.nextString()
                DETAIL -> detail = reader.nextString()
                TYPE -> type = reader.nextString()
                else -> reader.skipValue()
            }
        }

        reader.endObject()
        // only log if error code is greater than HttpURLConnection.HTTP_CREATED
        if (responseCode > HttpURLConnection.HTTP_CREATED) {
            Trace.e(
                TAG,
                "$responseCode - message: ${message ?: String.empty()}, detail: ${detail ?: String.empty()}, type: ${type ?: String.empty()}"
            )
        }
    }

    /**
     * Shared by the send query and the block update, so both act on the same set of rows.
     */
    private fun getCreatedOnDeviceStmt(): String = "persistDateTime = 0"
}
