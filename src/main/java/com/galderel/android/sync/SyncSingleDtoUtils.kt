/*
 * Writes single DTOs to files in the stream format for a given data API version, and queries the
 * local database for other unsynchronised DTOs of the same type.
 */
package com.galderel.android.sync

import androidx.annotation.WorkerThread

import com.galderel.android.database.DBUtilities
import com.galderel.android.database.getListOfDTOsFromRequest
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.PersistentUtils

import java.io.File
import java.io.FileOutputStream

import utilities.Trace

object SyncSingleDtoUtils {

    private const val TAG = "SyncSingleDtoUtils"

    /**
     * Writes the DTO into file
     *
     * @param filePath for writing to a file
     * @return true when the file was written with content, false otherwise.
     */
    @JvmStatic
    fun toFile(
        filePath: String, dtoSyncObject: DTOSyncObject,
        @UrlProvider.DataApi dataApiVersion: Int, streamType: StreamType
    ): Boolean {
        // V4 writes the DTO through its own writeToStream, V3 goes through
        // PersistentUtils.writePersistentToJson, and any other version writes nothing and returns
        // false.
        when (dataApiVersion) {
            UrlProvider.DataApi.V4 -> return serializeForDataApi(
                filePath,
                dtoSyncObject,
                false,
                streamType
            )

            UrlProvider.DataApi.V3 -> return serializeForDataApi(
                filePath,
                dtoSyncObject,
                true,
                streamType
            )

            else -> return false
        }
    }

    private fun serializeForDataApi(
        filePath: String, dtoSyncObject: DTOSyncObject,
        wrapWithObjectName: Boolean, streamType: StreamType
    ): Boolean {
        Trace.i(TAG, "Serializing for data api")
        val file = File(filePath)
        var length = 0L
        try {
            SyncStreamWriter(FileOutputStream(file), streamType).use { outputStreamWriter ->
                if (wrapWithObjectName) {
                    PersistentUtils.writePersistentToJson(outputStreamWriter, dtoSyncObject)
                } else {
                    dtoSyncObject.writeToStream(outputStreamWriter)
                }
                outputStreamWriter.flush()
                // The length is read after flush and before the writer is closed, so buffered
                // output is already counted.
                length = file.length()
            }
        } catch (ex: Exception) {
            // On failure the error is logged and length stays 0, so the method returns false and
            // does not throw.
            Trace.e(TAG, "Failed to write DTO to stream", ex)
        }

        return length > 0L
    }

    @WorkerThread
    @JvmStatic
    fun <T : DTOSyncObject> fetchUnsynchedObjectsByDTOType(dto: T): List<T> {
        val requestBuilder = StringBuilder()

        // Selects rows from the DTO's table that are not synchronised, complete and not deleted,
        // changed no later than the given DTO, and not the given DTO itself. For example, with
        // lastChanged 5000 a row with 4999 or 5000 qualifies and a row with 5001 does not.
        requestBuilder.append("select * from ")
            .append(DBUtilities.getReguarTableName(dto.javaClass))
            .append(" where isSynchronized=0")
            .append(" and ").append("lastChanged").append("<=").append(dto.lastChanged)
            .append(" and ").append("id").append("!='").append(dto.realGuid()).append("'")
            .append(" and isComplete=1 and ").append("isDeleted").append("=0")

        return getListOfDTOsFromRequest(dto.javaClass, requestBuilder.toString())
    }
}
