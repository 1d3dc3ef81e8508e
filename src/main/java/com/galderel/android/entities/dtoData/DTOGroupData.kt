/*
 * Defines a group's synced fields (name, parent group and type) as properties held through
 * delegate providers, and reads the parent back as a DTOGroup when the object is rebuilt from a
 * Parcel.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOGroup
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOGroupData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOGroupData>()

    override fun provideSyncObjectVersionNumber(): Int = 6

    var name: String? by delegateProviderFactory.getNullableProvider()
    var parent: DTOGroup? by delegateProviderFactory.getNullableProvider()
    var type: String? by delegateProviderFactory.getNullableProvider()

    constructor() : super()
    constructor(guid: String) : super(guid)

    // region Parcelable Implementation
    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int = 0

    // Custom Read Persistent
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? = when (key) {
        // Matches the key against the DTOGroup property's name, so renaming that property changes
        // which parcel key lands here.
        DTOGroup::parent.name -> {
            val classLoader = DTOGroup::class.java.classLoader
            // Older versions read untyped, and the safe cast gives null if the stored value is not
            // a DTOGroup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(classLoader, DTOGroup::class.java)
            } else {
                @Suppress("DEPRECATION")
                parcel.readParcelable<Parcelable>(classLoader) as? DTOGroup
            }
        }

        else -> super.readPersistentFromParcel(parcel, key)
    }
    // endregion
}
