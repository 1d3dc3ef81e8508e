/*
 * Holds a checklist tag's name and description as nullable properties whose storage is handled by
 * delegates from a per-class provider factory, with the sync behaviour coming from DTOSyncObject.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOChecklistTagData : DTOSyncObject {

    /**
     * Marked transient so serialization skips the factory itself.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOChecklistTagData>()

    var name: String? by delegateProviderFactory.getNullableProvider()

    var description: String? by delegateProviderFactory.getNullableProvider()

    /** Sync Data */

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Reports 10 as the sync object version number.
     */
    override fun provideSyncObjectVersionNumber(): Int {
        return 10
    }

    override fun describeContents(): Int {
        return 0
    }

}
