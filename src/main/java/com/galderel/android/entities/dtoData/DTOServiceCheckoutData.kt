/*
 * Defines an abstract synced checkout record holding a lazily loaded activity list, an email
 * address and two flags. Every value sits behind a delegate from a provider factory.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOServiceCheckoutData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOServiceCheckoutData>()
    var activities: ILazyLoadingDtoList<DTOActivity>? by delegateProviderFactory.getNullableProvider()
    var emailAddress: String? by delegateProviderFactory.getNullableProvider()
    /**
     * Both flags read false until they are set, because their providers are created with a false
     * default.
     */
    var emailSent: Boolean by delegateProviderFactory.getProvider(false)
    var groupCheckout: Boolean by delegateProviderFactory.getProvider(false)

    constructor(): super()
    constructor(guid: String) : super(guid)
    constructor(parcel: Parcel) : super(parcel)

    /**
     * This checkout type reports version 10, while the service call status and type records report
     * 5.
     */
    override fun provideSyncObjectVersionNumber(): Int = 10

    override fun describeContents(): Int = 0
}
