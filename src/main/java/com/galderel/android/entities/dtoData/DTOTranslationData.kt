/*
 * Abstract synced translation record whose four nullable text fields are all backed by delegates
 * from the parent's provider factory and which reports a fixed sync version.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject

//region DTOTranslationData
abstract class DTOTranslationData : DTOSyncObject {
    constructor() : super()
    constructor(parcel: Parcel) : super(parcel)
    constructor(guid: String) : super(guid)

    /**
     * Marked transient so serialization skips it. It must stay declared above the delegated
     * properties, because initializers run in declaration order and the delegates are created from
     * it.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOTranslationData>()

    var code: String? by delegateProviderFactory.getNullableProvider()
    var key: String? by delegateProviderFactory.getNullableProvider()
    var language: String? by delegateProviderFactory.getNullableProvider()
    var value: String? by delegateProviderFactory.getNullableProvider()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Constant sync version that every translation subclass reports.
     */
    override fun provideSyncObjectVersionNumber(): Int {
        return 10
    }
}
//endregion
