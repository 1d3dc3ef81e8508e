/*
 * Abstract screen-configuration data on DTOSyncObject that holds string identifiers, a text
 * configuration, an embedded flag and an integer schema version. Each field reads and writes
 * through a delegate from the factory, and the constructors forward to the base.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOScreenConfigurationData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOScreenConfigurationData> = getDelegateProviderFactory()

    var code: String? by delegateProviderFactory.getNullableProvider()

    var configuration: String? by delegateProviderFactory.getNullableProvider()

    var embedded by delegateProviderFactory.getProvider(false)

    var objectType: String? by delegateProviderFactory.getNullableProvider()

    var schemaVersion by delegateProviderFactory.getProvider(0)

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A fixed number per data class; the other classes here return 10 and 6.
     */
    override fun provideSyncObjectVersionNumber(): Int {
        return 9
    }
}
