/*
 * Holds a single reference to a DTOUdoMeta and moves it between the sync stream, HTML report data
 * and parcels. On a stream read the meta becomes a new DTOUdoMeta that knows only the id it was
 * read with. A sync write emits just the meta's realGuid, while a report write nests the meta's
 * full report object. When reading from a parcel, the meta is picked out by name in
 * readPersistentFromParcel, which chooses a typed or untyped read depending on the Android
 * version.
 */
package com.galderel.android.entities.dto

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import com.galderel.android.GalderelException
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement
import com.galderel.android.entities.util.writeBaseToHtmlReportData
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import com.galderel.extensions.isNotNullNorBlank

import java.io.IOException

open class DTOUdoValue : DTOSyncObject, IHtmlReportDataElement {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOUdoValue>()

    /**
     * After a stream read this holds only a guid, with name, description and udfMetas unset.
     */
    var meta by delegateProviderFactory.getNullableProvider<DTOUdoMeta?>()

    constructor(): super()

    constructor(guid: String): super(guid)

    /**
     * Parcelable constructor
     */
    constructor(parcel: Parcel) : super(parcel)

    /**
     * The parcel reader calls this for each named persistent field: "meta" is handled here and any
     * other name goes to the base class.
     */
    public override fun readPersistentFromParcel(parcel: Parcel, name: String): Persistent? {
        return when (name) {
            "meta" -> {
                // The DTOUdoMeta class loader is passed so the parcel can create that type.
                val classLoader = DTOUdoMeta::class.java.classLoader
                // From TIRAMISU (API 33) the typed readParcelable is used. Older versions use the
                // untyped call with a safe cast, which gives null if the stored object is not a
                // DTOUdoMeta.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOUdoMeta::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOUdoMeta
                }
            }

            else -> super.readPersistentFromParcel(parcel, name)
        }
    }

    @Throws(GalderelException::class)
    override fun readFromStream(reader: SyncStreamReader?, tag: String?): Boolean {
        try {
            reader!!.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()

                if (super.readFromStream(reader, name)) {
                    // already consumed by the base class
                } else if ("meta" == name) {
                    // Only the id is read here, so the meta's own fields are not loaded by this
                    // call.
                    meta = DTOUdoMeta(reader.readId())
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
        } catch (e: IOException) {
            throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null)
        }
        return true
    }

    /**
     * Write common fields for Report and Default serialization
     */
    private fun writeCommonFields(writer: IStreamWriter, isHtmlReport: Boolean) {
        // The delegated property cannot be smart-cast, so a local copy makes the null check hold
        // for the calls below.
        val meta = meta
        if (meta != null) {
            if (isHtmlReport) {
                writer.name("meta")
                // The nested object is empty if the meta's dtoAvailable is false.
                meta.writeToHtmlReportData(writer)
            } else if (meta.realGuid().isNotNullNorBlank) {
                writer.name("meta").writeId(meta.realGuid())
            }
        }
    }

    override fun writeToHtmlReportData(writer: IStreamWriter) {
        writer.beginObject()
        // With dtoAvailable false an empty object {} is written.
        if (dtoAvailable) {
            writeCommonFields(writer, true)
            writeBaseToHtmlReportData(writer)
        }
        writer.endObject()
    }

    @Throws(GalderelException::class)
    override fun writeToStream(writer: IStreamWriter?) {
        try {
            writer!!.beginObject()
            // Base fields go first, then the meta id, inside one object.
            super.writeToStream(writer)
            writeCommonFields(writer, false)
            writer.endObject()
        } catch (e: IOException) {
            throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null)
        }
    }

    override fun getFieldValueByName(fieldName: String?): Any? {
        return when (fieldName) {
            "meta" -> meta

            else -> super.getFieldValueByName(fieldName)
        }
    }

    override fun provideSyncObjectVersionNumber(): Int {
        // This class reports sync object version 10.
        return 10
    }

    companion object {
        /**
         * @see Parcelable
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DTOUdoValue> = object : Parcelable.Creator<DTOUdoValue> {
            // Android's Parcelable contract needs this CREATOR, and it delegates to the Parcel
            // constructor.
            override fun createFromParcel(parcel: Parcel): DTOUdoValue = DTOUdoValue(parcel)

            override fun newArray(size: Int): Array<DTOUdoValue?> = arrayOfNulls(size)
        }
    }
}
