/*
 * Holds the synced code and name of a shipping type. Both are nullable strings delegated to
 * providers from a factory obtained for this class, and the class is left abstract for subclasses.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOShippingTypeData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOShippingTypeData>()

    var code by delegateProviderFactory.getNullableProvider<String?>()

    var name by delegateProviderFactory.getNullableProvider<String?>()

    constructor() {}

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun provideSyncObjectVersionNumber(): Int {
        return 5
    }

    override fun describeContents(): Int {
        return 0
    }

}
