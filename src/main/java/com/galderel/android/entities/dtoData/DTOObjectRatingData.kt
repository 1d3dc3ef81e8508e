/*
 * Abstract DTOSyncObject subclass with three nullable strings and a non-null Int rating, all
 * delegate-backed through one per-instance factory; the superclass handles guid and Parcel
 * construction.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOObjectRatingData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOObjectRatingData>()


    var objectId: String? by delegateProviderFactory.getNullableProvider()

    var objectType: String? by delegateProviderFactory.getNullableProvider()

    /**
     * Non-null, so it uses getProvider with a default of 0 instead of a nullable provider.
     */
    var rating: Int by delegateProviderFactory.getProvider(0)

    var subject: String? by delegateProviderFactory.getNullableProvider()


    override fun provideSyncObjectVersionNumber(): Int = 6


    // Parcelable:

    override fun describeContents(): Int = 0

    constructor()

    constructor(guid: String) : super(guid)

    @Suppress("JavaDefaultMethodsNotOverriddenByDelegation")
    constructor(parcel: Parcel) : super(parcel)


}
