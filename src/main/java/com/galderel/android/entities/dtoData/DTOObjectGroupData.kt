/*
 * Abstract DTOSyncObject subclass holding nullable code, name and objectType strings plus an
 * InlineContainer of object ids, all delegate-backed; it reports version 5 and leaves guid and
 * Parcel construction to the superclass.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOObjectGroupData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOObjectGroupData>()


    var code: String? by delegateProviderFactory.getNullableProvider()

    var name: String? by delegateProviderFactory.getNullableProvider()

    var objectIds: InlineContainer? by delegateProviderFactory.getNullableProvider()

    var objectType: String? by delegateProviderFactory.getNullableProvider()


    override fun provideSyncObjectVersionNumber(): Int = 5


    // Parcelable:

    override fun describeContents(): Int = 0

    constructor()

    constructor(guid: String) : super(guid)

    /**
     * All parcel reading happens in the superclass constructor; this class adds no reads of its
     * own.
     */
    @Suppress("JavaDefaultMethodsNotOverriddenByDelegation")
    constructor(parcel: Parcel) : super(parcel)
}
