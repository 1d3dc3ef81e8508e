/*
 * Models a measuring point category as a sync entity. Its properties are stored through delegates
 * from a DelegateProviderFactory, not in backing fields. writeToStream emits the superclass fields
 * and then this class's fields into one flat keyed object. readFromStream hands each key it does
 * not recognise back to the superclass, so both sides share that single object. Key strings come
 * from DTOMeasuringPointCategoryKt, and instances are built empty, from a guid, or from a Parcel
 * through CREATOR.
 */
package com.galderel.android.entities.dto

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.GalderelException
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import java.io.IOException

class DTOMeasuringPointCategory : DTOSyncObject, PersistentObject {

    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOMeasuringPointCategory> = getDelegateProviderFactory()

    override var persistDateTime: Long by delegateProviderFactory.getProvider(0L)

    var description: String? by delegateProviderFactory.getNullableProvider()
    var category: String? by delegateProviderFactory.getNullableProvider()
    var measurementRangeExceedMessageType: String? by delegateProviderFactory.getNullableProvider()
    var catalogType: String? by delegateProviderFactory.getNullableProvider()
    var uniquenessPositionNumber: String? by delegateProviderFactory.getNullableProvider()
    var tolerancePeriod: Int by delegateProviderFactory.getProvider(0)
    var isLinearAsset: Boolean by delegateProviderFactory.getProvider(false)
    var isBusinessEvent: Boolean by delegateProviderFactory.getProvider(false)
    var isCreateNotifications: Boolean by delegateProviderFactory.getProvider(false)

    constructor() : super()

    /**
     * Reports the inherited lastChanged value instead of keeping a separate timestamp.
     */
    override val lastChangedDateTime: Long
        get() = lastChanged

    @Throws(GalderelException::class)
    override fun readFromStream(reader: SyncStreamReader?, tag: String?): Boolean {
        // A null reader reads nothing, and the method still returns true with every field left as
        // it was.
        reader?.let {
            try {
                reader.beginObject()
                while (reader.hasNext()) {
                    val nextTag = reader.nextName()
                    when (nextTag) {
                        "persistDateTime" -> persistDateTime = reader.readNextDateTime(false)
                        // The boolean fields are read under the keys without the is prefix, such
                        // as linearAsset, which are the same keys writeToStream emits.
                        DTOMeasuringPointCategory_LINEARASSET -> isLinearAsset = reader.nextBoolean()
                        DTOMeasuringPointCategory_DESCRIPTION -> description = reader.nextString()
                        DTOMeasuringPointCategory_CREATENOTIFICATIONS -> isCreateNotifications = reader.nextBoolean()
                        DTOMeasuringPointCategory_CATALOGTYPE -> catalogType = reader.nextString()
                        DTOMeasuringPointCategory_CATEGORY -> category = reader.nextString()
                        DTOMeasuringPointCategory_UNIQUENESSPOSITIONNUMBER -> uniquenessPositionNumber = reader.nextString()
                        DTOMeasuringPointCategory_BUSINESSEVENT -> isBusinessEvent = reader.nextBoolean()
                        DTOMeasuringPointCategory_MEASUREMENTRANGEEXCEEDMESSAGETYPE -> measurementRangeExceedMessageType = reader.nextString()
                        DTOMeasuringPointCategory_TOLERANCEPERIOD -> tolerancePeriod = reader.nextInt()
                        else -> {
                            // Keys this class does not own go to the superclass first. If the
                            // superclass does not claim a key either, skipValue consumes its
                            // value, so the next nextName call lands on a key and not inside an
                            // unread value.
                            if (super.readFromStream(reader, nextTag).not()) {
                                reader.skipValue()
                            }
                        }
                    }
                }
                reader.endObject()
            } catch (e: IOException) {
                // I/O failures surface as a GalderelException of type JsonException that carries
                // the original message and cause.
                throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null, e)
            }
        }
        return true
    }

    @Throws(GalderelException::class)
    override fun writeToStream(writer: IStreamWriter?) {
        writer?.let {
            try {
                writer.beginObject()
                // The superclass writes its fields into this same open object before the category
                // fields. This is why readFromStream can route unknown keys back to the
                // superclass.
                super.writeToStream(writer)
                // The false flag matches readNextDateTime(false) in readFromStream, and the two
                // must agree for persistDateTime to round-trip.
                writer.name("persistDateTime").writeDateTime(persistDateTime, false)
                writer.name(DTOMeasuringPointCategory_DESCRIPTION).value(description)
                writer.name(DTOMeasuringPointCategory_CATEGORY).value(category)
                writer.name(DTOMeasuringPointCategory_CATALOGTYPE).value(catalogType)
                writer.name(DTOMeasuringPointCategory_MEASUREMENTRANGEEXCEEDMESSAGETYPE).value(measurementRangeExceedMessageType)
                writer.name(DTOMeasuringPointCategory_UNIQUENESSPOSITIONNUMBER).value(uniquenessPositionNumber)
                writer.name(DTOMeasuringPointCategory_TOLERANCEPERIOD).value(tolerancePeriod)
                writer.name(DTOMeasuringPointCategory_LINEARASSET).value(isLinearAsset)
                writer.name(DTOMeasuringPointCategory_CREATENOTIFICATIONS).value(isCreateNotifications)
                writer.name(DTOMeasuringPointCategory_BUSINESSEVENT).value(isBusinessEvent)
                writer.endObject()
            } catch (e: IOException) {
                throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null, e)
            }
        }
    }

    override fun provideSyncObjectVersionNumber(): Int {
        return 11
    }

    // region parcelable
    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        // Java serialization compares this value when deserializing, so changing it makes
        // previously serialized instances fail to load.
        private const val serialVersionUID = 2L

        // @JvmField exposes CREATOR as a static field on the class, which is where the Android
        // Parcelable mechanism looks it up.
        @JvmField
        val CREATOR: Parcelable.Creator<DTOMeasuringPointCategory> = object : Parcelable.Creator<DTOMeasuringPointCategory> {
            override fun createFromParcel(parcel: Parcel): DTOMeasuringPointCategory {
                return DTOMeasuringPointCategory(parcel)
            }

            override fun newArray(size: Int): Array<DTOMeasuringPointCategory?> {
                return arrayOfNulls(size)
            }
        }
    }
    // endregion
}
