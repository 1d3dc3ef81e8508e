/*
 * Abstract base for currency sync objects that keeps its code, ISO code, name, rounding type and
 * decimals in property delegates from one factory. Its constructors only forward to DTOSyncObject.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOCurrencyData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOCurrencyData>()

    var code: String? by delegateProviderFactory.getNullableProvider()
    var isoCode: String? by delegateProviderFactory.getNullableProvider()
    var name: String? by delegateProviderFactory.getNullableProvider()
    var roundingType: String? by delegateProviderFactory.getNullableProvider()
    var decimals: Int by delegateProviderFactory.getProvider(0)

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    constructor(guid: String) : super(guid)

    override fun describeContents(): Int = 0

    /**
     * Reports 6 as the sync object version number, which subclasses inherit unless they override
     * it.
     */
    override fun provideSyncObjectVersionNumber(): Int = 6

}
