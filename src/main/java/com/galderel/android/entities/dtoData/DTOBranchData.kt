/*
 * Abstract sync entity carrying only a nullable name, backed by a delegate from a per-instance
 * factory, with empty, guid and Parcel constructors.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOBranchData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOBranchData>()

    var name: String? by delegateProviderFactory.getNullableProvider()

    constructor()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Zero signals that the Parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun provideSyncObjectVersionNumber(): Int = 6
}
