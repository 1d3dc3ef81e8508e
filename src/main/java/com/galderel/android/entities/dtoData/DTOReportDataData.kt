/*
 * Abstract sync DTO base for a report record, where every field is backed by a delegate provider
 * from one factory, from the lazily loaded viewer list to the title and chart settings.
 * Non-nullable fields start at false or zero and nullable strings at null. The parcel and guid
 * constructors hand off to DTOSyncObject.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.LazyLoadingDtoListImpl
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOReportDataData : DTOSyncObject {

    /**
     * Marked transient so that serialization which honours the JVM transient modifier skips it,
     * and declared first so that it is already set when the delegates below are created.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOReportDataData> = getDelegateProviderFactory()

    /**
     * Unlike the other nullable fields, viewers starts as a new LazyLoadingDtoListImpl rather than
     * null.
     */
    var viewers: ILazyLoadingDtoList<DTOPerson>? by delegateProviderFactory.getNullableProvider(LazyLoadingDtoListImpl<DTOPerson>())

    var category: String? by delegateProviderFactory.getNullableProvider()

    var chartType: String? by delegateProviderFactory.getNullableProvider()

    var code: String? by delegateProviderFactory.getNullableProvider()

    var customChartType: String? by delegateProviderFactory.getNullableProvider()

    var defaultReport: Boolean by delegateProviderFactory.getProvider(false)

    var objectId: String? by delegateProviderFactory.getNullableProvider()

    var objectType: String? by delegateProviderFactory.getNullableProvider()

    var reportDate: Long by delegateProviderFactory.getProvider(0L)

    var reportDateTimeZone: Int by delegateProviderFactory.getProvider(0)

    var reportData: String? by delegateProviderFactory.getNullableProvider()

    var reportDataVersion: Int by delegateProviderFactory.getProvider(0)

    var subtitle: String? by delegateProviderFactory.getNullableProvider()

    var title: String? by delegateProviderFactory.getNullableProvider()

    constructor()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int = 0

    /**
     * Same version number as DTOReasonData returns.
     */
    override fun provideSyncObjectVersionNumber(): Int {
        return 6
    }

}
