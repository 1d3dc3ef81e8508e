/*
 * Represents a region record with a code, a description, a translatable name and an optional
 * parent region, and moves it between sync stream, HTML report data and Parcel forms. Reading
 * matches stream keys that the base class declines and builds the parent as a new region from the
 * read id alone. Sync writing and report writing share one helper that differs only in the report
 * flag passed to the name and parent writers. Lookups by field name return empty strings in place
 * of null text values.
 */
package com.galderel.android.entities.dto

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.GalderelException
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.components.translation.values.newInstance
import com.galderel.android.components.translation.values.writeTranslatable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import com.galderel.android.entities.util.translations.ITranslatable
import com.galderel.android.entities.util.writeToStream
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import java.io.IOException
import com.galderel.android.entities.util.writeString

open class DTORegion : DTOSyncObject, IHtmlReportDataElement, ITranslatable {

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Declared before the delegated properties because their delegates are built from it, and
     * Kotlin initializes properties in declaration order.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTORegion> = getDelegateProviderFactory()

    var code: String? by delegateProviderFactory.getNullableProvider()

    var description: String? by delegateProviderFactory.getNullableProvider()

    var name: TranslatableString? by delegateProviderFactory.getNullableProvider()

    var parent: DTORegion? by delegateProviderFactory.getNullableProvider()

    /**
     * Text fields fall back to empty strings, the name is returned in translated form, and
     * parentId yields the parent's realGuid or an empty string. The parent key returns the region
     * object itself, which may be null. Unknown keys go to the base class.
     */
    override fun getFieldValueByName(key: String?): Any? {
        return when (key) {
            DTORegion_DESCRIPTION -> description.orEmpty()
            DTORegion_PARENT -> parent
            DTORegion_CODE -> code.orEmpty()
            DTORegion_NAME -> name?.translated.orEmpty()
            DTORegion_PARENT_ID -> parent?.realGuid().orEmpty()
            else -> super.getFieldValueByName(key)
        }
    }

    override fun readFromStream(reader: SyncStreamReader?, tag: String?): Boolean {
        try {
            // A null reader throws a NullPointerException here, which the IOException handler does
            // not wrap.
            reader!!.beginObject()

            while (reader.hasNext()) {
                val name = reader.nextName()
                when {
                    super.readFromStream(reader, name) -> { /* Empty */ }
                    // The this qualifier is needed because the local name shadows the property.
                    name == DTORegion_NAME -> this.name = reader.nextTranslatableString()
                    name == DTORegion_DESCRIPTION -> description = reader.nextString()
                    name == DTORegion_CODE -> code = reader.nextString()
                    // Only the parent's id is in the stream, so the parent is a new region built
                    // from that guid alone.
                    name == DTORegion_PARENT_ID -> parent = DTORegion(reader.readId())
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } catch (e: IOException) {
            throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null)
        }
        return true
    }

    /**
     * Every translation replaces the name whatever fieldName is, and a null name stays null.
     */
    override fun updateTranslation(fieldName: String, translation: String) {
        name = name?.newInstance(translation)
    }

    /**
     * The name is written only when present, while description, code and parent are passed on even
     * when null, so null handling rests with those extension functions.
     */
    private fun writeCommonFields(writer: IStreamWriter, isHtmlReport: Boolean) {
        name?.writeTranslatable(writer, DTORegion_NAME, isHtmlReport)
        writer.writeString(DTORegion_DESCRIPTION, description)
        writer.writeString(DTORegion_CODE, code)
        parent.writeToStream(writer, DTORegion_PARENT_ID, isHtmlReport)
    }

    override fun writeToStream(writer: IStreamWriter?) {
        try {
            // A null writer throws a NullPointerException rather than being skipped.
            writer!!.beginObject()
            super.writeToStream(writer)
            writeCommonFields(writer, false)
            writer.endObject()
        } catch (e: IOException) {
            throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null)
        }
    }

    /**
     * Unlike writeToStream, the base class fields are not written here. When dtoAvailable is
     * false, only an empty object is written.
     */
    override fun writeToHtmlReportData(writer: IStreamWriter) {
        writer.beginObject()
        // When dtoAvailable is false, the report gets an empty object.
        if (dtoAvailable) {
            writeCommonFields(writer, true)
        }
        writer.endObject()
    }

    override fun provideSyncObjectVersionNumber() = 10

    /**
     * Only the parent key is read here as a DTORegion. From API 33 the typed readParcelable
     * overload is used. Older versions use the deprecated overload with a safe cast, which gives
     * null for any other type. Other keys go to the base class.
     */
    @Suppress("DEPRECATION")
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        return if (key == DTORegion_PARENT) {
            val classLoader = DTORegion::class.java.classLoader
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(classLoader, DTORegion::class.java)
            } else {
                parcel.readParcelable<Parcelable>(classLoader) as? DTORegion
            }
        } else {
            super.readPersistentFromParcel(parcel, key)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DTORegion> = object : Parcelable.Creator<DTORegion> {
            override fun createFromParcel(parcel: Parcel): DTORegion = DTORegion(parcel)

            override fun newArray(size: Int): Array<DTORegion?> = arrayOfNulls(size)
        }

    }
}
