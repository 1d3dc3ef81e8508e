/*
 * Declares the nullable code and name fields of a checklist category sync object, both delegated
 * to providers from a factory initialized ahead of them, while the Parcel constructor leaves
 * reading to DTOSyncObject.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOChecklistCategoryData : DTOSyncObject {
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOChecklistCategoryData> = getDelegateProviderFactory()
    var code: String? by delegateProviderFactory.getNullableProvider()
    var name: String? by delegateProviderFactory.getNullableProvider()

    constructor()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun provideSyncObjectVersionNumber(): Int = 10

    override fun describeContents(): Int = 0
}
