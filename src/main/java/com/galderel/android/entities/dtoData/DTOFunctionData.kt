/*
 * Abstract synced description of a function, holding its body, name, return type, parameter type
 * and name lists, and an embedded flag through delegate providers from the DTOSyncObject factory.
 * Its constructors pass straight to DTOSyncObject, including the one that restores from a Parcel.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOFunctionData : DTOSyncObject {

    /**
     * Transient keeps the factory out of JVM serialization; it is declared first because the
     * delegates below are created from it during initialization.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOFunctionData>()

    var body: String? by delegateProviderFactory.getNullableProvider()
    var description: String? by delegateProviderFactory.getNullableProvider()
    var embedded: Boolean by delegateProviderFactory.getProvider(false)
    var name: String? by delegateProviderFactory.getNullableProvider()
    var parameterTypes: List<String>? by delegateProviderFactory.getNullableProvider()
    var parameterNames: List<String>? by delegateProviderFactory.getNullableProvider()
    var returnType: String? by delegateProviderFactory.getNullableProvider()

    //region Constructors

    constructor() : super()
    constructor(parcel: Parcel) : super(parcel)
    constructor(guid: String) : super(guid)

    //endregion

    override fun provideSyncObjectVersionNumber(): Int = 10
    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

}
