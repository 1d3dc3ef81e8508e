/*
 * Abstract sales record for invoices, built on DTOBaseSales typed to InvoiceAndDocumentDraftItem.
 * It adds a lazily loaded item list, a due date value and a time zone value, all delegated to
 * providers from the shared factory. It reports sync object version 10.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.entities.data.InvoiceAndDocumentDraftItem
import com.galderel.android.entities.dto.DTOBaseSales
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import kotlin.jvm.Transient

abstract class DTOInvoiceData : DTOBaseSales<InvoiceAndDocumentDraftItem> {

    /**
     * Must stay above the delegated properties, since their providers are created from it when the
     * object is initialized.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOInvoiceData> = getDelegateProviderFactory()

    var invoiceItems by delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<InvoiceAndDocumentDraftItem>?>()

    /**
     * Non-null providers take an explicit default, here 0L and 0. The nullable providers take no
     * default.
     */
    var dueDateTime by delegateProviderFactory.getProvider<Long>(0L)

    var dueDateTimeTimeZone by delegateProviderFactory.getProvider<Int>(0)

    constructor()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int = 0

    override fun provideSyncObjectVersionNumber(): Int = 10
}
