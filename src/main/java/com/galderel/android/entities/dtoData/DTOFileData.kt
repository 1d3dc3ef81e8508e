/*
 * Abstract synced record of file metadata with three Boolean flags and three nullable strings,
 * each held through a delegate provider from the DTOSyncObject factory instead of a backing field;
 * its constructors pass straight to DTOSyncObject.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOFileData : DTOSyncObject {

    /**
     * Marked transient so JVM serialization skips the factory; it must be set before the delegated
     * properties below, which Kotlin's declaration-order initialization ensures.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOFileData>()

    var autoDownloadable: Boolean by delegateProviderFactory.getProvider(false)
    var cacheable: Boolean by delegateProviderFactory.getProvider(false)
    var code: String? by delegateProviderFactory.getNullableProvider()
    var description: String? by delegateProviderFactory.getNullableProvider()
    var shareable: Boolean by delegateProviderFactory.getProvider(false)
    var title: String? by delegateProviderFactory.getNullableProvider()

    //region Constructors

    constructor() : super()
    constructor(parcel: Parcel) : super(parcel)
    constructor(guid: String) : super(guid)

    //endregion

    override fun provideSyncObjectVersionNumber(): Int = 10
    /**
     * Zero tells the Parcelable contract that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

}
