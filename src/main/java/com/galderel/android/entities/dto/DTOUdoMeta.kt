/*
 * Holds a name, a description and a lazily loaded list of DTOUdfMeta definitions, and moves them
 * between the sync stream, HTML report data and parcels. readFromStream lets the base class claim
 * each key first and keeps udfMetas as ids only. writeToStream writes the base fields and then
 * calls writeCommonFields, which also serves writeToHtmlReportData. That shared method writes the
 * field list as bare ids for sync but as full nested elements for reports. Every property stores
 * its value through a delegate from a per-instance provider factory.
 */
package com.galderel.android.entities.dto

import android.os.Parcel
import android.os.Parcelable

import com.galderel.android.GalderelException
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.LazyLoadingDtoListImpl
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement
import com.galderel.android.entities.util.writeBaseToHtmlReportData
import com.galderel.android.entities.util.writeToHtmlReportDataStream
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import com.galderel.extensions.isNotNullNorEmpty

import java.io.IOException

/**
 * UDO: User Defined Object
 */
open class DTOUdoMeta: DTOSyncObject, IHtmlReportDataElement {

    /**
     * The properties below read and write their values through this factory, and being transient
     * keeps it out of JVM serialization.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOUdoMeta>()

    var name by delegateProviderFactory.getNullableProvider<String?>()
    var description by delegateProviderFactory.getNullableProvider<String?>()
    /**
     * After a stream read this list is built from ids alone, so its entries carry no loaded field
     * data.
     */
    var udfMetas by delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<DTOUdfMeta>?>()

    constructor(): super()

    constructor(guid: String): super(guid)

    /**
     * Parcelable constructor
     */
    constructor(parcel: Parcel): super(parcel)

    @Throws(GalderelException::class)
    override fun readFromStream(reader: SyncStreamReader?, tag: String?): Boolean {
        // The reader must not be null, or the !! throws a NullPointerException before any wrapping
        // happens.
        try {
            reader!!.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()

                // The base class sees every key first, so a key it accepts never reaches the name,
                // description or udfMetas branches below.
                if (super.readFromStream(reader, name)) {
                    // already consumed by the base class
                } else if ("name" == name) {
                    this.name = reader.nextString()
                } else if ("description" == name) {
                    this.description = reader.nextString()
                } else if ("udfMetas" == name) {
                    udfMetas = LazyLoadingDtoListImpl(
                            reader.nextDTOListAsId(DTOUdfMeta::class.java)
                    )
                } else {
                    // Unknown keys are skipped so the reader is positioned at the next name and
                    // the loop can go on.
                    reader.skipValue()
                }
            }
            reader.endObject()
        } catch (e: IOException) {
            // IOException is wrapped so callers only deal with GalderelException, keeping the
            // message of the cause.
            throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null)
        }
        // This returns true whenever the object was read, and any failure shows up only as a
        // thrown exception.
        return true
    }

    /**
     * Write common fields for Report and Default serialization
     */
    private fun writeCommonFields(writer: IStreamWriter, isHtmlReport: Boolean) {
        writeString(writer, "name", name)
        writeString(writer, "description", description)
        // A null or empty list writes no udfMetas key at all, so a later read leaves the property
        // unset rather than an empty list.
        if (udfMetas?.list.isNotNullNorEmpty()) {
            if (isHtmlReport) {
                // Reports embed each field definition in full, while sync writes only their ids.
                writeToHtmlReportDataStream(writer, udfMetas, "udfMetas")
            } else {
                writer.writeArrayIds("udfMetas", udfMetas)
            }
        }
    }

    override fun writeToHtmlReportData(writer: IStreamWriter) {
        writer.beginObject()
        // With dtoAvailable false the report still gets an object, but an empty one: {}.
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
            // Base fields go first and this class's fields follow, all inside the one object
            // opened above.
            super.writeToStream(writer)
            writeCommonFields(writer, false)
            writer.endObject()
        } catch (e: IOException) {
            throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null)
        }
    }

    override fun getFieldValueByName(fieldName: String?): Any? {
        return when (fieldName) {
            "name" -> {
                // A null name or description is reported as "", while udfMetas is returned as is
                // and may be null.
                name ?: ""
            }
            "description" -> {
                description ?: ""
            }
            "udfMetas" -> {
                udfMetas
            }
            else -> super.getFieldValueByName(fieldName)
        }
    }

    override fun provideSyncObjectVersionNumber(): Int {
        // This class reports sync object version 10.
        return 10
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DTOUdoMeta> = object : Parcelable.Creator<DTOUdoMeta> {
            override fun createFromParcel(parcel: Parcel): DTOUdoMeta = DTOUdoMeta(parcel)

            override fun newArray(size: Int): Array<DTOUdoMeta?> = arrayOfNulls(size)
        }
    }

}
