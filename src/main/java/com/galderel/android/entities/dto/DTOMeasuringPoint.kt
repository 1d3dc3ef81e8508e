/*
 * Holds one measuring point and moves it through three channels: a sync stream, an Android Parcel
 * and persistence. Every synced property is a delegate taken from one provider factory. Nullable
 * properties start as null, and numbers and flags start at 0 or false. readFromStream matches each
 * incoming key to a property, hands unknown keys to the supertype and skips whatever neither side
 * claims. writeToStream writes the supertype's fields first, then this class's fields, all inside
 * one object. When restoring from a Parcel, the two nested objects (equipment and category) are
 * decoded here by property key, and every other key goes to the supertype.
 */
package com.galderel.android.entities.dto

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.GalderelException
import com.galderel.android.database.itf.Persistent
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import java.io.IOException
import java.math.BigDecimal

class DTOMeasuringPoint : DTOSyncObject, PersistentObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOMeasuringPoint>()

    /**
     * This has no storage of its own. It always returns the current lastChanged, so it moves
     * whenever lastChanged does.
     */
    override val lastChangedDateTime: Long
        get() = lastChanged

    /**
     * equipment
     */
    var equipment: DTOEquipment? by delegateProviderFactory.getNullableProvider()

    /**
     * Defaults to 0L until set. The stream reads and writes it with the same false flag
     * (readNextDateTime and writeDateTime), so a value written and read back keeps the same form.
     */
    override var persistDateTime: Long by delegateProviderFactory.getProvider(0L)
    /**
     * description
     */
    var description: String? by delegateProviderFactory.getNullableProvider()
    /**
     * characteristics
     */
    var characteristics: String? by delegateProviderFactory.getNullableProvider()

    /**
     * Read and written under the key "longText". It stays null if the stream never sends that key.
     */
    var longText: String? by delegateProviderFactory.getNullableProvider()
    /**
     * technicalObjectType
     */
    var technicalObjectType: String? by delegateProviderFactory.getNullableProvider()
    /**
     * category
     */
    var category: DTOMeasuringPointCategory? by delegateProviderFactory.getNullableProvider()
    /**
     * unit
     */
    var unit: String? by delegateProviderFactory.getNullableProvider()
    /**
     * codeGroup
     */
    var codeGroup: String? by delegateProviderFactory.getNullableProvider()
    /**
     * assembly
     */
    var assembly: String? by delegateProviderFactory.getNullableProvider()
    /**
     * targetValueShortText
     */
    var targetValueShortText: String? by delegateProviderFactory.getNullableProvider()
    /**
     * rangeUnit
     */
    var rangeUnit: String? by delegateProviderFactory.getNullableProvider()
    /**
     * sourceExternalId
     */
    var sourceExternalId: String? by delegateProviderFactory.getNullableProvider()
    /**
     * functionalLocation
     */
    var functionalLocation: String? by delegateProviderFactory.getNullableProvider()
    /**
     * functionalLocationLabel
     */
    var functionalLocationLabel: String? by delegateProviderFactory.getNullableProvider()
    /**
     * positionNumber
     */
    var positionNumber: String? by delegateProviderFactory.getNullableProvider()
    /**
     * decimalPlaces
     */
    var decimalPlaces: Int by delegateProviderFactory.getProvider(0)
    /**
     * exponent
     */
    var exponent: Int by delegateProviderFactory.getProvider(0)
    /**
     * targetValue
     */
    var targetValue: BigDecimal? by delegateProviderFactory.getNullableProvider()
    /**
     * maxThreshold
     */
    var maxThreshold: BigDecimal? by delegateProviderFactory.getNullableProvider()
    /**
     * minThreshold
     */
    var minThreshold: BigDecimal? by delegateProviderFactory.getNullableProvider()
    /**
     * annualEstimate
     */
    var annualEstimate: BigDecimal? by delegateProviderFactory.getNullableProvider()
    /**
     * overflowThreshold
     */
    var overflowThreshold: BigDecimal? by delegateProviderFactory.getNullableProvider()
    /**
     * counter
     */
    var isCounter: Boolean by delegateProviderFactory.getProvider(false)

    /**
     * Defaults to false. A stream that omits "isValuationCodeSufficient" leaves it false, not
     * unset.
     */
    var isValuationCodeSufficient: Boolean by delegateProviderFactory.getProvider(false)
    /**
     * backwards
     */
    var isCountingBackwards: Boolean by delegateProviderFactory.getProvider(false)

    /**
     * Also defaults to false when the stream does not carry the key.
     */
    var isTransferSupported: Boolean by delegateProviderFactory.getProvider(false)
    /**
     * Reference to the last reading, not part of the JSON
     */
    @Transient
    var lastReading: DTOMeasurementReading? = null

    /**
     * Used by CREATOR.createFromParcel. All reading is left to the supertype constructor.
     */
    constructor(parcel: Parcel) : super(parcel)

    constructor() : super()

    constructor(guid: String) : super(guid)

    /**
     * Reads one object from the stream. If reader is null, nothing is read and true is still
     * returned. Every path that does not throw returns true, so callers cannot tell from the
     * result whether any key matched.
     */
    @Throws(GalderelException::class)
    override fun readFromStream(reader: SyncStreamReader?, tag: String?): Boolean {
        if (reader != null) {
            try {
                reader.beginObject()
                // Keys may arrive in any order and any subset. A property whose key is absent
                // keeps its default or earlier value.
                while (true) {
                    // When hasNext is false the loop breaks, and endObject closes the object. An
                    // empty object leaves every property as it was.
                    if (reader.hasNext()) {
                        // "equipmentId" and "categoryId" each build a new nested object from only
                        // the id, not a full copy. A repeated key just overwrites the earlier
                        // value.
                        val readingName = reader.nextName()
                        when (readingName) {
                            "targetValueShortText" -> targetValueShortText = reader.nextString()
                            "technicalObjectType" -> technicalObjectType = reader.nextString()
                            "targetValue" -> targetValue = reader.nextBigDecimal()
                            "persistDateTime" -> persistDateTime = reader.readNextDateTime(false)
                            "longText" -> longText = reader.nextString()
                            "sourceExternalId" -> sourceExternalId = reader.nextString()
                            "exponent" -> exponent = reader.nextInt()
                            "positionNumber" -> positionNumber = reader.nextString()
                            "description" -> description = reader.nextString()
                            "characteristics" -> characteristics = reader.nextString()
                            "codeGroup" -> codeGroup = reader.nextString()
                            "rangeUnit" -> rangeUnit = reader.nextString()
                            "equipmentId" -> equipment = DTOEquipment(reader.readId())
                            "functionalLocationLabel" -> functionalLocationLabel = reader.nextString()
                            "isTransferSupported" -> isTransferSupported = reader.nextBoolean()
                            "assembly" -> assembly = reader.nextString()
                            "functionalLocation" -> functionalLocation = reader.nextString()
                            "isCountingBackwards" -> isCountingBackwards = reader.nextBoolean()
                            "unit" -> unit = reader.nextString()
                            "isCounter" -> isCounter = reader.nextBoolean()
                            "annualEstimate" -> annualEstimate = reader.nextBigDecimal()
                            "categoryId" -> category = DTOMeasuringPointCategory(reader.readId())
                            "maxThreshold" -> maxThreshold = reader.nextBigDecimal()
                            "decimalPlaces" -> decimalPlaces = reader.nextInt()
                            "minThreshold" -> minThreshold = reader.nextBigDecimal()
                            "isValuationCodeSufficient" -> isValuationCodeSufficient = reader.nextBoolean()
                            "overflowThreshold" -> overflowThreshold = reader.nextBigDecimal()
                            else -> if (!super.readFromStream(reader, readingName)) {
                                // Neither this class nor the supertype knows the key, so its value
                                // must be consumed here. Otherwise the next nextName call would
                                // land on a value instead of a name, and the read would fail.
                                reader.skipValue()
                            }
                        }
                    } else break
                }
                // This only runs after hasNext returns false, so the object is closed exactly once
                // on a normal read.
                reader.endObject()
            } catch (e: IOException) {
                // Read failures are rethrown as a JSON error carrying the original IOException as
                // the cause, so callers only handle GalderelException.
                throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null, e)
            }
        }
        return true
    }

    /**
     * Writes one object. If writer is null, nothing is written and no error is raised.
     */
    @Throws(GalderelException::class)
    override fun writeToStream(writer: IStreamWriter?) {
        if (writer != null) {
            try {
                writer.beginObject()

                // The supertype's fields go inside the same object, ahead of this class's fields.
                // readFromStream reaches them through its else branch.
                super.writeToStream(writer)
                // The nested objects are written only when present, as their realGuid under the
                // same keys the reader expects. A null equipment or category leaves its key out
                // entirely.
                equipment?.let { writer.name("equipmentId").writeId(it.realGuid()) }
                writer.name("persistDateTime").writeDateTime(persistDateTime, false)
                // The nullable strings and BigDecimals are passed to value() whether or not they
                // are null. Whether a null becomes a JSON null is up to the writer.
                writer.name("description").value(description)
                writer.name("characteristics").value(characteristics)
                writer.name("longText").value(longText)
                writer.name("technicalObjectType").value(technicalObjectType)
                category?.let { writer.name("categoryId").writeId(it.realGuid()) }
                writer.name("unit").value(unit)
                writer.name("codeGroup").value(codeGroup)
                writer.name("assembly").value(assembly)
                writer.name("targetValueShortText").value(targetValueShortText)
                writer.name("rangeUnit").value(rangeUnit)
                writer.name("sourceExternalId").value(sourceExternalId)
                writer.name("functionalLocation").value(functionalLocation)
                writer.name("functionalLocationLabel").value(functionalLocationLabel)
                writer.name("positionNumber").value(positionNumber)
                // Ints and Booleans are not nullable, so these keys are always written, at least
                // with their defaults.
                writer.name("decimalPlaces").value(decimalPlaces)
                writer.name("exponent").value(exponent)
                writer.name("targetValue").value(targetValue)
                writer.name("maxThreshold").value(maxThreshold)
                writer.name("minThreshold").value(minThreshold)
                writer.name("annualEstimate").value(annualEstimate)
                writer.name("overflowThreshold").value(overflowThreshold)
                writer.name("isCounter").value(isCounter)
                writer.name("isValuationCodeSufficient").value(isValuationCodeSufficient)
                writer.name("isCountingBackwards").value(isCountingBackwards)
                writer.name("isTransferSupported").value(isTransferSupported)

                writer.endObject()
            } catch (e: IOException) {
                // Same wrapping as in readFromStream: the IOException is kept as the cause, and
                // callers only see GalderelException.
                throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null, e)
            }
        }
    }

    override fun provideSyncObjectVersionNumber(): Int = 11

    /**
     * The key is the property name being restored. Only "equipment" and "category" are decoded
     * here, and every other key is handed to the supertype unchanged.
     */
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        val read: Persistent?
        when {
            // API 33 added a type-checked readParcelable; older versions need a manual type check
            "equipment" == key -> read = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The typed overload returns null instead of an object of the wrong class.
                parcel.readParcelable(DTOEquipment::class.java.classLoader, DTOEquipment::class.java)
            } else {
                // On older APIs the read is untyped. The safe cast turns a parcelable of another
                // class into null rather than throwing ClassCastException.
                parcel.readParcelable<Parcelable>(DTOEquipment::class.java.classLoader) as? DTOEquipment
            }
            "category" == key -> read = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(
                    DTOMeasuringPointCategory::class.java.classLoader,
                    DTOMeasuringPointCategory::class.java
                )
            } else {
                parcel.readParcelable<Parcelable>(DTOMeasuringPointCategory::class.java.classLoader) as? DTOMeasuringPointCategory
            }
            else -> read = super.readPersistentFromParcel(parcel, key)
        }
        return read
    }

    /**
     * create class of parcelable with statically defined creator
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DTOMeasuringPoint> = object : Parcelable.Creator<DTOMeasuringPoint> {
            override fun createFromParcel(parcel: Parcel): DTOMeasuringPoint {
                // Builds the object through the Parcel constructor, which leaves the field reading
                // to the supertype.
                return DTOMeasuringPoint(parcel)
            }

            override fun newArray(size: Int): Array<DTOMeasuringPoint?> {
                // The framework fills the returned array itself, so it starts all null.
                return arrayOfNulls<DTOMeasuringPoint>(size)
            }
        }

        private const val serialVersionUID = 2L
    }
}
