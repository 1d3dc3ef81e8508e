/*
 * Abstract sales-quotation data on DTOBaseSales that adds a nullable lazily loaded item list,
 * stored through a delegate from a per-class provider factory; the constructors only forward to
 * the base.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.entities.data.SalesQuotationItem
import com.galderel.android.entities.dto.DTOBaseSales
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOSalesQuotationData : DTOBaseSales<SalesQuotationItem> {

    /**
     * It must stay above the delegated property, because initializers run in declaration order and
     * the provider is requested from this factory.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOSalesQuotationData> = getDelegateProviderFactory()

    var salesQuotationItems: ILazyLoadingDtoList<SalesQuotationItem>? by delegateProviderFactory.getNullableProvider()

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Zero tells Parcelable that no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun provideSyncObjectVersionNumber(): Int {
        return 10
    }
}
