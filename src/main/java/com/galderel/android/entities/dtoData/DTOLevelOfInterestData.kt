/*
 * Abstract sync object whose code, description and sort properties are each backed by a delegate
 * provider taken from one shared factory.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOLevelOfInterestData : DTOSyncObject {

    /**
     * Must stay above the delegated properties, because Kotlin runs initializers in order and each
     * delegate reads this field.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOLevelOfInterestData> =
        getDelegateProviderFactory()

    var code: String? by delegateProviderFactory.getNullableProvider()
    var description: String? by delegateProviderFactory.getNullableProvider()
    var sort: Int by delegateProviderFactory.getProvider(0)

    constructor(guid: String) : super(guid)
    constructor() : super()
    constructor(parcel: Parcel) : super(parcel)

    override fun provideSyncObjectVersionNumber(): Int = 11
    /**
     * Zero means the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int = 0
}
