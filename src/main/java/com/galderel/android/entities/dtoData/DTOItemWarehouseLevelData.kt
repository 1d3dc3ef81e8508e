/*
 * Holds an item's stock levels in a warehouse as an abstract sync object: an item, a warehouse and
 * three BigDecimal quantities, all in nullable delegates from a provider factory obtained from the
 * superclass. On Parcel restoration, item and warehouse are read here as typed Parcelables. The
 * quantity keys and any others fall through to the superclass.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOWarehouse
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import java.math.BigDecimal

abstract class DTOItemWarehouseLevelData : DTOSyncObject {

    /**
     * Declared before the delegated properties because initializers run in order, and the
     * delegates need this factory already set.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOItemWarehouseLevelData> =
            getDelegateProviderFactory()

    var committed: BigDecimal? by delegateProviderFactory.getNullableProvider()
    var inStock: BigDecimal? by delegateProviderFactory.getNullableProvider()
    var item: DTOItem? by delegateProviderFactory.getNullableProvider()
    var ordered: BigDecimal? by delegateProviderFactory.getNullableProvider()
    var warehouse: DTOWarehouse? by delegateProviderFactory.getNullableProvider()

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
        "item" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(
                DTOItem::class.java.classLoader,
                DTOItem::class.java
            )
        } else {
            // The safe cast yields null, rather than an exception, if the parcelled object is not
            // a DTOItem.
            parcel.readParcelable<Parcelable>(DTOItem::class.java.classLoader) as? DTOItem
        }
        "warehouse" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(
                DTOWarehouse::class.java.classLoader,
                DTOWarehouse::class.java
            )
        } else {
            // This uses the same safe-cast fallback as item. Keys not matched here, including
            // committed, inStock and ordered, are read by the superclass.
            parcel.readParcelable<Parcelable>(DTOWarehouse::class.java.classLoader) as? DTOWarehouse
        }
        else -> super.readPersistentFromParcel(parcel, key)
    }
}
