/*
 * Defines an abstract address record on top of DTOSyncObject whose fields are not plain backing
 * fields but delegated properties handed out by a provider factory. The factory is created once
 * per instance, and each property asks it for a delegate: the two flags default to false and the
 * text fields are nullable. Instances are built empty, from a guid, or from a Parcel, and each
 * constructor form goes to the matching superclass constructor.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOAddressData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory =  getDelegateProviderFactory<DTOAddressData>()

    var autoResolved: Boolean     by delegateProviderFactory.getProvider(false)
    var block: String?            by delegateProviderFactory.getNullableProvider()
    var building: String?         by delegateProviderFactory.getNullableProvider()
    var city: String?             by delegateProviderFactory.getNullableProvider()
    var country: String?          by delegateProviderFactory.getNullableProvider()
    var county: String?           by delegateProviderFactory.getNullableProvider()
    var defaultAddress: Boolean   by delegateProviderFactory.getProvider(false)
    var externalAddressId: String?        by delegateProviderFactory.getNullableProvider()
    var floor: String?            by delegateProviderFactory.getNullableProvider()
    var name: String?             by delegateProviderFactory.getNullableProvider()
    var name2: String?            by delegateProviderFactory.getNullableProvider()
    var name3: String?            by delegateProviderFactory.getNullableProvider()
    var objectId: String?         by delegateProviderFactory.getNullableProvider()
    var objectType: String?       by delegateProviderFactory.getNullableProvider()
    var postOfficeBox: String?    by delegateProviderFactory.getNullableProvider()
    var remarks: String?          by delegateProviderFactory.getNullableProvider()
    var room: String?             by delegateProviderFactory.getNullableProvider()
    var state: String?            by delegateProviderFactory.getNullableProvider()
    var street: String?           by delegateProviderFactory.getNullableProvider()
    var streetNo: String?         by delegateProviderFactory.getNullableProvider()
    var subType: String?          by delegateProviderFactory.getNullableProvider()
    var type: String?             by delegateProviderFactory.getNullableProvider()
    var zipCode: String?          by delegateProviderFactory.getNullableProvider()
    constructor()

    constructor(guid: String) : super(guid) {
    }

    constructor(parcel: Parcel) : super(parcel) {
    }

    /**
     * Zero tells the Parcelable contract that the written parcel holds no special objects such as
     * file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fixed sync version for this type, which subclasses inherit unless they override it.
     */
    override fun provideSyncObjectVersionNumber(): Int {
        return 11
    }
}
