/*
 * Holds the synced fields of a service-contract/equipment link: start, end and termination dates,
 * each paired with a time-zone value, plus nullable references to the equipment and the contract.
 * Every property is delegated to a provider from a factory obtained for this class, and the class
 * is abstract. When the object is restored from a Parcel, readPersistentFromParcel reads the two
 * object-valued keys itself and passes every other key to DTOSyncObject.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOServiceContract
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOServiceContractEquipmentData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOServiceContractEquipmentData>()

    /**
     * Dates and time zones use non-null providers with defaults of 0L and 0, so an unset value
     * reads as zero rather than null.
     */
    var endDate by delegateProviderFactory.getProvider(0L)

    var endDateTimeZone by delegateProviderFactory.getProvider(0)

    var equipment by delegateProviderFactory.getNullableProvider<DTOEquipment?>()

    var serviceContract by delegateProviderFactory.getNullableProvider<DTOServiceContract?>()

    var startDate by delegateProviderFactory.getProvider(0L)

    var startDateTimeZone by delegateProviderFactory.getProvider(0)

    var terminationDate by delegateProviderFactory.getProvider(0L)

    var terminationDateTimeZone by delegateProviderFactory.getProvider(0)

    constructor() {}

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun provideSyncObjectVersionNumber(): Int {
        return 5
    }

    /**
     * Returning 0 tells Android that the parcelled form holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Related objects are read with their own class loader; other keys are handled by the superclass
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        return when (key) {
            "equipment" -> {
                // API 33 added a typed readParcelable overload, and older versions use the untyped
                // one. In both branches the safe cast yields null instead of throwing when the
                // parcel holds another type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOEquipment::class.java.classLoader, DTOEquipment::class.java) as? Persistent
                } else {
                    parcel.readParcelable<Parcelable>(DTOEquipment::class.java.classLoader) as? DTOEquipment
                }
            }
            "serviceContract" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOServiceContract::class.java.classLoader, DTOServiceContract::class.java) as? Persistent
                } else {
                    parcel.readParcelable<Parcelable>(DTOServiceContract::class.java.classLoader) as? DTOServiceContract
                }
            }
            else -> super.readPersistentFromParcel(parcel, key)
        }
    }

}
