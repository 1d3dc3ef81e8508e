/*
 * Holds an item's assignment to a price list as an abstract sync object whose item, price and
 * price list live in nullable delegates from a provider factory obtained from the superclass. When
 * restored from a Parcel, readPersistentFromParcel is called per key. It turns the three reference
 * keys into typed Parcelable reads and leaves every other key to the superclass.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOPriceList
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.inlines.SyncMonetary
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOItemPriceListAssignmentData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOItemPriceListAssignmentData> =
        getDelegateProviderFactory()

    var item: DTOItem? by delegateProviderFactory.getNullableProvider()
    var price: SyncMonetary? by delegateProviderFactory.getNullableProvider()
    var priceList: DTOPriceList? by delegateProviderFactory.getNullableProvider()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    constructor()

    override fun describeContents(): Int = 0

    override fun provideSyncObjectVersionNumber(): Int = 10

    // The typed readParcelable overload exists only from API 33 on
    override fun readPersistentFromParcel(
        parcel: Parcel,
        key: String
    ): Persistent? = when (key) {
        "priceList" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(
                DTOPriceList::class.java.classLoader,
                DTOPriceList::class.java
            )
        } else {
            // The untyped overload returns whatever Parcelable was written, and the safe cast
            // turns a value of any other type into null instead of throwing.
            parcel.readParcelable<Parcelable>(DTOPriceList::class.java.classLoader) as? DTOPriceList
        }
        "item" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(
                DTOItem::class.java.classLoader,
                DTOItem::class.java
            )
        } else {
            parcel.readParcelable<Parcelable>(DTOItem::class.java.classLoader) as? DTOItem
        }
        "price" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(
                SyncMonetary::class.java.classLoader,
                SyncMonetary::class.java
            )
        } else {
            parcel.readParcelable<Parcelable>(SyncMonetary::class.java.classLoader) as? SyncMonetary
        }
        else -> super.readPersistentFromParcel(parcel, key)
    }
}
