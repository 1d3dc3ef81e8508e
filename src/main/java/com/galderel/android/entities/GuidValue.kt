/*
 * Holds one nullable id string that is filled from a sync stream with readId and written back with
 * writeId. It can also go through a Parcel, where CREATOR rebuilds it with the Parcel constructor.
 * For JSON conversion it reports the single field name "ROOT_FIELD". The setter is private, so
 * guid changes only through these read paths.
 */
package com.galderel.android.entities

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.IStreamParser
import com.galderel.android.sync.IConvertToJsonFieldProvider
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import java.io.IOException
import java.io.Serializable
import kotlin.jvm.JvmField

/**
 * Entity class for values with the one field "GUID".
 */
class GuidValue : IStreamParser, Serializable, IConvertToJsonFieldProvider {

    override val getConvertToJsonFields: Set<String> = setOf("ROOT_FIELD")

    var guid: String? = null
        private set

    constructor() {
        // Empty as all fields are optional (nullable).
    }

    /**
     * Reads the one string that writeToParcel writes, so any field added later must be read here
     * in the same order it is written there.
     */
    constructor(parcel: Parcel) : this() {
        guid = parcel.readString()
    }

    @Throws(IOException::class)
    override fun readFromStream(reader: SyncStreamReader?) {
        // A null reader sets guid to null instead of keeping its old value.
        guid = reader?.readId()
    }

    override fun writeToStream(writer: IStreamWriter?) {
        // Writes nothing when guid is null.
        guid?.let { writer?.writeId(it) }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(guid)
    }

    override fun describeContents(): Int = 0

    companion object {
        private const val serialVersionUID = 1L

        @JvmField
        val CREATOR: Parcelable.Creator<GuidValue> = object : Parcelable.Creator<GuidValue> {

            override fun createFromParcel(parcel: Parcel): GuidValue {
                return GuidValue(parcel)
            }

            override fun newArray(size: Int) = arrayOfNulls<GuidValue>(size)
        }
    }
}
