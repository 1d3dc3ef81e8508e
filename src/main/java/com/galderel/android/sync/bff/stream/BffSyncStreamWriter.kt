/*
 * Writes sync streams to a file at the given path in the current stream type. For JSON, ids get
 * dashes added and are lowercased, which reverses BffSyncStreamReader's normalisation, and change
 * times are written as date-time values. CBOR output goes to the base writer.
 */
package com.galderel.android.sync.bff.stream

import com.galderel.android.database.IDHelper
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.StreamType
import com.galderel.android.sync.SyncRequestParameters
import com.galderel.android.sync.SyncStreamWriter
import com.galderel.extensions.StringExtensions
import java.io.File
import java.io.FileOutputStream

class BffSyncStreamWriter(
    path: String
) : SyncStreamWriter(FileOutputStream(File(path)),
    SyncRequestParameters.getCurrentStreamType()) {

    override fun writeId(id: String): IStreamWriter {
        return when(writerType) {
            // Falls back to the raw id if lowercasing yields null.
            StreamType.JSON -> super.writeId(StringExtensions.toLowerCase(IDHelper.addDashesToId(id), false) ?: id)
            StreamType.CBOR -> super.writeId(id)
        }
    }

    override fun writeLastChanged(timestamp: Long): IStreamWriter {
        return when(writerType) {
            StreamType.JSON -> writeDateTime(timestamp, false)
            StreamType.CBOR -> super.writeLastChanged(timestamp)
        }
    }
}
