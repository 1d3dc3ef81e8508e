/*
 * Describes a synced country record with nullable code and name properties, both backed by
 * delegates from the base-class provider factory; it parcels no file descriptors, so
 * describeContents returns 0.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOCountryData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOCountryData> = getDelegateProviderFactory()

    var code: String? by delegateProviderFactory.getNullableProvider()

    var name: String? by delegateProviderFactory.getNullableProvider()

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int = 0

    override fun provideSyncObjectVersionNumber(): Int = 10
}
