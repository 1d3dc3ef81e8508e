/*
 * Declares the abstract data layer for a sales document draft, typed to
 * InvoiceAndDocumentDraftItem, with one nullable lazy-loading item list backed by the delegate
 * factory.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.entities.data.InvoiceAndDocumentDraftItem
import com.galderel.android.entities.dto.DTOBaseSales

abstract class DTODocumentDraftData : DTOBaseSales<InvoiceAndDocumentDraftItem> {
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTODocumentDraftData>()

    var documentDraftItems by delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<InvoiceAndDocumentDraftItem>?>()

    constructor(guid: String) : super(guid)

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    /**
     * The sync layout version reported for draft data is 10.
     */
    override fun provideSyncObjectVersionNumber(): Int {
        return 10
    }

    override fun describeContents(): Int = 0
}
