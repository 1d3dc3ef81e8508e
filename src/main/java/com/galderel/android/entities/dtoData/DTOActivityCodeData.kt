/*
 * Holds the data of an activity code and stores every property through a delegate taken from a
 * per-instance factory instead of a plain backing field. The factory is built in a field
 * initializer, and Kotlin runs initializers in declaration order, so it must stay above the
 * delegated properties that ask it for providers. When reading from a Parcel, the
 * parentActivityCode key is decoded as a DTOActivityCode; every other key goes to the parent
 * class.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOActivityCode
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOActivityCodeData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOActivityCodeData> =
        getDelegateProviderFactory()

    var code: String? by delegateProviderFactory.getNullableProvider()
    var description: String? by delegateProviderFactory.getNullableProvider()
    var longDescription: String? by delegateProviderFactory.getNullableProvider()
    var items: ILazyLoadingDtoList<DTOItem>? by delegateProviderFactory.getNullableProvider()
    /**
     * level is a non-null Int, so it uses the non-null provider with 0 passed in.
     */
    var level: Int by delegateProviderFactory.getProvider(0)
    var parentActivityCode: DTOActivityCode? by delegateProviderFactory.getNullableProvider()
    var value: String? by delegateProviderFactory.getNullableProvider()

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel): super(parcel)

    override fun describeContents(): Int = 0

    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        return if (key == "parentActivityCode") {
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(
                    DTOActivityCode::class.java.classLoader,
                    DTOActivityCode::class.java
                )
            } else {
                parcel.readParcelable(DTOActivityCode::class.java.classLoader) as? DTOActivityCode
            }) as? Persistent
        } else {
            super.readPersistentFromParcel(parcel, key)
        }
    }

    override fun provideSyncObjectVersionNumber(): Int = 11
}
