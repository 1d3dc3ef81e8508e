/*
 * Holds one logbook entry whose values sit in delegated properties built from a shared provider
 * factory, and moves that entry to and from an Android Parcel and a sync stream. readFromStream
 * walks the incoming object, splits a nested object reference into objectId and objectType, and
 * pulls action, step name, logged time, description and its key out of a nested parameters object.
 * writeToStream emits a narrower shape: creation time, id, the object reference and, only when an
 * action is set, the action-related parameters. persistDateTime serves as lastChangedDateTime.
 */
package com.galderel.android.entities.dto

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.GalderelException
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.ObjectRef
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import com.galderel.android.entities.dtoData.readFieldsFromParcel
import com.galderel.android.entities.dtoData.writeFieldsToParcel
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import com.galderel.android.utilities.JavaUtils
import java.io.IOException

/**
 * Keys read from the nested parameters object of the stream, except DTOLOGBOOK_EXTERNAL, which
 * readFromStream reads at the top level.
 */
const val DTOLOGBOOK_ACTION = "action"
const val DTOLOGBOOK_STEP_NAME = "stepName"
const val DTOLOGBOOK_LOGGED_TIME = "loggedTime"
const val DTOLOGBOOK_DESCRIPTION = "description"
const val DTOLOGBOOK_DESCRIPTION_KEY = "descriptionKey"
const val DTOLOGBOOK_EXTERNAL = "external"
private const val PARAMETERS = "parameters"

open class DTOLogbook: Persistent, PersistentObject {

    /**
     * Plain backing fields rather than delegated properties; neither stream method reads or writes
     * them.
     */
    var objectName: String? = null

    var objectRef: ObjectRef? = null

    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOLogbook> = getDelegateProviderFactory()

    var createDateTime: Long by delegateProviderFactory.getProvider(0L)
    override var persistDateTime: Long by delegateProviderFactory.getProvider(0L)
    var objectId: String? by delegateProviderFactory.getNullableProvider()
    var objectType: String? by delegateProviderFactory.getNullableProvider()
    var stepName: String? by delegateProviderFactory.getNullableProvider()
    var action: String? by delegateProviderFactory.getNullableProvider()
    var loggedTime: Long by delegateProviderFactory.getProvider(0L)
    var external: Boolean by delegateProviderFactory.getProvider(false)
    var descriptionKey: String? by delegateProviderFactory.getNullableProvider()
    var description: String? by delegateProviderFactory.getNullableProvider()
    var syncStatus: String? by delegateProviderFactory.getNullableProvider()

    override val lastChangedDateTime: Long
        get() = persistDateTime

    constructor(): super()

    /**
     * The superclass reads its part of the parcel first, so this order must mirror writeToParcel,
     * which writes the superclass part before the field map.
     */
    constructor(parcel: Parcel) : super(parcel) {
        fieldMap.putAll(readFieldsFromParcel(parcel))
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        writeFieldsToParcel(parcel, fieldMap, flags)
    }

    @Throws(GalderelException::class)
    override fun readFromStream(reader: SyncStreamReader?, tag: String?): Boolean {
        // A null reader leaves the entry untouched and still reports success.
        if (reader != null) {
            try {
                reader.beginObject()
                // Every entry read from a stream is marked IN_CLOUD before any field is parsed,
                // whatever the stream contains.
                syncStatus = "IN_CLOUD"
                while (reader.hasNext()) {
                    // Unknown top-level keys are skipped so extra fields don't break parsing; a
                    // null object reference leaves objectId and objectType as they were.
                    when (reader.nextName()) {
                        "persistDateTime" -> persistDateTime = reader.readNextDateTime(false)
                        DTOLOGBOOK_EXTERNAL -> external = reader.nextBoolean()
                        "createDateTime" -> createDateTime = reader.readNextDateTime(false)
                        "object" -> reader.readNextObjectRef()?.let { or ->
                            objectId = or.objectId
                            objectType = or.objectType
                        }
                        "id" -> id = reader.readId()
                        PARAMETERS -> {
                            // The parameters object has its own begin/end pair; leaving out
                            // endObject would leave the reader inside it and misread the remaining
                            // top-level names.
                            reader.beginObject()
                            while (reader.hasNext()) {
                                when (reader.nextName()) {
                                    DTOLOGBOOK_DESCRIPTION -> description = reader.nextString()
                                    // actions named "Recorded" are stored as "Created"
                                    DTOLOGBOOK_ACTION -> action = reader.nextString().replace("Recorded", "Created")
                                    DTOLOGBOOK_DESCRIPTION_KEY -> descriptionKey = reader.nextString()
                                    DTOLOGBOOK_LOGGED_TIME -> loggedTime = reader.nextLong()
                                    DTOLOGBOOK_STEP_NAME -> stepName = reader.nextString()
                                    else -> reader.skipValue()
                                }
                            }
                            reader.endObject()
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
            } catch (e: IOException) {
                // Stream IO failures surface as a JsonException carrying the original message and
                // cause.
                throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null, e)
            }
        }
        return true
    }

    @Throws(GalderelException::class)
    override fun writeToStream(writer: IStreamWriter?) {
        if (writer != null) {
            try {
                writer.beginObject()
                writer.name("createDateTime").writeDateTime(createDateTime,false)
                writer.name("id").writeId(id)
                writer.value(ObjectRef(objectType, objectId))
                writer.name(PARAMETERS)
                writer.beginObject()
                // Without an action the parameters object is written empty; stepName is added only
                // when non-null, and loggedTime only when positive, so the default 0 is never
                // sent. Description, descriptionKey, external and persistDateTime are never
                // written.
                action?.let {
                    writer.name(DTOLOGBOOK_ACTION).value(it)
                    stepName?.let { name -> writer.name(DTOLOGBOOK_STEP_NAME).value(name) }
                    if (loggedTime > 0) {
                        writer.name(DTOLOGBOOK_LOGGED_TIME).value(loggedTime)
                    }
                }
                writer.endObject()
                writer.endObject()
            } catch (e: IOException) {
                throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null, e)
            }
        }
    }

    /**
     * Returns a reference only when JavaUtils.areNotEmpty accepts both parts; for example, a type
     * with a missing id yields null.
     */
    fun fetchObject(): ObjectRef? {
        return if (JavaUtils.areNotEmpty(objectType, objectId)) ObjectRef(objectType, objectId) else null
    }

    override fun describeContents(): Int = 0

    /**
     * Conflicts are resolved by persistDateTime, the same value exposed as lastChangedDateTime.
     */
    override fun getConflictResolutionType(): DBUtilities.DatabaseConflictResolutionType {
        return DBUtilities.DatabaseConflictResolutionType.PERSISTENT_DATE_TIME
    }


    /**
     * These three overrides return null for every input.
     */
    override fun pickCreateActivity(): Nothing? = null

    override fun pickModuleTitle(): Nothing? = null

    override fun <T : DTOSyncObject> getCreationInstance(relatedDTOClass: Class<out DTOSyncObject>?, guid: String?): Nothing? = null

    companion object {
        private const val serialVersionUID = 1L
        @JvmField
        val CREATOR: Parcelable.Creator<DTOLogbook> = object : Parcelable.Creator<DTOLogbook> {
            override fun createFromParcel(parcel: Parcel): DTOLogbook {
                return DTOLogbook(parcel)
            }

            override fun newArray(size: Int): Array<DTOLogbook?> {
                return arrayOfNulls(size)
            }
        }
    }
}
