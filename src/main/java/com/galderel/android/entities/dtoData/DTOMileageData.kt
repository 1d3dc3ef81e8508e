/*
 * Holds a mileage expense's travel data (endpoints, distance, driver and car flags, type and zoned
 * start and end times) on top of DTOBaseExpense, storing each mapped property through delegates
 * from one provider factory. The range properties from TimeRangeAdjustable feed the travel times:
 * setting startDateTime or endDateTime also writes the matching travel field, and provideStartDate
 * and provideEndDate read those travel fields back. readPersistentFromParcel decodes the "type"
 * key itself and hands every other key to the base class.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOBaseExpense
import com.galderel.android.entities.dto.DTOMileageType
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import com.galderel.android.entities.util.TimeRangeAdjustable
import java.math.BigDecimal

abstract class DTOMileageData : DTOBaseExpense, TimeRangeAdjustable {

    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOMileageData> = getDelegateProviderFactory()

    var destination: String? by delegateProviderFactory.getNullableProvider()

    var distance: BigDecimal? by delegateProviderFactory.getNullableProvider()

    var driver: Boolean by delegateProviderFactory.getProvider(false)


    var source: String? by delegateProviderFactory.getNullableProvider()

    var travelEndDateTime: Long by delegateProviderFactory.getProvider(0L)

    var travelEndDateTimeTimeZone: Int by delegateProviderFactory.getProvider(0)


    var travelStartDateTime: Long by delegateProviderFactory.getProvider(0L)

    var travelStartDateTimeTimeZone: Int by delegateProviderFactory.getProvider(0)

    var privateCar: Boolean by delegateProviderFactory.getProvider(false)

    var type: DTOMileageType? by delegateProviderFactory.getNullableProvider()

    var travelStartDateTimeTimeZoneId: String? by delegateProviderFactory.getNullableProvider()

    var travelEndDateTimeTimeZoneId: String? by delegateProviderFactory.getNullableProvider()

    var distanceUnit: String? by delegateProviderFactory.getNullableProvider()


    constructor() : super()

    constructor(guid: String) : super(guid)

    // Setting the range start also updates the persisted travel start time
    override var startDateTime: Long = 0
        set(value) {
            // The travel field is written before the backing field, so both hold the same value
            // once the setter returns.
            travelStartDateTime = value
            field = value
        }

    // Setting the range end also updates the persisted travel end time
    override var endDateTime: Long = 0
        set(value) {
            travelEndDateTime = value
            field = value
        }

    override fun provideSyncObjectVersionNumber(): Int {
        return 11
    }

    /**
     * Returns the persisted travel field, not the startDateTime backing field, so a direct write
     * to travelStartDateTime shows up here.
     */
    override fun provideStartDate(): Long {
        return travelStartDateTime
    }

    override fun provideEndDate(): Long {
        return travelEndDateTime
    }

    constructor(parcel: Parcel) : super(parcel)

    override fun readPersistentFromParcel(
        parcel: Parcel,
        key: String
    ): Persistent? {
        if (key == "type") {
            val simpleClassLoader = DTOMileageType::class.java.classLoader
            // On API 33+ the typed readParcelable is used; older versions read untyped and
            // safe-cast, so an object of another class yields null instead of throwing.
            val castedTo: DTOMileageType? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                (parcel.readParcelable(simpleClassLoader, DTOMileageType::class.java) as Parcelable?) as DTOMileageType?
            } else {
                val readData = parcel.readParcelable(simpleClassLoader) as? Parcelable
                readData as? DTOMileageType
            }
            return castedTo
        } else {
            return super.readPersistentFromParcel(parcel, key)
        }
    }

    /**
     * Zero reports that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
