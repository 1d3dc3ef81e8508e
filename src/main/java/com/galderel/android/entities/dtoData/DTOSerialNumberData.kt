/*
 * Declares the shared fields of a serial-number record that syncs through DTOSyncObject, with
 * every property stored through delegates from one factory. Restoring from a Parcel goes through
 * the superclass constructor, while this class's override of readPersistentFromParcel supplies the
 * two Persistent-typed fields, item and warehouse, by key.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOWarehouse

abstract class DTOSerialNumberData : DTOSyncObject {
    /**
     * Marked transient so serializers that honor the JVM modifier skip the factory and keep only
     * the property values.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOSerialNumberData>()

    var code by delegateProviderFactory.getNullableProvider<String?>()
    var item by delegateProviderFactory.getNullableProvider<DTOItem?>()
    var lotNumber by delegateProviderFactory.getNullableProvider<String?>()
    var manufacturerSerialNumber by delegateProviderFactory.getNullableProvider<String?>()
    var serialNumber by delegateProviderFactory.getNullableProvider<String?>()
    var warehouse by delegateProviderFactory.getNullableProvider<DTOWarehouse?>()
    /**
     * Non-null fields take their default from the argument, so both warranty timestamps start at
     * 0L and both time zones start at 0.
     */
    var warrantyEnd by delegateProviderFactory.getProvider(0L)
    var warrantyEndTimeZone by delegateProviderFactory.getProvider(0)
    var warrantyStart by delegateProviderFactory.getProvider(0L)
    var warrantyStartTimeZone by delegateProviderFactory.getProvider(0)

    override fun provideSyncObjectVersionNumber(): Int = 5

    constructor() : super()
    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? =
        when (key) {
            "item" -> {
                val classLoader = DTOItem::class.java.classLoader
                // typed read on API 33+, otherwise read untyped and drop anything of another type
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOItem::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOItem
                }
            }
            "warehouse" -> {
                val classLoader = DTOWarehouse::class.java.classLoader
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOWarehouse::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOWarehouse
                }
            }
            else -> super.readPersistentFromParcel(parcel, key)
        }

    /**
     * Zero declares that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0
}
