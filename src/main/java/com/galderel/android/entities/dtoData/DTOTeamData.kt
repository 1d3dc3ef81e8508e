/*
 * Abstract team entity built on DTOSyncObject whose fields are all backed by delegates from one
 * factory. Nullable fields start as null. The validity window and its zone values start from the
 * defaults below, so a team that was never given dates spans from the epoch to the far-future end
 * date.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

/**
 * Zero epoch milliseconds, used as the default for validFromDateTime.
 */
private const val DEFAULT_START_DATE = 0L

// 9999-12-31T00:00:00Z
private const val DEFAULT_END_DATE = 253402214400000L

abstract class DTOTeamData : DTOSyncObject {

    /**
     * Declared before the delegated properties so it is set when their initializers ask it for
     * providers. Transient, so JVM serialization skips it.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOTeamData> =
        getDelegateProviderFactory()

    var name: String? by delegateProviderFactory.getNullableProvider()

    var shift: String? by delegateProviderFactory.getNullableProvider()

    var validFromDateTime: Long by delegateProviderFactory.getProvider(DEFAULT_START_DATE)

    var validToDateTime: Long by delegateProviderFactory.getProvider(DEFAULT_END_DATE)

    var validFromDateTimeZone: Int by delegateProviderFactory.getProvider(0)

    var validToDateTimeZone: Int by delegateProviderFactory.getProvider(0)

    var persons: ILazyLoadingDtoList<DTOPerson>? by delegateProviderFactory.getNullableProvider()

    var timeZoneId: String? by delegateProviderFactory.getNullableProvider()

    var objectId: String? by delegateProviderFactory.getNullableProvider()

    var objectType: String? by delegateProviderFactory.getNullableProvider()

    constructor() : super()
    constructor(guid: String) : super(guid)
    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int {
        return 0
    }

    override fun provideSyncObjectVersionNumber(): Int =
        10

}
