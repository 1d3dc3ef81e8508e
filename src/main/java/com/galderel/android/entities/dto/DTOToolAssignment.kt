/*
 * Represents a synced tool assignment that ties an activity, booked equipment, an assigned object,
 * a quantity, a status and a validity window together. Most fields live in delegates from a shared
 * DelegateProviderFactory, so they must be read and written through the properties and through
 * setDelegatedFieldValue. JSON sync input goes through readFromStream and output through
 * writeToStream. writeToHtmlReportData reuses the same field writer, writeCommonFields, and an
 * isHtmlReport flag tells it which form to write. Parcels carry activity and booked equipment only
 * as id strings. fetchObject lazily builds and caches objectRef from objectType and objectId, and
 * relatedEquipment is derived from it.
 */
package com.galderel.android.entities.dto

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable

import com.galderel.android.GalderelException
import com.galderel.android.entities.ObjectRef
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import com.galderel.android.entities.util.readObjectRefOrNull
import com.galderel.android.entities.util.writeBaseToHtmlReportData
import com.galderel.android.entities.util.writeObjectRef
import com.galderel.android.entities.util.writeToStream
import com.galderel.android.modules.equipment.EquipmentDetailContainer
import com.galderel.android.modules.tools.IEquipmentProvider
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import com.galderel.android.utilities.JavaUtils

import java.io.IOException

import kotlin.jvm.JvmField
import kotlin.jvm.Transient

class DTOToolAssignment : DTOSyncObject, IEquipmentProvider, IHtmlReportDataElement {

    /**
     * Declared before the delegated properties because Kotlin runs property initializers in
     * declaration order, and each delegate below is obtained from this factory; moving it lower
     * would hand them an uninitialized field.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOToolAssignment> = getDelegateProviderFactory()

    var activity by delegateProviderFactory.getNullableProvider<DTOActivity?>()
    var bookedEquipment by delegateProviderFactory.getNullableProvider<DTOEquipment?>()
    var quantity by delegateProviderFactory.getProvider(0)
    var status by delegateProviderFactory.getNullableProvider<String?>()
    var objectId by delegateProviderFactory.getNullableProvider<String?>()
    var objectType by delegateProviderFactory.getNullableProvider<String?>()

    var validFromDateTime by delegateProviderFactory.getProvider(0L)
    var validFromDateTimeTimeZone by delegateProviderFactory.getProvider(0)
    var validFromOffsetInMinutes by delegateProviderFactory.getProvider(0)

    var validToDateTime by delegateProviderFactory.getProvider(0L)
    var validToDateTimeTimeZone by delegateProviderFactory.getProvider(0)
    var validToOffsetInMinutes by delegateProviderFactory.getProvider(0)

    /**
     * Plain field outside the delegate storage, filled by readFromStream or lazily by fetchObject;
     * writeToStream ignores it and uses objectId and objectType instead.
     */
    var objectRef: ObjectRef? = null

    constructor(id: String) : super(id)

    override fun readCustomFieldsFromParcel(
        source: Parcel,
        fieldName: String
    ): Boolean = when (fieldName) {
        // The parcel holds only the id, so a DTOActivity is rebuilt from it; a null id leaves the
        // field unset but still reports the field as consumed.
        ACTIVITY -> {
            source.readString()?.let {
                setDelegatedFieldValue(ACTIVITY, DTOActivity(it))
            }
            true
        }
        BOOKED_EQUIPMENT -> {
            source.readString()?.let {
                setDelegatedFieldValue(BOOKED_EQUIPMENT, DTOEquipment(it))
            }
            true
        }
        else -> super.readCustomFieldsFromParcel(source, fieldName)
    }

    override fun writeCustomFieldsToParcel(
        dest: Parcel,
        flags: Int,
        fieldName: String
    ): Boolean = when (fieldName) {
        ACTIVITY -> {
            // Writes null when no activity is set, which the read side above turns back into an
            // unset field.
            dest.writeString(activity?.id)
            true
        }
        BOOKED_EQUIPMENT -> {
            dest.writeString(bookedEquipment?.id)
            true
        }
        else -> super.writeCustomFieldsToParcel(dest, flags, fieldName)
    }

    @Throws(GalderelException::class)
    override fun readFromStream(reader: SyncStreamReader?, fieldName: String?): Boolean {
        // A null reader is silently ignored and the method still returns true.
        reader?.also {
            try {
                it.beginObject()

                while (it.hasNext()) {
                    val name: String = it.nextName()

                    // The base class gets the first chance at each name, and only names it does
                    // not consume are matched here; unknown names are skipped so the reader stays
                    // aligned on the next name.
                    if (!super.readFromStream(it, name)) {
                        when (name) {
                            ACTIVITY -> activity = DTOActivity(it.readId())
                            VALID_FROM_OFFSET_IN_MINUTES -> validFromOffsetInMinutes = it.nextInt()
                            QUANTITY -> quantity = it.nextInt()
                            "object" -> {
                                // The reference is also split into objectId and objectType, so
                                // that writeToStream and fetchObject can rebuild it from the
                                // delegated fields.
                                objectRef = it.readObjectRefOrNull()
                                objectId = objectRef?.objectId
                                objectType = objectRef?.objectType
                            }
                            STATUS -> status = it.nextString()
                            VALID_TO_DATE_TIME -> validToDateTime = it.readNextDateTime(true)
                            BOOKED_EQUIPMENT -> bookedEquipment = DTOEquipment(it.readId())
                            VALID_TO_OFFSET_IN_MINUTES -> validToOffsetInMinutes = it.nextInt()
                            VALID_FROM_DATE_TIME -> validFromDateTime = it.readNextDateTime(true)
                            else -> it.skipValue()
                        }
                    }
                }

                it.endObject()
            } catch (e: IOException) {
                // Stream I/O failures are rethrown as a JSON error so callers only handle
                // GalderelException.
                throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null)
            }
        }

        return true
    }

    @Throws(GalderelException::class)
    override fun writeToStream(writer: IStreamWriter?) {
        writer?.also {
            try {
                it.beginObject()
                // Base fields are written first, then the object reference, then the shared
                // fields, all inside one JSON object.
                super.writeToStream(it)

                it.writeObjectRef(objectId, objectType)

                writeCommonFields(it, false)

                it.endObject()
            } catch (e: IOException) {
                throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null)
            }
        }
    }

    @Throws(IOException::class)
    override fun writeToHtmlReportData(writer: IStreamWriter) {
        writer.beginObject()

        // When the DTO is not available, an empty object {} is written so the report structure
        // stays valid.
        if (getDTOAvailable()) {
            writeCommonFields(writer, true)
            writeBaseToHtmlReportData(writer)
        }

        writer.endObject()
    }

    @Throws(IOException::class)
    private fun writeCommonFields(writer: IStreamWriter, isHtmlReport: Boolean) {
        // The activity key is omitted entirely when there is no activity or it has no real GUID.
        activity?.realGuid()?.let {
            writer.name(ACTIVITY).writeId(it)
        }

        bookedEquipment?.let {
            // Equipment writes itself under the given key, and the HTML flag lets it choose
            // report-form output.
            it.writeToStream(writer, BOOKED_EQUIPMENT, isHtmlReport)
        }

        writer.name(QUANTITY).value(quantity)
        writer.name(STATUS).value(status)

        // Zero stands for an unset time, so for example validFromDateTime = 0 produces no key at
        // all rather than a zero date.
        if (validFromDateTime != 0L) {
            writer.name(VALID_FROM_DATE_TIME).writeDateTime(validFromDateTime, true)
        }
        // Zero offsets are omitted, since a reader treats a missing offset as the default 0.
        if (validFromOffsetInMinutes != 0) {
            writer.name(VALID_FROM_OFFSET_IN_MINUTES).value(validFromOffsetInMinutes)
        }
        if (validToDateTime != 0L) {
            writer.name(VALID_TO_DATE_TIME).writeDateTime(validToDateTime, true)
        }
        if (validToOffsetInMinutes != 0) {
            writer.name(VALID_TO_OFFSET_IN_MINUTES).value(validToOffsetInMinutes)
        }
    }

    /**
     * @return The assigned object if it is an equipment, otherwise null.
     */
    override val relatedEquipment: DTOEquipment?
        get() = fetchObject()?.let {
            it.getRelatedObject() as? DTOEquipment
        }

    override fun fetchObject(): ObjectRef? {
        // Builds the reference only when both parts are non-empty, then caches it. With objectType
        // = "X" and objectId = null this returns null and tries again on the next call.
        if (objectRef == null && JavaUtils.areNotEmpty(objectType, objectId)) {
            objectRef = ObjectRef(objectType, objectId)
        }

        return objectRef
    }

    /**
     * Opening this assignment shows the equipment detail screen.
     */
    override fun pickDetailContainer(): Class<out Activity>? = EquipmentDetailContainer::class.java

    override fun provideSyncObjectVersionNumber(): Int = 10

    constructor()

    constructor(source: Parcel) : super(source)

    companion object {

        // Android finds a Parcelable creator through a static CREATOR field, which @JvmField
        // exposes without a getter.
        @JvmField
        val CREATOR: Parcelable.Creator<DTOToolAssignment> =
            object : Parcelable.Creator<DTOToolAssignment> {
                override fun createFromParcel(source: Parcel) = DTOToolAssignment(source)
                override fun newArray(size: Int) = arrayOfNulls<DTOToolAssignment>(size)
            }

        const val ACTIVITY = "activity"
        const val BOOKED_EQUIPMENT = "bookedEquipment"
        const val QUANTITY = "quantity"
        const val STATUS = "status"
        const val VALID_FROM_DATE_TIME = "validFromDateTime"
        const val VALID_FROM_DATE_TIME_TIME_ZONE = "validFromDateTimeTimeZone"
        const val VALID_FROM_OFFSET_IN_MINUTES = "validFromOffsetInMinutes"
        const val VALID_TO_DATE_TIME = "validToDateTime"
        const val VALID_TO_DATE_TIME_TIME_ZONE = "validToDateTimeTimeZone"
        const val VALID_TO_OFFSET_IN_MINUTES = "validToOffsetInMinutes"
        const val STATUS_BOOKED = "BOOKED"
    }
}
