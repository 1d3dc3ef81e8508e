/*
 * Abstract sync object holding a nullable project code and name, both stored through delegates
 * from a transient provider factory.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOTimeProjectData : DTOSyncObject {

    constructor() : super()
    constructor(parcel: Parcel) : super(parcel)
    constructor(guid: String) : super(guid)

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOTimeProjectData>()

    var code: String? by delegateProviderFactory.getNullableProvider()

    var name: String? by delegateProviderFactory.getNullableProvider()

    override fun describeContents(): Int = 0
    /**
     * Sync object version for project records; effort records report 11.
     */
    override fun provideSyncObjectVersionNumber(): Int = 6
}
