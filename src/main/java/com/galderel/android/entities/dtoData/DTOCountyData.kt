/*
 * Describes a synced county record with nullable code and name and a reference to a state object,
 * all backed by delegates from the base-class provider factory. When reading from a Parcel, the
 * "state" key is read here as a DTOState, and other keys go to the base class.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOState
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOCountyData : DTOSyncObject {

    /**
     * Keep this above the delegated properties, which read it while the instance is being
     * initialized.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOCountyData> = getDelegateProviderFactory()

    var code: String? by delegateProviderFactory.getNullableProvider()

    var name: String? by delegateProviderFactory.getNullableProvider()

    var state: DTOState? by delegateProviderFactory.getNullableProvider()

    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        return when (key) {
            "state" -> {
                val classLoader = DTOState::class.java.classLoader
                // the typed readParcelable overload exists from API 33 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOState::class.java)
                } else {
                    // Before API 33 the value is read untyped and safe-cast, so anything that is
                    // not a DTOState becomes null.
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOState
                }
            }
            else -> super.readPersistentFromParcel(parcel, key)
        }
    }

    override fun provideSyncObjectVersionNumber(): Int = 10

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int = 0
}
