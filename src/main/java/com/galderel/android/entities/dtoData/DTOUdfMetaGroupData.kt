/*
 * Abstract sync-object base holding a group's name, title, its DTOUdfMeta list and title
 * translations. Each is a nullable delegated property backed by the provider factory, and the
 * object can be built empty, from a guid or from a Parcel.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.dto.inlines.KeyValueHolder

abstract class DTOUdfMetaGroupData : DTOSyncObject {

    /**
     * Marked transient so the JVM field holding the factory is left out of Java serialization,
     * while every delegated property below still reads and writes through it.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOUdfMetaGroupData>()

    var name: String? by delegateProviderFactory.getNullableProvider()

    var title: String? by delegateProviderFactory.getNullableProvider()

    var udfMetas: ILazyLoadingDtoList<DTOUdfMeta>? by delegateProviderFactory.getNullableProvider()

    var titleTranslations: ILazyLoadingDtoList<KeyValueHolder>? by delegateProviderFactory.getNullableProvider()

    constructor()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int = 0

    override fun provideSyncObjectVersionNumber(): Int = 8
}
