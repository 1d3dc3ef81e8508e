/*
 * Abstract sync-object base that holds a nullable code string, an internal flag defaulting to
 * false and an optional translations container. Each property is backed by a delegate from the
 * factory obtained for this type, and it reports sync object version 6.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOActivityComposedCodeData : DTOSyncObject {

    /**
     * Marked transient so this helper field is kept out of Java serialization.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOActivityComposedCodeData>()

    var code: String? by delegateProviderFactory.getNullableProvider()
    var internal: Boolean by delegateProviderFactory.getProvider(false)
    var textTranslations: InlineContainer? by delegateProviderFactory.getNullableProvider()

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int = 0
    override fun provideSyncObjectVersionNumber(): Int =
        6
}
