/*
 * Abstract sync-object base carrying a usage's code, name and taxOnly flag through delegated
 * properties; it can be built empty, from a guid or from a Parcel.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOUsageData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOUsageData>()

    var code: String? by delegateProviderFactory.getNullableProvider()

    var name: String? by delegateProviderFactory.getNullableProvider()

    /**
     * Unlike the nullable providers, getProvider is handed false as this non-nullable flag's
     * default.
     */
    var taxOnly: Boolean by delegateProviderFactory.getProvider(false)

    constructor()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int = 0

    override fun provideSyncObjectVersionNumber(): Int = 5
}
