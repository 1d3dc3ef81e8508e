package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject

/**
 * Abstract class for category data.
 */
abstract class DTOCategoryData : DTOSyncObject {

    /**
     * Transient keeps the factory out of serialization, so only the delegated property values are
     * written; it must be initialized before the delegates below use it.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOCategoryData>()

    /**
     * Status field that indicates whether or not the object is active
     */
    var active by delegateProviderFactory.getProvider(false)

    /**
     * the code is an id that is unique in the company level
     */
    var code by delegateProviderFactory.getNullableProvider<String?>()

    /**
     * the name of the object
     */
    var name by delegateProviderFactory.getNullableProvider<String?>()

    /**
     * unix stamp format
     */
    var validFrom: Long by delegateProviderFactory.getProvider(0L)

    /**
     * The timezone(Unit seconds) of validFrom
     */
    var validFromTimeZone by delegateProviderFactory.getProvider(0)

    /**
     * unix stamp format
     */
    var validTo: Long by delegateProviderFactory.getProvider(0L)

    /**
     * The timezone(Unit seconds) of validTo.
     */
    var validToTimeZone by delegateProviderFactory.getProvider(0)

    constructor() : super()

    constructor(guid: String) : super(guid)

    /**
     * Restores state through the DTOSyncObject parcel constructor, so field order follows the
     * superclass.
     */
    constructor(parcel: Parcel) : super(parcel)

    /**
     * Sync object version for this data type; DTOCheckInData reports 5, so each subclass tree
     * keeps its own number.
     */
    override fun provideSyncObjectVersionNumber() = 11

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0
}
