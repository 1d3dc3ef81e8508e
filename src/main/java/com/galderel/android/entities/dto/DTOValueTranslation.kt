/*
 * Holds a translated value for some object's field, persisted with conflict resolution by
 * persistDateTime. All properties live in the delegated fieldMap, so the parcel constructor reads
 * the base part and then the whole map, in the same order writeToParcel writes them. Sync only
 * reads into this object: readFromStream accepts id, value and lastChanged, and writeToStream
 * writes nothing.
 */
package com.galderel.android.entities.dto

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.GalderelException
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dtoData.readFieldsFromParcel
import com.galderel.android.entities.dtoData.writeFieldsToParcel
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import java.io.IOException

class DTOValueTranslation : Persistent, PersistentObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOValueTranslation>()

    var objectId: String? by delegateProviderFactory.getNullableProvider()
    var fieldName: String? by delegateProviderFactory.getNullableProvider()
    var value: String? by delegateProviderFactory.getNullableProvider()

    /**
     * Stays 0L until a lastChanged tag is read. lastChangedDateTime returns this same value.
     */
    override var persistDateTime by delegateProviderFactory.getProvider(0L)

    constructor(): super()

    /**
     * The base part is read first and then the map, the reverse of nothing: the same order as
     * writeToParcel.
     */
    constructor(parcel: Parcel): super(parcel) {
        fieldMap.putAll(readFieldsFromParcel(parcel))
    }

    override fun getConflictResolutionType(): DBUtilities.DatabaseConflictResolutionType =
        DBUtilities.DatabaseConflictResolutionType.PERSISTENT_DATE_TIME

    override fun writeToStream(jsonWriter: IStreamWriter?) = Unit

    @Throws(GalderelException::class)
    override fun readFromStream(reader: SyncStreamReader?, tag: String?): Boolean {
        // A null reader counts as handled (true), while a null tag counts as unhandled (false).
        reader ?: return true
        tag ?: return false
        try {
            // Any other tag returns false, leaving that value for the caller to deal with.
            when(tag) {
                "id" -> this.id = reader.readId()
                TRANSLATION_VALUE_STRING -> this.value = reader.nextString()
                LAST_CHANGED_STRING -> this.persistDateTime = reader.readNextDateTime(false)
                else -> return false
            }
        } catch (error: IOException){
            throw GalderelException(
                GalderelException.Error.JsonException,
                "IOException",
                error.message,
                null
            )
        }
        return true
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)

        writeFieldsToParcel(dest, this.fieldMap, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val lastChangedDateTime: Long
        get() = persistDateTime

    /**
     * No creation instance, create activity or module title exists for this type, so each of these
     * returns null.
     */
    override fun <T : DTOSyncObject?> getCreationInstance(
        relatedDTOClass: Class<out DTOSyncObject>?,
        guid: String?
    ): Nothing? = null

    override fun pickCreateActivity(): Nothing? = null

    override fun pickModuleTitle(): Nothing? = null

    companion object {
        private const val serialVersionUID = 1L

        @JvmField
        val CREATOR = object : Parcelable.Creator<DTOValueTranslation> {
            override fun createFromParcel(parcel: Parcel): DTOValueTranslation {
                return DTOValueTranslation(parcel)
            }

            override fun newArray(size: Int): Array<DTOValueTranslation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
