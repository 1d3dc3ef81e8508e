/*
 * Abstract sync-object base whose only state is a nullable InlineContainer of settings, held in a
 * delegated property from the provider factory.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOUserSettingsData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOUserSettingsData>()

    var settings: InlineContainer? by delegateProviderFactory.getNullableProvider()

    constructor()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Zero tells the Parcelable contract that the parcel carries no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int = 0

    override fun provideSyncObjectVersionNumber(): Int = 5
}
