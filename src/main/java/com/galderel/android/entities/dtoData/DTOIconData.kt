/*
 * Defines an icon's synced fields (embedding flag, file content and size, library name and name)
 * as properties backed by delegate providers, with the constructors and Parcelable hooks a sync
 * object needs.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOIconData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOIconData>()

    override fun provideSyncObjectVersionNumber(): Int = 10

    /**
     * Non-null properties start from the given defaults, false here and 0 for fileSize, while
     * nullable ones use nullable providers.
     */
    var embedded: Boolean by delegateProviderFactory.getProvider(false)
    var fileContent: String? by delegateProviderFactory.getNullableProvider()
    var fileSize: Int by delegateProviderFactory.getProvider(0)
    var libraryName: String? by delegateProviderFactory.getNullableProvider()
    var name: String? by delegateProviderFactory.getNullableProvider()

    constructor() : super()
    constructor(guid: String) : super(guid)

    // region Parcelable Implementation
    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int = 0
    // endregion
}
