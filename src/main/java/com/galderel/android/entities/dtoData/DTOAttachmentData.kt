/*
 * Defines an abstract synced attachment record whose properties are all stored through delegates
 * from one provider factory, and which can be rebuilt from a Parcel.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOAttachmentData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOAttachmentData>()

    var category: String? by delegateProviderFactory.getNullableProvider()
    var description: String? by delegateProviderFactory.getNullableProvider()
    var fileContent: String? by delegateProviderFactory.getNullableProvider()
    var fileName: String? by delegateProviderFactory.getNullableProvider()
    var objectId: String? by delegateProviderFactory.getNullableProvider()
    var objectType: String? by delegateProviderFactory.getNullableProvider()
    var title: String? by delegateProviderFactory.getNullableProvider()
    var type: String? by delegateProviderFactory.getNullableProvider()
    var sourceObjectId: String? by delegateProviderFactory.getNullableProvider()
    var sourceObjectType: String? by delegateProviderFactory.getNullableProvider()
    /**
     * Non-null properties take a default through getProvider, for example 0L here, 0 for ordinal
     * and true for syncWithErp.
     */
    var lastChangedCachedData: Long by delegateProviderFactory.getProvider(0L)

    var ordinal: Int by delegateProviderFactory.getProvider(0)
    var syncWithErp: Boolean by delegateProviderFactory.getProvider(true)

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Zero tells the Parcelable contract that the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Every instance returns the fixed value 11 unless a subclass overrides this.
     */
    override fun provideSyncObjectVersionNumber() = 11

}
