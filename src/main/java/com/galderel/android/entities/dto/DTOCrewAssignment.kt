/*
 * Links a technician to a crew for a span of dates, with a role type and a status, read from a
 * sync stream and passed between Android components as a Parcelable. readFromStream maps each
 * known key to its field: dates go through readNextDate, the two ids through readId and the rest
 * through nextString, while other keys go to the base class. The technician property wraps
 * technicianId in a bare DTOPerson. pickDetailContainer names PersonDetailContainer as the detail
 * container class for this record.
 */
package com.galderel.android.entities.dto

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.GalderelException
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import com.galderel.android.modules.people.PersonDetailContainer
import com.galderel.android.sync.SyncStreamReader
import java.io.IOException

const val CREW_LEAD_TYPE = "LEADER"
const val CREW_MEMBER_TYPE = "MEMBER"
const val DTOCrewAssignment_CREW_ID = "crewId"
const val DTOCrewAssignment_END_DATE = "endDate"
const val DTOCrewAssignment_START_DATE = "startDate"
const val DTOCrewAssignment_STATUS = "status"
const val DTOCrewAssignment_TECHNICIAN_TYPE = "technicianType"
const val DTOCrew_Assignment_TECHNICIAN_ID = "technicianId"

class DTOCrewAssignment : DTOSyncObject, PersistentObject {

    /**
     * Excluded from Java serialization; it is declared before the delegated properties because
     * their delegates are taken from it during construction.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOCrewAssignment> = getDelegateProviderFactory()
    override var persistDateTime: Long = 0

    var crewId: String? by delegateProviderFactory.getNullableProvider()
    var technicianId: String? by delegateProviderFactory.getNullableProvider()
    var technicianType: String? by delegateProviderFactory.getNullableProvider()
    /**
     * Both dates default to 0 and not to null, so a date missing from the stream reads as 0; their
     * Long type comes from the 0L default.
     */
    var startDate by delegateProviderFactory.getProvider(0L)
    var endDate by delegateProviderFactory.getProvider(0L)
    var status: String? by delegateProviderFactory.getNullableProvider()

    // Placeholder person that only carries the technician id
    val technician: DTOPerson? by lazy {
        // The lazy block runs only once, on first access. If technicianId is null at that moment,
        // technician stays null even after a later read sets the id. Later changes to the id are
        // not reflected either.
        technicianId?.let {
            DTOPerson().also { dtoPerson -> dtoPerson.id = it }
        }
    }

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun pickDetailContainer(): Class<PersonDetailContainer> {
        return PersonDetailContainer::class.java
    }

    override val lastChangedDateTime: Long
        get() = lastChanged

    @Throws(GalderelException::class)
    override fun readFromStream(reader: SyncStreamReader?, tag: String?): Boolean {
        // A null reader counts as success, and nothing is read.
        if (reader == null)
            return true

        try {
            reader.beginObject()
            while (reader.hasNext()) {
                when (val name = reader.nextName()) {
                    // readNextDate supplies the Long stored in startDate and endDate.
                    DTOCrewAssignment_START_DATE -> startDate = reader.readNextDate()
                    DTOCrewAssignment_END_DATE -> endDate = reader.readNextDate()
                    DTOCrewAssignment_STATUS -> status = reader.nextString()
                    DTOCrewAssignment_CREW_ID -> crewId = reader.readId()
                    DTOCrewAssignment_TECHNICIAN_TYPE -> technicianType = reader.nextString()
                    DTOCrew_Assignment_TECHNICIAN_ID -> technicianId = reader.readId()
                    else -> if (!super.readFromStream(reader, name)) {
                        // Keys that neither this class nor the base class handles are skipped,
                        // which keeps the reader aligned on the next name.
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
        } catch (e: IOException) {
            // I/O errors are rethrown as a GalderelException of type JsonException, with the
            // original exception kept as the cause.
            throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null, e)
        }
        return true
    }

    override fun <T : DTOSyncObject> getCreationInstance(relatedDTOClass: Class<out DTOSyncObject>?, guid: String?): Nothing? {
        // No related instance is ever created here; the result is always null.
        return null
    }

    fun isLead(): Boolean {
        // Calling equals on the constant keeps this null-safe: a missing technicianType gives
        // false, as do MEMBER and any other value.
        return CREW_LEAD_TYPE.equals(technicianType)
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
        val CREATOR: Parcelable.Creator<DTOCrewAssignment> = object : Parcelable.Creator<DTOCrewAssignment> {
            override fun createFromParcel(parcel: Parcel): DTOCrewAssignment {
                return DTOCrewAssignment(parcel)
            }

            override fun newArray(size: Int): Array<DTOCrewAssignment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
