/*
 * Abstract base for check-in sync objects that holds an object id, object type and text, each read
 * and written through property delegates from a factory the superclass supplies.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject

/**
 * Abstract class for check-in data.
 */
abstract class DTOCheckInData : DTOSyncObject {

    /**
     * Transient, so the factory field is kept out of serialized state; the three properties below
     * store their values through it.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOCheckInData>()

    var objectId by delegateProviderFactory.getNullableProvider<String?>()

    var objectType by delegateProviderFactory.getNullableProvider<String?>()

    var text by delegateProviderFactory.getNullableProvider<String?>()

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Reports 5 as the sync-object version number for check-in data.
     */
    override fun provideSyncObjectVersionNumber() = 5

    override fun describeContents() = 0
}
