/*
 * Holds one person's membership in a team over a time span and moves it through the sync stream.
 * Its fields are stored through delegates from a provider factory. readFromStream lets the
 * superclass claim each field name first and matches only the names the superclass rejects.
 * writeToStream writes the superclass fields first and then this record's own. The person object
 * and the team count are filled on demand by fetchPerson and fetchInTeamCount.
 */
package com.galderel.android.entities.dto

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import com.galderel.android.modules.conflict.data.ErrorResolutionData
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.android.entities.util.getNumberOfTeams
import com.galderel.android.entities.util.read
import com.galderel.android.entities.util.write

class DTOTeamTimeFrame : DTOSyncObject {

    /**
     * The field is marked JVM transient so field-based serializers skip it. The properties below
     * are declared through it, so it must be set up before they are.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOTeamTimeFrame> = getDelegateProviderFactory()

    var person: String? by delegateProviderFactory.getNullableProvider()

    var team: String? by delegateProviderFactory.getNullableProvider()

    var startDate: Long by delegateProviderFactory.getProvider(0L)

    var startDateZone: Int by delegateProviderFactory.getProvider(0)

    var endDate: Long by delegateProviderFactory.getProvider(0L)

    var endDateZone: Int by delegateProviderFactory.getProvider(0)

    var leader: Boolean by delegateProviderFactory.getProvider(false)

    private var personObject: DTOPerson? = null

    private var inTeamCount: Int = 0

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun provideSyncObjectVersionNumber(): Int = SCHEMA_VERSION

    override fun readFromStream(reader: SyncStreamReader?, jsonName: String?): Boolean {
        reader?.read {
            while (hasNext()) {
                val propertyName = nextName()
                // When the superclass returns true it has already consumed the value, so the
                // own-field switch must be skipped to avoid reading past it.
                if (super.readFromStream(reader, propertyName)) {
                    continue
                } else {
                    when (propertyName) {
                        DTOTEAMTIMEFRAME_PERSON -> person = readId()
                        DTOTEAMTIMEFRAME_TEAM -> team = readId()
                        DTOTEAMTIMEFRAME_START_DATE -> {
                            startDate = readNextDateTime(false)
                            // The stream carries no zone, so each date read resets its zone to 0.
                            startDateZone = 0
                        }

                        DTOTEAMTIMEFRAME_END_DATE -> {
                            endDate = readNextDateTime(false)
                            endDateZone = 0
                        }

                        DTOTEAMTIMEFRAME_LEADER -> leader = nextBoolean()
                        else -> skipValue()
                    }
                }
            }
        }
        // Returns true whatever was read, even when the reader is null.
        return true
    }

    override fun writeToStream(writer: IStreamWriter?) {
        writer?.write {
            super.writeToStream(writer)
            // Person and team are written only when non-empty. Dates and leader are always
            // written, and are 0 or false when unset.
            if (person.isNotNullOrEmpty()) {
                name(DTOTEAMTIMEFRAME_PERSON).writeId(person!!)
            }
            if (team.isNotNullOrEmpty()) {
                name(DTOTEAMTIMEFRAME_TEAM).writeId(team!!)
            }

            name(DTOTEAMTIMEFRAME_START_DATE).writeDateTime(startDate, false)
            name(DTOTEAMTIMEFRAME_END_DATE).writeDateTime(endDate, false)
            name(DTOTEAMTIMEFRAME_LEADER).value(leader)
        }
    }

    fun fetchPerson(): DTOPerson? {
        // A cached object is returned at once. Otherwise one is built from the person id and
        // cached. A null id returns null and leaves the cache empty.
        return personObject?.also { return it } ?: run {
            person?.also { personObject = DTOPerson(it) }
            personObject
        }
    }

    fun getInTeamCount() = inTeamCount

    fun setInTeamCount(inTeamCount: Int) {
        this.inTeamCount = inTeamCount
    }

    fun fetchInTeamCount() {
        // The reset makes a null person give 0 rather than a stale count.
        inTeamCount = 0
        person?.also { inTeamCount = getNumberOfTeams(it, team) }
    }

    fun isLeaderNormalizedByTime(): Boolean {
        val currentDate = System.currentTimeMillis()
        // The bounds are strict. With start 1000 and end 2000, only times 1001 to 1999 count, and
        // only when leader is set. The default end of 0 makes the result false.
        return (leader && (currentDate > startDate) && (currentDate < endDate))
    }

    override fun pickSyncConflictDescription(): ErrorResolutionData {
        // Describes the record in the sync conflict list: the person's name (or the id) and the team name.
        val dtoAvailable = dtoAvailable
        val fullName = fetchPerson()?.fullName
        val dtoTeam = DTOTeam(team)
        val labelTeam = dtoTeam.name
        // A null or blank full name falls back to the record id.
        return ErrorResolutionData(fullName.takeUnless { it.isNullOrBlank() } ?: id, labelTeam)
    }

    companion object {
        private const val SCHEMA_VERSION = 10

        @JvmField
        val CREATOR: Parcelable.Creator<DTOTeamTimeFrame> = object : Parcelable.Creator<DTOTeamTimeFrame> {
            override fun createFromParcel(parcel: Parcel): DTOTeamTimeFrame {
                return DTOTeamTimeFrame(parcel)
            }

            override fun newArray(size: Int): Array<DTOTeamTimeFrame?> {
                return arrayOfNulls(size)
            }
        }
    }
}
