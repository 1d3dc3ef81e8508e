/*
 * Abstract synchronised entity for a business process step definition: a code, name, object id,
 * input and output object types and a sort index, each stored through a delegate from the
 * DTOSyncObject factory. Every constructor passes straight to the superclass.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOBusinessProcessStepDefinitionData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOBusinessProcessStepDefinitionData>()

    var code: String? by delegateProviderFactory.getNullableProvider()

    var name: String? by delegateProviderFactory.getNullableProvider()

    var objectId: String? by delegateProviderFactory.getNullableProvider()

    var objectType: String? by delegateProviderFactory.getNullableProvider()

    var outObjectType: String? by delegateProviderFactory.getNullableProvider()

    /**
     * Unlike the nullable fields, this one is non-null and gets 0 as its provider default.
     */
    var sortIndex: Int by delegateProviderFactory.getProvider(0)


    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents() = 0

    override fun provideSyncObjectVersionNumber(): Int {
        return 7
    }

}
