/*
 * Holds the synced fields of a service assignment status, with every property read and written
 * through a nullable provider from a per-instance delegate factory. When restoring from a parcel,
 * readPersistentFromParcel reads the nested status definition itself and passes every other key to
 * the base class.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOServiceAssignmentStatusData : DTOSyncObject {
    /**
     * Declared above the delegated properties because their delegate expressions run in
     * declaration order and need this factory to be set already; being transient keeps it out of
     * serialized state.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOServiceAssignmentStatusData> = getDelegateProviderFactory()

    constructor()

    constructor(guid: String) : super(guid)

    var name: String? by delegateProviderFactory.getNullableProvider()
    var text: String? by delegateProviderFactory.getNullableProvider()
    var objectId: String? by delegateProviderFactory.getNullableProvider()
    var objectType: String? by delegateProviderFactory.getNullableProvider()
    var createDateTimeTimeZoneId: String? by delegateProviderFactory.getNullableProvider()
    var serviceAssignmentStatusDefinition: DTOServiceAssignmentStatusDefinition? by delegateProviderFactory.getNullableProvider()

    override fun provideSyncObjectVersionNumber(): Int = 10

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int = 0

    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        return when (key) {
            "serviceAssignmentStatusDefinition" -> {
                // The definition class's own loader lets the parcel find that class. The older
                // branch uses a safe cast, so a parcelable of some other type gives null instead
                // of throwing.
                val classLoader = DTOServiceAssignmentStatusDefinition::class.java.classLoader
                // the type-safe overload exists from API 33 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOServiceAssignmentStatusDefinition::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOServiceAssignmentStatusDefinition
                }
            }

            else -> super.readPersistentFromParcel(parcel, key)
        }
    }
}
