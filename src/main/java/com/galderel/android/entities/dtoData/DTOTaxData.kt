/*
 * Abstract tax entity built on DTOSyncObject with nullable category, code, name and rates, each
 * read and written through a delegate from one factory, and a fixed sync version number.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOTaxData : DTOSyncObject {

    /**
     * Must stay above the delegated properties, because initializers run in order and the
     * delegates need this field set first.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOTaxData> =
        getDelegateProviderFactory()

    var category: String? by delegateProviderFactory.getNullableProvider()

    var code: String? by delegateProviderFactory.getNullableProvider()

    var name: String? by delegateProviderFactory.getNullableProvider()

    var rates: InlineContainer? by delegateProviderFactory.getNullableProvider()

    constructor() : super()
    constructor(guid: String) : super(guid)
    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int {
        return 0
    }

    override fun provideSyncObjectVersionNumber(): Int =
        10

}
