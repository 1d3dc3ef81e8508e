/*
 * Abstract DTOSyncObject subclass exposing four nullable string properties, each stored through a
 * delegate from one per-instance factory; construction from a guid or a Parcel is passed straight
 * to the superclass.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOMileageTypeData : DTOSyncObject {

    /**
     * Marked transient so that serializing the backing field skips the factory, leaving only the
     * delegated values.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOMileageTypeData>()


    var code: String? by delegateProviderFactory.getNullableProvider()

    var name: String? by delegateProviderFactory.getNullableProvider()

    var objectId: String? by delegateProviderFactory.getNullableProvider()

    var objectType: String? by delegateProviderFactory.getNullableProvider()


    override fun provideSyncObjectVersionNumber(): Int = 6


    // Parcelable:

    override fun describeContents(): Int = 0

    constructor()

    constructor(guid: String) : super(guid)

    @Suppress("JavaDefaultMethodsNotOverriddenByDelegation")
    constructor(parcel: Parcel) : super(parcel)


}
