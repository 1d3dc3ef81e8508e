/*
 * Reads sync streams in the format chosen by SyncRequestParameters.getCurrentStreamType(). Ids and
 * change times are adjusted only for JSON, where they arrive as strings. CBOR ids go to the base
 * reader, and CBOR times are read as longs.
 */
package com.galderel.android.sync.bff.stream

import com.galderel.android.sync.StreamType
import com.galderel.android.sync.SyncRequestParameters
import com.galderel.android.sync.SyncStreamReader
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.StringExtensions
import java.io.InputStream

class BffSyncStreamReader(
    stream: InputStream,
) : SyncStreamReader(
    stream,
    null,
    SyncRequestParameters.getCurrentStreamType()) {

    override fun readId(): String {
        return when (readerType) {
            StreamType.JSON -> {
                val id = nextString()
                // If normalisation returns null, the id becomes an empty string rather than null.
                StringExtensions.normaliseUUIDToUpperCaseWithoutDashes(id) ?: ""
            }
            StreamType.CBOR -> super.readId()
        }
    }

    override fun nextLastChanged(): Long {
        return when(readerType) {
            StreamType.JSON -> {
                val dateTime = nextString()
                TimeUtil.fromISO8601ToLong(dateTime, false, false)
            }
            StreamType.CBOR -> {
                nextLong()
            }
        }
    }
}
