/*
 * Defines an industry's synced fields (code, description and name) as nullable delegated
 * properties, with the plain, guid and Parcel constructors passed straight to the sync object
 * base.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOIndustryData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOIndustryData>()

    override fun provideSyncObjectVersionNumber(): Int = 11

    var code: String? by delegateProviderFactory.getNullableProvider()
    var industryDescription: String? by delegateProviderFactory.getNullableProvider()
    var industryName: String? by delegateProviderFactory.getNullableProvider()

    constructor() : super()
    constructor(guid: String) : super(guid)

    // region Parcelable Implementation
    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int = 0
    // endregion
}
