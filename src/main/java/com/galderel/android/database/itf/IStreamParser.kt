package com.galderel.android.database.itf

import android.os.Parcelable

import com.galderel.android.GalderelException
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader

import java.io.IOException

/**
 * Parcelable entities that can also be written to and read from the sync stream; both directions
 * must handle fields in the same order.
 */
interface IStreamParser: Parcelable {

    /**
     * Will be used to write the data of this class into the stream.
     *
     * @param writer an implementation of the [IStreamWriter] to write the data into stream.
     * @throws GalderelException if writing fails.
     */
    @Throws(GalderelException::class)
    fun writeToStream(writer: IStreamWriter?)

    /**
     * Will be used to read the data of this class from the stream.
     *
     * @param reader a [SyncStreamReader] to read the data from stream.
     * @throws GalderelException if reading fails.
     * @throws IOException if reading from the stream fails.
     */
    @Throws(GalderelException::class, IOException::class)
    fun readFromStream(reader: SyncStreamReader?)
}
