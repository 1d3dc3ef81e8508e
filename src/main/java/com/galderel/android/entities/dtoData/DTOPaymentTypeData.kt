/*
 * Abstract base for a payment type's business partner type, code, name and type strings, each
 * stored through a nullable delegate provider; apart from its constructors it adds no parcel
 * handling of its own.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject

@SuppressWarnings("unused")
abstract class DTOPaymentTypeData : DTOSyncObject {

    /**
     * Declared before the delegated properties, because their initializers call it.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOPaymentTypeData>()

    var businessPartnerType: String? by delegateProviderFactory.getNullableProvider()

    var code: String? by delegateProviderFactory.getNullableProvider()

    var name: String? by delegateProviderFactory.getNullableProvider()

    var type: String? by delegateProviderFactory.getNullableProvider()

    constructor()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int {
        return 0
    }

    override fun provideSyncObjectVersionNumber(): Int {
        return 10
    }
}
