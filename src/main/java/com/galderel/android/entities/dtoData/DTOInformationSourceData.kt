/*
 * Abstract sync object carrying an optional code and description and an integer sort order that
 * defaults to 0. Each property is delegated to a provider created by the factory that
 * getDelegateProviderFactory returns, and the constructors only pass through to DTOSyncObject.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import kotlin.jvm.Transient

abstract class DTOInformationSourceData : DTOSyncObject {

    /**
     * This is declared before the delegated properties because Kotlin runs initializers in
     * declaration order. The providers below are built from this factory during construction, so
     * it must already be set. Transient keeps it out of JVM serialization.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOInformationSourceData> = getDelegateProviderFactory()

    var code by delegateProviderFactory.getNullableProvider<String?>()

    var description by delegateProviderFactory.getNullableProvider<String?>()

    var sort by delegateProviderFactory.getProvider<Int>(0)

    constructor()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int = 0

    override fun provideSyncObjectVersionNumber(): Int = 6
}
