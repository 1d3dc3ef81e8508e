/*
 * Encodes outgoing logbooks as an array and decodes two kinds of server response through
 * SyncStreamReader. A fetch response yields logbooks, which are upserted into the repository,
 * along with a total page count; the newest positive persistDateTime among them is saved to
 * LogbookSyncContext. A creation response holds a results array. Each entry either marks a local
 * logbook as synced, using its resource id and persistDateTime, or has its error logged. Each
 * reader must be positioned at the response's top-level object.
 */
package com.galderel.android.sync.logbook

import androidx.annotation.WorkerThread
import com.galderel.android.GalderelException
import com.galderel.android.entities.dto.DTOLogbook
import com.galderel.android.entities.util.setLogbookSynced
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.SyncStreamReader
import com.galderel.android.sync.SyncStreamWriter
import java.io.IOException
import java.net.HttpURLConnection

/**
 * This processor handles messages that are are sent to server, or getting received from the server for the purpose
 * of fetch data from remote.
 */
object LogbookStreamProcessor {

    /**
     * Writes logbooks pulled from local database to the writer
     */
    @Throws(GalderelException::class)
    @WorkerThread
    fun writeToStream(writer: SyncStreamWriter, logbookList: List<DTOLogbook>) {
        // Each DTO writes itself between beginArray and endArray, so an empty list yields an empty
        // array.
        writer.beginArray()
        logbookList.forEach { dtoLogbook ->
            dtoLogbook.writeToStream(writer)
        }
        writer.endArray()
    }

    @Throws(GalderelException::class)
    @WorkerThread
    fun readFromStream(reader: SyncStreamReader, context: LogbookSyncContext): Int {
        // Stays 1 when totalPages is absent, so the response is treated as a single page.
        var totalPages = 1
        reader.beginObject()
        // Keys may come in any order, and unknown ones are skipped so the reader stays aligned
        // with the structure.
        while (reader.hasNext()) {
            when (reader.nextName()) {
                JSON_CONTENT -> readContent(reader, context)
                JSON_TOTAL_PAGES -> totalPages = reader.nextInt()
                else -> reader.skipValue()
            }
        }

        reader.endObject()
        return totalPages
    }

    @Suppress("DuplicatedCode")
    @Throws(GalderelException::class)
    @WorkerThread
    private fun readContent(reader: SyncStreamReader, context: LogbookSyncContext) {
        reader.beginArray()
        // Stays null until a logbook with a positive persistDateTime is seen, so an empty or
        // timestamp-less page leaves the stored timestamp unchanged.
        var timestamp: Long? = null
        while(reader.hasNext()) {
            val dtoLogbook = DTOLogbook()
            dtoLogbook.readFromStream(reader, null)
            // If no repository is available, the logbook is still parsed but not stored.
            RepositoryProvider.getRepository()?.newOrUpdateObj(dtoLogbook)
            // Keeps the maximum: persistDateTime values 500, 900 and 700 leave 900.
            if (dtoLogbook.persistDateTime > 0 && (timestamp == null || dtoLogbook.persistDateTime > timestamp)) {
                timestamp = dtoLogbook.persistDateTime
            }
        }
        reader.endArray()
        // Saved once after the whole array has been read, not once per item.
        timestamp?.let { context.setTimestamp(it) }
    }

    /**
     * Logbook sends a response object after a creation request. This is the result of that request.
     * Right now it doesn't give us a lot of useful information but we can at least handle errors.
     */
    @WorkerThread
    fun readResponseFromLogbookCreationRequest(reader: SyncStreamReader) {
        reader.beginObject()
        while (reader.hasNext()) {
            // Only the results array is processed; every other top-level field is skipped.
            if (reader.nextName() == JSON_RESULTS) {
                readResults(reader)
            } else {
                reader.skipValue()
            }
        }

        reader.endObject()
    }

    @Throws(IOException::class)
    @WorkerThread
    private fun readResults(reader: SyncStreamReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            // Reset for each result object. Status must come before error within the object,
            // otherwise the error value is skipped without logging.
            var status: Int? = null
            while(reader.hasNext()) {
                when(reader.nextName()) {
                    JSON_STATUS -> status = reader.nextInt()
                    JSON_RESOURCE -> readResource(reader)
                    JSON_ERROR -> status?.let { readError(reader, it) } ?: reader.skipValue()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        }
        reader.endArray()
    }

    @Throws(IOException::class)
    @WorkerThread
    private fun readResource(reader: SyncStreamReader) {
        reader.beginObject()
        var dtoId: String? = null
        var persistDateTime: Long? = null
        while(reader.hasNext()) {
            when(reader.nextName()) {
                JSON_ID -> dtoId = reader.readId()
                JSON_PERSIST_DATE_TIME -> persistDateTime = reader.readNextDateTime(false)
                else -> reader.skipValue()
            }
        }
        // Marking as synced needs both id and persistDateTime. A resource missing either one is
        // consumed but changes nothing.
        if (dtoId != null && persistDateTime != null) {
            setLogbookSynced(dtoId, persistDateTime)
        }
        reader.endObject()
    }

    @Throws(IOException::class)
    @WorkerThread
    private fun readError(reader: SyncStreamReader, status: Int) {
        reader.beginObject()
        var title: String? = null
        while(reader.hasNext()) {
            when(reader.nextName()) {
                JSON_TITLE -> title = reader.nextString()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // Statuses 200 and 201 are ignored. A status such as 400 is logged with its title, or with
        // the placeholder when the title is absent.
        if(status > HttpURLConnection.HTTP_CREATED) {
            LogbookLogging.logError(status, title)
        }
    }
}

/**
 * Field names expected in the server's response objects.
 */
private const val JSON_CONTENT = "content"
private const val JSON_TOTAL_PAGES = "totalPages"
private const val JSON_RESULTS = "results"
private const val JSON_STATUS = "status"
private const val JSON_RESOURCE = "resource"
private const val JSON_ERROR = "error"
private const val JSON_ID = "id"
private const val JSON_PERSIST_DATE_TIME = "persistDateTime"
private const val JSON_TITLE = "title"
