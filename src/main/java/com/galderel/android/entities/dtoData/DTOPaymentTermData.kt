/*
 * Abstract base holding a payment term's code, name and linked price list, each property delegated
 * to a nullable provider from the factory obtained at construction. When the object is restored
 * from a Parcel, the "priceList" key is read here as a DTOPriceList, and every other key goes to
 * the DTOSyncObject handling.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOPriceList
import com.galderel.android.entities.dto.DTOSyncObject

@SuppressWarnings("unused")
abstract class DTOPaymentTermData : DTOSyncObject {

    /**
     * Marked transient to keep the factory out of serialized state. It must be declared before the
     * delegated properties below, because their initializers call it and Kotlin initializes
     * properties in declaration order.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOPaymentTermData>()

    var code: String? by delegateProviderFactory.getNullableProvider()

    var name: String? by delegateProviderFactory.getNullableProvider()

    var priceList: DTOPriceList? by delegateProviderFactory.getNullableProvider()

    constructor()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        if (key == "priceList") {
            val classLoader = DTOPriceList::class.java.classLoader
            // API 33 added the type-safe overload; older versions need a safe cast
            val priceList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(classLoader, DTOPriceList::class.java)
            } else {
                @Suppress("DEPRECATION")
                parcel.readParcelable<Parcelable>(classLoader) as? DTOPriceList
            }
            return priceList as Persistent?
        }
        return super.readPersistentFromParcel(parcel, key)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun provideSyncObjectVersionNumber(): Int {
        return 5
    }
}
