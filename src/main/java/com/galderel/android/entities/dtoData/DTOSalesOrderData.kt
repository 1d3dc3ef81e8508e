/*
 * Adds a nullable ILazyLoadingDtoList of SalesOrderItem to the DTOBaseSales base, through a
 * delegate from the instance's own DelegateProviderFactory. It also fixes its sync object version
 * number at 10.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.entities.data.SalesOrderItem
import com.galderel.android.entities.dto.DTOBaseSales
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOSalesOrderData : DTOBaseSales<SalesOrderItem> {

    /**
     * This field must stay declared before salesOrderItems, because that delegate's initializer
     * reads it.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOSalesOrderData> = getDelegateProviderFactory()

    var salesOrderItems: ILazyLoadingDtoList<SalesOrderItem>? by delegateProviderFactory.getNullableProvider()

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun provideSyncObjectVersionNumber(): Int {
        return 10
    }

    override fun describeContents() = 0

}
