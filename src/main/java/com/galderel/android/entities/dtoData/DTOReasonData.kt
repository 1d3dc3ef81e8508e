/*
 * Abstract sync DTO base whose code, description and sort fields are held through delegate
 * providers from one factory, with sort defaulting to 0 and both strings to null.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOReasonData : DTOSyncObject {

    /**
     * Must stay above the delegated properties, because initializers run in declaration order and
     * each delegate is built from this field.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOReasonData> = getDelegateProviderFactory()

    var code: String? by delegateProviderFactory.getNullableProvider()

    var description: String? by delegateProviderFactory.getNullableProvider()

    var sort: Int by delegateProviderFactory.getProvider(0)

    constructor()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int = 0

    override fun provideSyncObjectVersionNumber(): Int {
        return 6
    }

}
