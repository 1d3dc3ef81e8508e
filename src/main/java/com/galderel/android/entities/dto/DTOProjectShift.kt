/*
 * Holds a sync record that links a shift to a project by their ids and converts it to and from the
 * sync stream format. Reading walks one object's name-value pairs, offering each name to the base
 * class first, then matching the two own keys and skipping any other name. Writing opens an
 * object, lets the base class write its fields, then adds each id only when it is non-empty. Both
 * directions turn an IOException into a GalderelException of kind JsonException.
 */
package com.galderel.android.entities.dto

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.GalderelException
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import com.galderel.extensions.isNotNullOrEmpty
import java.io.IOException

class DTOProjectShift : DTOSyncObject {

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOProjectShift> = getDelegateProviderFactory()

    var shift: String? by delegateProviderFactory.getNullableProvider()

    var project: String? by delegateProviderFactory.getNullableProvider()

    override fun readFromStream(reader: SyncStreamReader?, tag: String?): Boolean {
        // A null reader reads nothing and still reports success.
        reader ?: return true
        try {
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                when {
                    // The base class gets first claim on each name, and when it returns true its
                    // value is already consumed, so the own keys are not checked.
                    super.readFromStream(reader, name) -> {/* Empty */ }
                    name == DTOPROJECTSHIFT_SHIFT -> {
                        shift = reader.readId()
                    }
                    name == DTOPROJECTSHIFT_PROJECT -> {
                        project = reader.readId()
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } catch (e: IOException) {
            throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null)
        }
        return true
    }

    override fun writeToStream(writer: IStreamWriter?) {
        // A null writer writes nothing.
        writer ?: return
        try {
            writer.beginObject()
            super.writeToStream(writer)

            // Null or empty ids are left out, so a later read finds no such key and leaves the
            // property unchanged.
            if (shift.isNotNullOrEmpty()) {
                writer.name(DTOPROJECTSHIFT_SHIFT).writeId(shift!!)
            }
            if (project.isNotNullOrEmpty()) {
                writer.name(DTOPROJECTSHIFT_PROJECT).writeId(project!!)
            }

            writer.endObject()
        } catch (e: IOException) {
            throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null)
        }
    }

    override fun provideSyncObjectVersionNumber() = 10

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DTOProjectShift> = object : Parcelable.Creator<DTOProjectShift> {
            override fun createFromParcel(parcel: Parcel): DTOProjectShift = DTOProjectShift(parcel)

            override fun newArray(size: Int): Array<DTOProjectShift?> = arrayOfNulls(size)
        }
    }
}
