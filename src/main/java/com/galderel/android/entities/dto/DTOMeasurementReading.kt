/*
 * Models one reading taken at a measuring point, with its values in delegated properties, and
 * converts it to and from a sync stream and a Parcel. readFromStream maps each known key to its
 * property and hands any other key to the superclass, skipping the value if the superclass does
 * not consume it. writeToStream writes the superclass fields and then every property of this class
 * inside a single object. canBeSaved checks a new value against the linked measuring point's
 * decimal places, allowed range and counting direction relative to the previous reading. Edit and
 * delete are allowed only while lastChanged is 0, and the measuring point is restored from a
 * Parcel through readPersistentFromParcel.
 */
package com.galderel.android.entities.dto

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.GalderelException
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import com.galderel.android.entities.util.fetchAllAttachments
import com.galderel.android.entities.util.fetchPreviousReading
import com.galderel.android.entities.util.isErrorOnOutOfRangeReading
import com.galderel.android.entities.util.isOutOfMaxRange
import com.galderel.android.entities.util.isOutOfMinRange
import com.galderel.android.modules.measuringPoint.MeasurementReadingDetailContainer
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import com.galderel.extensions.isGreaterOrEqual
import com.galderel.extensions.isLessOrEqual
import com.galderel.extensions.isNotNullOrEmpty
import java.io.IOException
import java.math.BigDecimal

/**
 * The DTOMeasurementReading_ keys hold the same strings the stream methods spell out as literals,
 * so changing one of these constants does not change what is read or written.
 */
const val MEASUREMENT_READING_TYPE_NORMAL = "NORMAL"
const val MEASUREMENT_READING_TYPE_REPLACEMENT = "REPLACEMENT"
const val DTOMeasurementReading_REMARKS = "remarks"
const val DTOMeasurementReading_VALUATIONCODE = "valuationCode"
const val DTOMeasurementReading_READINGTYPE = "readingType"
const val DTOMeasurementReading_COUNTERREADING = "counterReading"
const val DTOMeasurementReading_POSITIONNUMBER = "positionNumber"
const val DTOMeasurementReading_MAINTENANCEORDERSUBOPERATION = "maintenanceOrderSubOperation"
const val DTOMeasurementReading_MAINTENANCEORDEROPERATION = "maintenanceOrderOperation"
const val DTOMeasurementReading_ISTOTALCOUNTERSETEXTERNALLY = "isTotalCounterSetExternally"
const val DTOMeasurementReading_ISREVERSED = "isReversed"
const val DTOMeasurementReading_ISDIFFERENCEENTERED = "isDifferenceEntered"
const val DTOMeasurementReading_ISAFTERTASKCOMPLETIONDONE = "isAfterTaskCompletionDone"
const val DTOMeasurementReading_DOCUMENTTEXT = "documentText"
const val DTOMeasurementReading_DOCUMENTREFERREDORDER = "documentReferredOrder"
const val DTOMeasurementReading_DOCUMENTHASLONGTEXT = "documentHasLongText"
const val DTOMeasurementReading_CHARACTERISTIC = "characteristic"
const val DTOMeasurementReading_UNIT = "unit"
const val DTOMeasurementReading_ENTRYUOM = "entryUom"
const val DTOMeasurementReading_STATUS = "status"
const val DTOMeasurementReading_TARGETVALUE = "targetValue"
const val DTOMeasurementReading_READINGDIFFERENCE = "readingDifference"
const val DTOMeasurementReading_LASTREADING = "lastReading"
const val DTOMeasurementReading_READING = "reading"
const val DTOMeasurementReading_READINGDATETIME = "readingDateTime"
const val DTOMeasurementReading_MEASURING_POINT_ID = "measuringPointId"
const val DTOMeasurementReading_MEASURING_POINT = "measuringPoint"

/**
 * This class represents a Measurement Reading entry.
 */
class DTOMeasurementReading : DTOSyncObject, PersistentObject {

    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOMeasurementReading> =
        getDelegateProviderFactory()

    /**
     * When read from a stream this is a DTOMeasuringPoint built only from its id; it is written
     * back as measuringPointId via realGuid, and restored whole from a Parcel by
     * readPersistentFromParcel.
     */
    var measuringPoint: DTOMeasuringPoint? by delegateProviderFactory.getNullableProvider()

    var readingDateTime: Long by delegateProviderFactory.getProvider(0L)

    override var persistDateTime: Long by delegateProviderFactory.getProvider(0L)

    var remarks: String? by delegateProviderFactory.getNullableProvider()

    var characteristic: String? by delegateProviderFactory.getNullableProvider()

    var unit: String? by delegateProviderFactory.getNullableProvider()

    var entryUom: String? by delegateProviderFactory.getNullableProvider()

    var valuationCode: String? by delegateProviderFactory.getNullableProvider()

    var documentText: String? by delegateProviderFactory.getNullableProvider()

    var status: String? by delegateProviderFactory.getNullableProvider()

    var documentReferredOrder: String? by delegateProviderFactory.getNullableProvider()

    var maintenanceOrderOperation: String? by delegateProviderFactory.getNullableProvider()

    var maintenanceOrderSubOperation: String? by delegateProviderFactory.getNullableProvider()

    var readingType: String? by delegateProviderFactory.getNullableProvider()

    var positionNumber: String? by delegateProviderFactory.getNullableProvider()

    /**
     * Null means no value was entered; canBeSaved then accepts the reading only through a
     * valuation code, and only when the measuring point allows that.
     */
    var reading: BigDecimal? by delegateProviderFactory.getNullableProvider()

    var counterReading: BigDecimal? by delegateProviderFactory.getNullableProvider()

    var targetValue: BigDecimal? by delegateProviderFactory.getNullableProvider()

    var readingDifference: BigDecimal? by delegateProviderFactory.getNullableProvider()

    var lastReading: BigDecimal? by delegateProviderFactory.getNullableProvider()

    var isAfterTaskCompletionDone: Boolean by delegateProviderFactory.getProvider(false)

    var documentHasLongText: Boolean by delegateProviderFactory.getProvider(false)

    var isTotalCounterSetExternally: Boolean by delegateProviderFactory.getProvider(false)

    var isDifferenceEntered: Boolean by delegateProviderFactory.getProvider(false)

    var isReversed: Boolean by delegateProviderFactory.getProvider(false)

    constructor() : super()

    constructor(guid: String) : super(guid)

    /**
     * All parcel restoring is left to the superclass constructor, which calls back into
     * readPersistentFromParcel for persistent values such as measuringPoint.
     */
    constructor(parcel: Parcel) : super(parcel)

    /**
     * The value of lastChanged. A value of 0 marks a reading that has not yet been
     * synced, which editing and deletion depend on.
     */
    override val lastChangedDateTime: Long
        get() = lastChanged

    @Throws(GalderelException::class)
    override fun readFromStream(reader: SyncStreamReader?, tag: String?): Boolean {
        // A null reader leaves the reading untouched and still reports success.
        if (reader != null) {
            try {
                reader.beginObject()
                while (reader.hasNext()) {
                    // measuringPointId yields a stub point holding only the id; its other
                    // settings, which canBeSaved relies on, are not filled from the stream.
                    when (val name = reader.nextName()) {
                        "measuringPointId" -> measuringPoint = DTOMeasuringPoint(reader.readId())
                        "readingDateTime" -> readingDateTime = reader.readNextDateTime(false)
                        "persistDateTime" -> persistDateTime = reader.readNextDateTime(false)
                        "remarks" -> remarks = reader.nextString()
                        "characteristic" -> characteristic = reader.nextString()
                        "unit" -> unit = reader.nextString()
                        "entryUom" -> entryUom = reader.nextString()
                        "valuationCode" -> valuationCode = reader.nextString()
                        "documentText" -> documentText = reader.nextString()
                        "status" -> status = reader.nextString()
                        "documentReferredOrder" -> documentReferredOrder = reader.nextString()
                        "maintenanceOrderOperation" -> maintenanceOrderOperation =
                            reader.nextString()

                        "maintenanceOrderSubOperation" -> maintenanceOrderSubOperation =
                            reader.nextString()

                        "readingType" -> readingType = reader.nextString()
                        "positionNumber" -> positionNumber = reader.nextString()
                        "reading" -> reading = reader.nextBigDecimal()
                        "counterReading" -> counterReading = reader.nextBigDecimal()
                        "targetValue" -> targetValue = reader.nextBigDecimal()
                        "readingDifference" -> readingDifference = reader.nextBigDecimal()
                        "lastReading" -> lastReading = reader.nextBigDecimal()
                        "isAfterTaskCompletionDone" -> isAfterTaskCompletionDone =
                            reader.nextBoolean()

                        "documentHasLongText" -> documentHasLongText = reader.nextBoolean()
                        "isTotalCounterSetExternally" -> isTotalCounterSetExternally =
                            reader.nextBoolean()

                        "isDifferenceEntered" -> isDifferenceEntered = reader.nextBoolean()
                        "isReversed" -> isReversed = reader.nextBoolean()
                        else -> {
                            // Unclaimed names go to the superclass with the name as tag; if it
                            // returns false the value is skipped, so the reader stays aligned on
                            // the next name.
                            if (!super.readFromStream(reader, name)) {
                                reader.skipValue()
                            }
                        }
                    }
                }
                reader.endObject()
            } catch (e: IOException) {
                // Stream IO failures surface as a JsonException carrying the original message and
                // cause.
                throw GalderelException(
                    GalderelException.Error.JsonException,
                    "IOException", e.message, null, e
                )
            }
        }
        return true
    }

    @Throws(GalderelException::class)
    override fun writeToStream(writer: IStreamWriter?) {
        if (writer != null) {
            try {
                writer.beginObject()
                // Called inside the object already opened here, so whatever the superclass writes
                // lands in the same object, ahead of this class's fields.
                super.writeToStream(writer)
                // measuringPointId is left out when there is no measuring point, whereas every
                // other property is written even when null.
                measuringPoint?.let {
                    writer.name("measuringPointId")
                        .writeId(it.realGuid())
                }
                writer.name("readingDateTime").writeDateTime(readingDateTime, false)
                writer.name("persistDateTime").writeDateTime(persistDateTime, false)
                writer.name("remarks").value(remarks)
                writer.name("characteristic").value(characteristic)
                writer.name("unit").value(unit)
                writer.name("entryUom").value(entryUom)
                writer.name("valuationCode").value(valuationCode)
                writer.name("documentText").value(documentText)
                writer.name("status").value(status)
                writer.name("documentReferredOrder").value(documentReferredOrder)
                writer.name("maintenanceOrderOperation").value(maintenanceOrderOperation)
                writer.name("maintenanceOrderSubOperation").value(maintenanceOrderSubOperation)
                writer.name("readingType").value(readingType)
                writer.name("positionNumber").value(positionNumber)
                writer.name("reading").value(reading)
                writer.name("counterReading").value(counterReading)
                writer.name("targetValue").value(targetValue)
                writer.name("readingDifference").value(readingDifference)
                writer.name("lastReading").value(lastReading)
                writer.name("isAfterTaskCompletionDone").value(isAfterTaskCompletionDone)
                writer.name("documentHasLongText").value(documentHasLongText)
                writer.name("isTotalCounterSetExternally").value(isTotalCounterSetExternally)
                writer.name("isDifferenceEntered").value(isDifferenceEntered)
                writer.name("isReversed").value(isReversed)
                writer.endObject()
            } catch (e: IOException) {
                throw GalderelException(
                    GalderelException.Error.JsonException,
                    "IOException", e.message, null, e
                )
            }
        }
    }

    /**
     * Without a measuring point the answer is false. If the point accepts a valuation code alone
     * and no reading is entered, a non-empty valuationCode decides; otherwise a null reading
     * fails, and a present reading must pass all checks below and have createPerson set.
     */
    override fun canBeSaved(): Boolean =
        measuringPoint?.let { measuringPoint ->
            if (measuringPoint.isValuationCodeSufficient && reading == null) valuationCode.isNotNullOrEmpty()
            else
                reading?.let { saveReading ->
                    //checking for number of Decimals
                    val numberOfDecimalsValid: Boolean =
                        if (measuringPoint.decimalPlaces != 0) {
                            // Trailing zeros are stripped before counting decimals, and the
                            // negative scale of numbers such as 1.2E+3 is clamped to 0. Example:
                            // 12.3400 becomes 12.34 with scale 2, passing for decimalPlaces 2 and
                            // failing for 1. A decimalPlaces of 0 skips the check entirely.
                            Math.max(
                                0, saveReading.stripTrailingZeros()
                                    .scale()
                            ) <= measuringPoint.decimalPlaces
                        } else true

                    //checking for min and max value
                    val betweenMinAndMaxRange: Boolean =
                        if (measuringPoint.isErrorOnOutOfRangeReading) {
                            // Range limits are enforced only when the point is flagged to error on
                            // out-of-range readings; otherwise any value passes this step.
                            !measuringPoint.isOutOfMinRange(saveReading) && !measuringPoint.isOutOfMaxRange(
                                saveReading
                            )
                        } else true

                    //checking for last reading when counting forwards
                    val previousReading = fetchPreviousReading()
                    // For a forward counter the new value must be at least the previous one; with
                    // previous 500, 480 fails and 500 passes. A previous reading with no value is
                    // treated as 0, and no previous reading, a non-counter or a backward counter
                    // skips this check.
                    val isValidAgainstLastReading: Boolean =
                        previousReading == null || !measuringPoint.isCounter || measuringPoint.isCountingBackwards || saveReading.isGreaterOrEqual(
                            previousReading?.reading ?: BigDecimal.ZERO
                        )

                    //checking for last reading when counting backwards
                    val readingIsLessThanLastReading: Boolean =
                        previousReading == null || !measuringPoint.isCounter || !measuringPoint.isCountingBackwards || saveReading.isLessOrEqual(
                            previousReading?.reading ?: BigDecimal.ZERO
                        )

                    // Each check is true when it does not apply, so only the applicable ones
                    // matter; for a backward counter with previous 500, a new value of 520 fails
                    // the second comparison.
                    numberOfDecimalsValid && betweenMinAndMaxRange && isValidAgainstLastReading &&
                            readingIsLessThanLastReading && createPerson != null
                } ?: false
        } ?: false


    /**
     * Both allow the action only while lastChangedDateTime is exactly 0; any nonzero value blocks
     * edit and delete.
     */
    override fun canBeEdited(): Boolean = lastChangedDateTime == 0L

    override fun canBeDeleted(): Boolean = lastChangedDateTime == 0L

    /**
     * Attachments are looked up by this reading's realGuid under the MEASUREMENTREADING type, and
     * the result is copied into a new mutable list.
     */
    override fun fetchAllAttachments(): MutableList<DTOAttachment> =
        fetchAllAttachments(
            realGuid(),
            DTOAttachment.EnumAttachmentObjectType.MEASUREMENTREADING,
            false,
            false,
            emptyList()
        ).toMutableList()

    override fun pickDetailContainer(): Class<MeasurementReadingDetailContainer> =
        MeasurementReadingDetailContainer::class.java

    /**
     * Only the measuringPoint key is handled here, loaded with DTOMeasuringPoint's class loader;
     * on API 33 and later the typed overload is used, while older versions cast with as?, so a
     * parcel holding another type yields null instead of throwing. All other keys go to the
     * superclass.
     */
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        return if ("measuringPoint" == key) {
            val cl = DTOMeasuringPoint::class.java.classLoader
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(
                    cl, DTOMeasuringPoint::class.java
                );
            } else {
                parcel.readParcelable<Parcelable>(
                    cl
                ) as? DTOMeasuringPoint
            }
        } else {
            super.readPersistentFromParcel(parcel, key)
        }
    }

    override fun <T : DTOSyncObject> getCreationInstance(
        relatedDTOClass: Class<out DTOSyncObject>?, guid: String?
    ): Nothing? = null

    override fun pickCreateActivity(): Nothing? = null

    override fun pickModuleTitle(): Nothing? = null

    override fun provideSyncObjectVersionNumber(): Int = 11

    companion object {

        private const val serialVersionUID: Long = 2L

        @JvmField
        val CREATOR: Parcelable.Creator<DTOMeasurementReading> =
            object : Parcelable.Creator<DTOMeasurementReading> {
                override fun createFromParcel(parcel: Parcel): DTOMeasurementReading =
                    DTOMeasurementReading(parcel)

                override fun newArray(size: Int): Array<DTOMeasurementReading?> = arrayOfNulls(size)
            }
    }
}
