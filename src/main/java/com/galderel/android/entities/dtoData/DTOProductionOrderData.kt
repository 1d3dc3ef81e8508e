/*
 * Abstract synced record for a production order, holding partner, item, code, date, time zone and
 * status. Each property is backed by a provider from a shared factory. When the object is rebuilt
 * from a Parcel, the base class asks readPersistentFromParcel for each nested persistent field by
 * key.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOProductionOrderData : DTOSyncObject {

    constructor() {
    }

    constructor(guid: String) : super(guid) {
    }

    constructor(parcel: Parcel) : super(parcel) {
    }

    /**
     * Declared before the delegated properties because Kotlin initializes members in order, and
     * each delegate below is obtained from this factory.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOProductionOrderData>()

    var businessPartner: DTOBusinessPartner? by delegateProviderFactory.getNullableProvider()
    var code: String? by delegateProviderFactory.getNullableProvider()
    var item: DTOItem? by delegateProviderFactory.getNullableProvider()
    /**
     * Non-null: the default 0L makes orderDate a Long, and 0 makes orderDateTimeZone an Int.
     */
    var orderDate by delegateProviderFactory.getProvider(0L)
    var orderDateTimeZone by delegateProviderFactory.getProvider(0)
    var status: String? by delegateProviderFactory.getNullableProvider()

    override fun provideSyncObjectVersionNumber(): Int = 6

    override fun describeContents(): Int = 0

    /**
     * Only "businessPartner" and "item" are read here, each with its own class loader; any other
     * key is handled by the base class.
     */
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        if (key == "businessPartner") {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(DTOBusinessPartner::class.java.classLoader, DTOBusinessPartner::class.java);
            } else {
                // Before Android 13 the read is untyped, so as? returns null instead of throwing
                // when the Parcel holds another type.
                val parcelable = parcel.readParcelable<Parcelable>(DTOBusinessPartner::class.java.classLoader);
                (parcelable as? DTOBusinessPartner);
            }
        }
        else if (key == "item") {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(DTOItem::class.java.classLoader, DTOItem::class.java);
            } else {
                val parcelable = parcel.readParcelable<Parcelable>(DTOItem::class.java.classLoader);
                (parcelable as? DTOItem);
            }
        }
        else
        {
            return super.readPersistentFromParcel(parcel, key)
        }
    }
}
