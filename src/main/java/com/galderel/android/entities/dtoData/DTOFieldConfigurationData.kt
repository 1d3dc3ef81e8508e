/*
 * Abstract synced record describing one field of an object type: its name and type, length bounds,
 * whether it is required, and which type it references.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOFieldConfigurationData : DTOSyncObject {

    /**
     * Must stay above the delegated properties, which take their delegates from it while
     * initializing.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOFieldConfigurationData> = getDelegateProviderFactory()

    var code: String? by delegateProviderFactory.getNullableProvider()
    var fieldName: String? by delegateProviderFactory.getNullableProvider()
    var fieldType: String? by delegateProviderFactory.getNullableProvider()
    /**
     * Non-null Int and Boolean fields get a provider with a default (0 or false) instead of the
     * nullable provider.
     */
    var maxLength: Int by delegateProviderFactory.getProvider(0)
    var minLength: Int by delegateProviderFactory.getProvider(0)
    var objectType: String? by delegateProviderFactory.getNullableProvider()
    var objectVersion: Int by delegateProviderFactory.getProvider(0)
    var referencedObjectType: String? by delegateProviderFactory.getNullableProvider()
    var required: Boolean by delegateProviderFactory.getProvider(false)

    // region constructors
    constructor() : super()
    constructor(guid: String): super(guid)
    constructor(parcel: Parcel) : super(parcel)
    // endregion

    override fun describeContents(): Int = 0

    /**
     * Fixed per type; the expense-type record returns 11.
     */
    override fun provideSyncObjectVersionNumber(): Int = 10

}
