/*
 * An abstract, parcelable sync record for a state, with a code, a name and a country. Its
 * properties keep their values through delegates from a provider factory that the subclass
 * supplies. readPersistentFromParcel reads the country key itself and passes every other key to
 * the superclass.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOCountry
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOStateData : DTOSyncObject {
    /**
     * This must be initialized before the delegated properties below, because they take their
     * providers from it and Kotlin runs initializers in declaration order.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOStateData> = getDelegateProviderFactory()

    var code: String? by delegateProviderFactory.getNullableProvider()

    var name: String? by delegateProviderFactory.getNullableProvider()

    var country: DTOCountry? by delegateProviderFactory.getNullableProvider()

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun provideSyncObjectVersionNumber(): Int = 10

    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? =
        if (key == "country") {
            val classLoader = DTOCountry::class.java.classLoader
            // API 33 and later use the typed overload. Older versions use the untyped one with a
            // safe cast, so a parcelable of another type becomes null.
            val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(classLoader, DTOCountry::class.java)
            } else {
                parcel.readParcelable<Parcelable>(classLoader) as? DTOCountry
            }
            parcelable as Persistent?
        } else super.readPersistentFromParcel(parcel, key)

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0
}
