/*
 * Holds a crew record (name, description, status, optional thumbnail) that is filled from a sync
 * stream and passed between Android components as a Parcelable. readFromStream walks one object,
 * sets the three known keys itself and offers every other key to the base class. Name, description
 * and status are stored through delegates taken from the factory field, so that field must be
 * declared above them: Kotlin runs property initialisers in declaration order.
 */
package com.galderel.android.entities.dto

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.GalderelException
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import com.galderel.android.sync.SyncStreamReader
import java.io.IOException

const val DTOCrew_NAME = "name"
const val DTOCrew_DESCRIPTION = "description"
const val DTOCrew_STATUS = "status"

class DTOCrew : DTOSyncObject, PersistentObject {

    /**
     * Excluded from Java serialization; here it only supplies the property delegates below.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOCrew> = getDelegateProviderFactory()
    override var persistDateTime: Long = 0

    var thumbnail: DTOAttachment? = null
    var name: String? by delegateProviderFactory.getNullableProvider()
    var description: String? by delegateProviderFactory.getNullableProvider()
    var status: String? by delegateProviderFactory.getNullableProvider()

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override val lastChangedDateTime: Long
        get() = lastChanged

    @Throws(GalderelException::class)
    override fun readFromStream(reader: SyncStreamReader?, tag: String?): Boolean {
        // A null reader counts as success and leaves every field unchanged.
        if (reader == null)
            return true

        try {
            reader.beginObject()
            while (reader.hasNext()) {
                when (val name = reader.nextName()) {
                    DTOCrew_NAME -> this.name = reader.nextString()
                    DTOCrew_STATUS -> this.status = reader.nextString()
                    DTOCrew_DESCRIPTION -> this.description = reader.nextString()
                    else -> if (!super.readFromStream(reader, name)) {
                        // When the base class does not claim the key, the value is skipped so the
                        // next nextName call reads a name and not a leftover value.
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
        } catch (e: IOException) {
            // Any I/O failure while reading becomes a GalderelException with the JsonException
            // error, keeping the IOException as its cause.
            throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null, e)
        }
        return true
    }

    override fun <T : DTOSyncObject> getCreationInstance(relatedDTOClass: Class<out DTOSyncObject>?, guid: String?): Nothing? {
        // This type never builds a related instance and always returns null.
        return null
    }

    fun isCrewInactive(): Boolean {
        // Exact, case-sensitive match: a null status or "inactive" in lowercase gives false.
        return status == "INACTIVE"
    }

    override fun provideSyncObjectVersionNumber(): Int {
        return 11
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        private const val serialVersionUID: Long = 1

        @JvmField
        val CREATOR: Parcelable.Creator<DTOCrew> = object : Parcelable.Creator<DTOCrew> {
            override fun createFromParcel(parcel: Parcel): DTOCrew {
                return DTOCrew(parcel)
            }

            override fun newArray(size: Int): Array<DTOCrew?> {
                return arrayOfNulls(size)
            }
        }
    }
}
