/*
 * Holds a synced signature record with a name, a signature, and an objectId and objectType pair.
 * All four are nullable strings delegated to providers from this class's factory.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOSignatureData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOSignatureData>()

    var name by delegateProviderFactory.getNullableProvider<String?>()

    var objectId by delegateProviderFactory.getNullableProvider<String?>()

    var objectType by delegateProviderFactory.getNullableProvider<String?>()

    var signature by delegateProviderFactory.getNullableProvider<String?>()

    constructor() {}

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun provideSyncObjectVersionNumber(): Int {
        // This returns 6, while the two other data classes here return 5.
        return 6
    }

    override fun describeContents(): Int {
        return 0
    }

}
