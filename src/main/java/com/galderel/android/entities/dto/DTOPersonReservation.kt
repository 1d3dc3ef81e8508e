/*
 * Models a person reservation that is exchanged with the sync layer, handed between Android
 * components as a Parcelable, and checked before it is saved, edited or deleted. Each field is a
 * delegated property created from one shared provider factory. readFromStream and writeToStream
 * map the same field names onto one stream object, and each hands the shared fields to the
 * superclass first. Related entities travel only as ids and are rebuilt as id-only objects on
 * read. getFieldValueByName exposes the fields by those same names, and readPersistentFromParcel
 * restores the single-entity references by key.
 */
package com.galderel.android.entities.dto

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import com.galderel.android.GalderelException
import com.galderel.android.components.GalderelApplication
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.toDtoDelayLoadList
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.util.DTOSyncObjectFactory
import com.galderel.android.home.timeline.DTOPersonReservationCacheData
import com.galderel.android.modules.reservation.PersonReservationDetailContainer
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import com.galderel.extensions.StringExtensions

import java.io.IOException
import java.util.Date
import java.util.HashMap
import com.galderel.android.entities.util.isOccursOn

open class DTOPersonReservation : DTOSyncObject {

    constructor() : super()
    constructor(guid: String) : super(guid)
    constructor(parcel: Parcel) : super(parcel)

    /**
     * Every delegated property below is obtained from this factory, so it must be initialised
     * before them, which its position above them ensures. It is JVM-transient.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOPersonReservation>()

    var businessPartner by delegateProviderFactory.getNullableProvider<DTOBusinessPartner?>()
    var changelog by delegateProviderFactory.getNullableProvider<String?>()
    /**
     * Dates hold epoch-style Long values; 0 acts as "not set", which writeToStream relies on to
     * omit the key.
     */
    var endDate by delegateProviderFactory.getProvider(0L)
    var endDateTimeFixed by delegateProviderFactory.getProvider(false)
    var exclusive by delegateProviderFactory.getProvider(false)
    var person by delegateProviderFactory.getNullableProvider<DTOPerson?>()
    var persons by delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<DTOPerson>?>()
    var remarks by delegateProviderFactory.getNullableProvider<String?>()
    var startDate by delegateProviderFactory.getProvider(0L)
    var startDateTimeFixed by delegateProviderFactory.getProvider(false)
    var team by delegateProviderFactory.getNullableProvider<DTOTeam?>()
    var technicianFixed by delegateProviderFactory.getProvider(false)
    var timeZoneId by delegateProviderFactory.getNullableProvider<String?>()
    var type by delegateProviderFactory.getNullableProvider<DTOPersonReservationType?>()
    var address by delegateProviderFactory.getNullableProvider<DTOAddress?>()

    /**
     * Built with this instance while construction is still running, so it must not depend on
     * properties declared after it. It is transient like the factory.
     */
    @Transient
    var reservationCacheData = DTOPersonReservationCacheData(this)

    /**
     * Passes only the start and end values, so a reservation whose dates were never set checks
     * against 0 for both.
     */
    internal fun occursOn(day: Date?): Boolean {
        return isOccursOn(day, startDate, endDate)
    }

    /**
     * Consumes one object. A null reader reads nothing and still returns true. Names neither the
     * superclass nor the branches below recognise are skipped, so extra keys in the stream do not
     * stop parsing.
     */
    override fun readFromStream(reader: SyncStreamReader?, tag: String?): Boolean {
        if (reader != null) {
            try {
                reader.beginObject()
                while (reader.hasNext()) {
                    val fName = reader.nextName()
                    // A true result means the superclass has already consumed this value, so
                    // reading it again here would desynchronise the stream.
                    if (super.readFromStream(reader, fName)) {
                        continue
                    }
                    // Reference fields become new objects that carry only the id read from the
                    // stream; their other fields are not filled here.
                    when (fName) {
                        "startDate" -> startDate = reader.readNextDateTime(true)
                        "endDate" -> endDate = reader.readNextDateTime(true)
                        "address" -> address = DTOAddress(reader.readId())
                        "businessPartner" -> businessPartner = DTOBusinessPartner(reader.readId())
                        "person" -> person = DTOPerson(reader.readId())
                        "persons" -> persons = reader.readNextDTOList(object : DTOSyncObjectFactory<DTOPerson> {
                            // Each id in the list is turned into an id-only DTOPerson, and the
                            // result is wrapped by toDtoDelayLoadList before it is stored.
                            override fun create(realGuid: String?): DTOPerson = DTOPerson(realGuid)
                        }).toDtoDelayLoadList()
                        "team" -> team = DTOTeam(reader.readId())
                        "type" -> type = DTOPersonReservationType(reader.readId())
                        "technicianFixed" -> technicianFixed = reader.nextBoolean()
                        "timeZoneId" -> timeZoneId = reader.nextString()
                        "remarks" -> remarks = reader.nextString()
                        "startDateTimeFixed" -> startDateTimeFixed = reader.nextBoolean()
                        "changelog" -> changelog = reader.nextString()
                        "exclusive" -> exclusive = reader.nextBoolean()
                        "endDateTimeFixed" -> endDateTimeFixed = reader.nextBoolean()
                        else -> reader.skipValue()
                    }
                }
                // Closes the object opened above once hasNext reports no more names.
                reader.endObject()
            } catch (e: IOException) {
                // Stream failures surface as a GalderelException tagged JsonException rather than
                // as an IOException to callers.
                throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null)
            }
        }
        return true
    }

    /**
     * Writes one object with the superclass fields first. Null references and zero dates are left
     * out, while the four booleans are always written, even when false. A null writer produces no
     * output.
     */
    override fun writeToStream(writer: IStreamWriter?) {
        if (writer != null) {
            try {
                writer.beginObject()
                super.writeToStream(writer)
                businessPartner?.let { value -> writer.name("businessPartner").writeId(value.realGuid()) }
                writeString(writer, "changelog", changelog)
                // With endDate at 0 no key is written, and a later read leaves the default 0 in
                // place, so the unset state survives a round trip.
                if (endDate != 0L) {
                    writer.name("endDate").writeDateTime(endDate, false)
                }
                writer.name("endDateTimeFixed").value(endDateTimeFixed)
                person?.let { value -> writer.name("person").writeId(value.realGuid()) }
                // Only the ids of the listed persons are written, which matches how readFromStream
                // rebuilds them from ids.
                persons?.let { value -> writer.name("persons").writeDTOListIds(value) }
                if (startDate != 0L) {
                    writer.name("startDate").writeDateTime(startDate, false)
                }
                writer.name("startDateTimeFixed").value(startDateTimeFixed)
                team?.let { value -> writer.name("team").writeId(value.realGuid()) }
                writer.name("technicianFixed").value(technicianFixed)
                writeString(writer, "timeZoneId", timeZoneId)
                type?.let { value -> writer.name("type").writeId(value.realGuid()) }
                writer.name("exclusive").value(exclusive)
                writeString(writer, "remarks", remarks)
                address?.let { value -> writer.name("address").writeId(value.realGuid()) }
                writer.endObject()
            } catch (ex: IOException) {
                throw GalderelException(GalderelException.Error.JsonException, "IOException", ex.message, null)
            }
        }
    }

    /**
     * Nullable strings come back as "" instead of null, while nullable references such as team or
     * persons may still come back as null. Unknown keys fall through to the superclass.
     */
    override fun getFieldValueByName(key: String?): Any? {
        return when (key) {
            "startDate" -> startDate
            "endDate" -> endDate
            "address" -> address
            "businessPartner" -> businessPartner
            "person" -> person
            "persons" -> persons
            "team" -> team
            "type" -> type
            "technicianFixed" -> technicianFixed
            "timeZoneId" -> timeZoneId ?: ""
            "remarks" -> remarks ?: ""
            "startDateTimeFixed" -> startDateTimeFixed
            "changelog" -> changelog ?: ""
            "exclusive" -> exclusive
            "endDateTimeFixed" -> endDateTimeFixed
            else -> super.getFieldValueByName(key)
        }
    }

    override fun canBeSaved(): Boolean {
        // All four conditions must hold: a type, non-empty remarks, at least one entry in persons,
        // and an end strictly after the start. For example, startDate 1000 and endDate 1000 fails.
        // The single person field is not checked.
        return type != null && StringExtensions.isNotNullOrEmpty(remarks) && (persons?.list?.isNotEmpty() == true) && endDate > startDate
    }

    override fun canBeEdited(): Boolean {
        return GalderelApplication.getPermissions().getEditPermissionOfDTO(this)
    }

    /**
     * Deleting follows exactly the same permission answer as editing.
     */
    override fun canBeDeleted(): Boolean = canBeEdited()

    /**
     * Returns true whatever class and user info are passed.
     */
    override fun canCreateObjectOfClass(clz: Class<out DTOSyncObject?>?, mUserInfo: HashMap<String, String>?): Boolean {
        return true
    }

    override fun pickDetailContainer(): Class<PersonReservationDetailContainer> = PersonReservationDetailContainer::class.java

    override fun provideSyncObjectVersionNumber(): Int = 11

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DTOPersonReservation> = object : Parcelable.Creator<DTOPersonReservation> {
            override fun createFromParcel(parcel: Parcel): DTOPersonReservation {
                return DTOPersonReservation(parcel)
            }

            override fun newArray(size: Int): Array<DTOPersonReservation?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Only the five single-entity reference keys are handled here; every other key, persons
     * included, is passed to the superclass. The expected class supplies the class loader in both
     * branches.
     */
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        val cls: Class<out Parcelable> = when (key) {
            "businessPartner" -> DTOBusinessPartner::class.java
            "person" -> DTOPerson::class.java
            "team" -> DTOTeam::class.java
            "type" -> DTOPersonReservationType::class.java
            "address" -> DTOAddress::class.java
            else -> return super.readPersistentFromParcel(parcel, key)
        }
        // older platforms can't filter by class while reading, so mismatching values are dropped here
        val parcelable: Parcelable? = when {
            // The typed overload requires API 33 and filters by class while reading.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> parcel.readParcelable(cls.classLoader, cls)
            else -> parcel.readParcelable<Parcelable>(cls.classLoader)?.takeIf { cls.isInstance(it) }
        }
        // The cast requires each mapped class to implement Persistent; a null from either branch
        // passes through as null.
        return parcelable as Persistent?
    }
}
