/*
 * Abstract data layer for a purchase order sync object, typed over PurchaseOrderItem through
 * DTOBaseSales. Every field is a delegated property: nullable ones for the item list and text
 * values, and ones with defaults for dates, time zones and the cancelled flag.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.entities.data.PurchaseOrderItem
import com.galderel.android.entities.dto.DTOBaseSales

abstract class DTOPurchaseOrderData : DTOBaseSales<PurchaseOrderItem> {

    constructor(guid: String) : super(guid)
    constructor()

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Declared ahead of the properties so it is already set when their delegates are created in
     * declaration order.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOPurchaseOrderData>()

    var purchaseOrderItems: ILazyLoadingDtoList<PurchaseOrderItem>? by delegateProviderFactory.getNullableProvider()

    /**
     * Reads 0L until assigned. Its time zone lives in documentDateTimeZone, a separate field that
     * defaults to 0.
     */
    var documentDate: Long by delegateProviderFactory.getProvider(0L)

    var documentDateTimeZone: Int by delegateProviderFactory.getProvider(0)

    var taxDate: Long by delegateProviderFactory.getProvider(0L)

    var taxDateTimeZone: Int by delegateProviderFactory.getProvider(0)

    var cancelled: Boolean by delegateProviderFactory.getProvider(false)

    var unitOfMeasure: String? by delegateProviderFactory.getNullableProvider()

    var objectId: String? by delegateProviderFactory.getNullableProvider()

    var objectType: String? by delegateProviderFactory.getNullableProvider()

    override fun provideSyncObjectVersionNumber(): Int = 10

    override fun describeContents(): Int = 0
}
