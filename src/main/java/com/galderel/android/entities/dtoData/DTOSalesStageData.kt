/*
 * Abstract sales-stage data on DTOSyncObject whose fields all keep their values in delegates from
 * one provider factory. Non-null fields use getProvider with a value (false, 0), and nullable ones
 * use getNullableProvider, optionally seeded.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import java.math.BigDecimal

abstract class DTOSalesStageData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOSalesStageData> = getDelegateProviderFactory()

    var cancelled by delegateProviderFactory.getProvider(false)

    /**
     * The only nullable field here given a starting value, BigDecimal.ZERO.
     */
    var closingPercentage: BigDecimal? by delegateProviderFactory.getNullableProvider(BigDecimal.ZERO)

    var code: String? by delegateProviderFactory.getNullableProvider()

    var name: String? by delegateProviderFactory.getNullableProvider()

    var stageNumber by delegateProviderFactory.getProvider(0)

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int {
        return 0
    }

    override fun provideSyncObjectVersionNumber(): Int {
        return 6
    }
}
