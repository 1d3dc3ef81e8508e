/*
 * Abstract sync-object base recording a single lastUserSync Long through a property delegated to
 * the provider factory.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOUserSyncConfirmationData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOUserSyncConfirmationData>()

    /**
     * Non-nullable, with 0L passed to getProvider as its default.
     */
    var lastUserSync: Long by delegateProviderFactory.getProvider(0L)

    constructor()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int = 0

    override fun provideSyncObjectVersionNumber(): Int = 5
}
