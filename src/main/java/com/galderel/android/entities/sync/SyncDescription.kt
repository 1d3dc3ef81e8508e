package com.galderel.android.entities.sync

import com.galderel.android.GalderelException
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.itf.Persistent
import com.galderel.android.net.itf.IProgressListener
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.SyncStreamWriter

import java.io.IOException

import net.sqlcipher.Cursor

import utilities.Trace

private const val TAG = "SyncDescription"

/**
 * Writes one {id, lastChanged} object per row marked deleted but not yet synchronized, in the
 * writer's current context.
 */
@Throws(GalderelException::class)
internal fun writeObjectMarkedForDeletionToJson(writer: SyncStreamWriter, clz: Class<out Persistent>, listener: IProgressListener) {
    // A null repository gives a null cursor, and the loop then writes nothing.
    val cursor: Cursor? = RepositoryProvider.getRepository()?.simpleQuery(
            clz,
            arrayOf("id", "lastChanged"),
            arrayOf("isDeleted", "isSynchronized"),
            arrayOf("1", "0")
    )
    Trace.i(TAG, "#writeObjectMarkedForDeletionToJson")
    try {
        while (cursor?.moveToNext() == true) {
            Trace.i(TAG, "#writeObjectMarkedForDeletionToJson")
            // Checked per row so a cancelled sync stops between objects rather than after the
            // whole table.
            SyncRequest.checkIfCancelled(listener)
            writer.beginObject()
            writer.name("id").value(cursor.getString(cursor.getColumnIndex("id")))
            writer.name("lastChanged").value(cursor.getLong(cursor.getColumnIndex("lastChanged")))
            writer.endObject()
        }
    } catch (ioException: IOException) {
        Trace.e(TAG, "#writeObjectMarkedForDeletionToJson failed", ioException)
        throw GalderelException(GalderelException.Error.JsonException, "IOException", ioException.message, null)
    } finally {
        // The cursor is closed on every path, including cancellation.
        DBUtilities.closeCursor(cursor)
    }
}
