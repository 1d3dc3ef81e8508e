/*
 * Holds a competitor's code, details, name and threat level as nullable properties backed by
 * delegates from the factory, on top of the sync object base and its three constructors.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel

import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOCompetitorData : DTOSyncObject {

    /**
     * The JVM transient flag keeps this factory field out of field-based serialization.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOCompetitorData>()

    var code: String? by delegateProviderFactory.getNullableProvider()
    var details: String? by delegateProviderFactory.getNullableProvider()
    var name: String? by delegateProviderFactory.getNullableProvider()
    var threatLevel: String? by delegateProviderFactory.getNullableProvider()

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    constructor(guid: String) : super(guid)

    override fun describeContents(): Int = 0

    override fun provideSyncObjectVersionNumber(): Int = 6
}
