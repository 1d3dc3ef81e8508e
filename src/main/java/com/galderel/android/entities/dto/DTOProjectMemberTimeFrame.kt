/*
 * Holds a project member's time frame: person and project ids, start and end date-times, and an
 * optional cached DTOPerson. The six properties are delegate-backed, and each is bound by position
 * to the companion's delegatedProperties array, so that array, the delegate fields and the
 * accessors must keep matching indexes. Stream reading and writing let DTOSyncObject handle its
 * shared keys first, then process this type's keys. Parcel handling appends personObject after the
 * base fields. fetchPerson builds a DTOPerson from the person id, and caches it, when none is set.
 */
package com.galderel.android.entities.dto

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.GalderelException
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import com.galderel.extensions.isNotNullOrEmpty
import java.io.IOException
import kotlin.reflect.KProperty

class DTOProjectMemberTimeFrame : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOProjectMemberTimeFrame>()

    private val personDelegate = delegateProviderFactory.getNullableProvider<String?>().provideDelegate(this, delegatedProperties[0])
    private val projectDelegate = delegateProviderFactory.getNullableProvider<String?>().provideDelegate(this, delegatedProperties[1])
    /**
     * Date-times start at 0L and time zones at 0; writeToStream also treats 0L as an unset
     * date-time.
     */
    private val startDateTimeDelegate = delegateProviderFactory.getProvider<Long>(0L).provideDelegate(this, delegatedProperties[2])
    private val startDateTimeZoneDelegate = delegateProviderFactory.getProvider(0).provideDelegate(this, delegatedProperties[3])
    private val endDateTimeDelegate = delegateProviderFactory.getProvider<Long>(0L).provideDelegate(this, delegatedProperties[4])
    private val endDateTimeZoneDelegate = delegateProviderFactory.getProvider(0).provideDelegate(this, delegatedProperties[5])

    /**
     * Not delegate-backed and never written to the sync stream; it travels only through the Parcel
     * path and the fetchPerson cache.
     */
    var personObject: DTOPerson? = null

    constructor() : super()

    constructor(guid: String) : super(guid)

    override fun provideSyncObjectVersionNumber(): Int = 10

    constructor(parcel: Parcel) : super(parcel) {
        // From API 33 the typed overload is used. On older versions the untyped read is cast with
        // as?, so a parcelled object of another type becomes null.
        personObject = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(DTOPerson::class.java.classLoader, DTOPerson::class.java)
        } else {
            parcel.readParcelable<Parcelable?>(DTOPerson::class.java.classLoader) as? DTOPerson
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // Written after the base fields, matching the read order in the Parcel constructor;
        // changing the order on either side would misread the parcel.
        parcel.writeParcelable(personObject, flags)
    }

    @Throws(GalderelException::class)
    override fun readFromStream(reader: SyncStreamReader?, tag: String?): Boolean {
        try {
            reader?.apply {
                beginObject()
                while (hasNext()) {
                    val content = nextName()
                    // Keys the base class consumes are not matched here, and keys unknown to both
                    // are skipped.
                    val contentConsumed = super.readFromStream(reader, content)
                    if (!contentConsumed) {
                        when (content) {
                            DTOPROJECTMEMBERTIMEFRAME_PERSON -> person = readId()
                            DTOPROJECTMEMBERTIMEFRAME_PROJECT -> project = readId()
                            DTOPROJECTMEMBERTIMEFRAME_START_DATE_TIME -> {
                                startDateTime = readNextDateTime(false)
                                // Each date-time read resets its zone to 0, dropping any zone held
                                // before; the zone keys themselves are neither read from nor
                                // written to the stream.
                                startDateTimeZone = 0
                            }
                            DTOPROJECTMEMBERTIMEFRAME_END_DATE_TIME -> {
                                endDateTime = readNextDateTime(false)
                                endDateTimeZone = 0
                            }
                            else -> skipValue()
                        }
                    }
                }
                endObject()
            }
        } catch (e: IOException) {
            throw GalderelException(
                GalderelException.Error.JsonException,
                "IOException",
                e.message,
                null
            )
        }
        return true
    }

    @Throws(GalderelException::class)
    override fun writeToStream(writer: IStreamWriter?) {
        try {
            writer?.apply {
                beginObject()
                super.writeToStream(this)
                // Null or empty ids are left out, so the non-null assertion is reached only with a
                // non-empty value.
                if (person.isNotNullOrEmpty()) {
                    name(DTOPROJECTMEMBERTIMEFRAME_PERSON).writeId(person!!)
                }

                if (project.isNotNullOrEmpty()) {
                    name(DTOPROJECTMEMBERTIMEFRAME_PROJECT).writeId(project!!)
                }

                // A value of 0L counts as unset and is left out of the object.
                if (startDateTime != 0L) {
                    name(DTOPROJECTMEMBERTIMEFRAME_START_DATE_TIME).writeDateTime(startDateTime, false)
                }

                if (endDateTime != 0L) {
                    name(DTOPROJECTMEMBERTIMEFRAME_END_DATE_TIME).writeDateTime(endDateTime, false)
                }
                endObject()
            }
        } catch (e: IOException) {
            throw GalderelException(
                GalderelException.Error.JsonException,
                "IOException",
                e.message,
                null
            )
        }
    }

    fun fetchPerson(): DTOPerson? {
        // Returns the cached object when one is present. Otherwise, if a person id exists, it is
        // wrapped in a new DTOPerson and cached, so later calls return that same instance. With
        // both null the result is null.
        personObject?.let { person ->
            return person
        } ?: kotlin.run {
            person?.let { id ->
                personObject = DTOPerson(id)
            }
        }
        return personObject
    }

    var person: String?
        get() = personDelegate.getValue(this, delegatedProperties[0])
        set(value) {
            personDelegate.setValue(this, delegatedProperties[0], value)
        }

    var project: String?
        get() = projectDelegate.getValue(this, delegatedProperties[1])
        set(value) {
            projectDelegate.setValue(this, delegatedProperties[1], value)
        }

    var startDateTime: Long
        get() = startDateTimeDelegate.getValue(this, delegatedProperties[2])
        set(value) {
            startDateTimeDelegate.setValue(this, delegatedProperties[2], value)
        }

    /**
     * Private; readFromStream only ever sets it to 0.
     */
    private var startDateTimeZone: Int
        get() = startDateTimeZoneDelegate.getValue(this, delegatedProperties[3])
        set(value) {
            startDateTimeZoneDelegate.setValue(this, delegatedProperties[3], value)
        }

    var endDateTime: Long
        get() = endDateTimeDelegate.getValue(this, delegatedProperties[4])
        set(value) {
            endDateTimeDelegate.setValue(this, delegatedProperties[4], value)
        }

    private var endDateTimeZone: Int
        get() = endDateTimeZoneDelegate.getValue(this, delegatedProperties[5])
        set(value) {
            endDateTimeZoneDelegate.setValue(this, delegatedProperties[5], value)
        }

    companion object {
        /**
         * Position defines each delegate's index: person 0, project 1, start 2, start zone 3, end
         * 4, end zone 5.
         */
        private val delegatedProperties = arrayOf<KProperty<Any?>>(
                DTOProjectMemberTimeFrame::person,
                DTOProjectMemberTimeFrame::project,
                DTOProjectMemberTimeFrame::startDateTime,
                DTOProjectMemberTimeFrame::startDateTimeZone,
                DTOProjectMemberTimeFrame::endDateTime,
                DTOProjectMemberTimeFrame::endDateTimeZone
        )

        @JvmField
        val CREATOR: Parcelable.Creator<DTOProjectMemberTimeFrame> = object : Parcelable.Creator<DTOProjectMemberTimeFrame> {
            override fun createFromParcel(parcel: Parcel) = DTOProjectMemberTimeFrame(parcel)
            override fun newArray(size: Int) = arrayOfNulls<DTOProjectMemberTimeFrame>(size)
        }
    }
}
