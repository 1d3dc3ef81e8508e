/*
 * Abstract sync entity describing a batch by a code, a number, a size and a linked item, each a
 * nullable property backed by a delegate from a per-instance factory. When linked persistent
 * values are read from a Parcel, the "item" key is handled here and every other key is handed to
 * the superclass.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOSyncObject
import java.math.BigDecimal

abstract class DTOBatchData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOBatchData>()

    var code: String? by delegateProviderFactory.getNullableProvider()
    var item: DTOItem? by delegateProviderFactory.getNullableProvider()
    var number: String? by delegateProviderFactory.getNullableProvider()
    var size: BigDecimal? by delegateProviderFactory.getNullableProvider()

    constructor()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Below API 33 the untyped read is cast with as?, so a parcelled value that is not a DTOItem
     * yields null instead of an exception.
     */
    @Suppress("DEPRECATION")
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        return when (key) {
            "item" -> {
                val classLoader = DTOItem::class.java.classLoader
                // the typed overload only exists from API 33 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOItem::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOItem
                }
            }
            else -> super.readPersistentFromParcel(parcel, key)
        }
    }

    /**
     * Zero tells Parcelable consumers that the parcelled form contains no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun provideSyncObjectVersionNumber(): Int = 8
}
