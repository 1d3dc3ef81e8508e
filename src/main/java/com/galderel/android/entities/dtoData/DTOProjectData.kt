/*
 * Defines an abstract synced project record with eight nullable properties, all stored through
 * delegates from one provider factory. For Parcel restoring, readPersistentFromParcel handles the
 * four keys that hold nested persistent objects with typed reads. Every other key goes to the
 * superclass.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOProjectData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOProjectData> = getDelegateProviderFactory()

    var businessPartner: DTOBusinessPartner? by delegateProviderFactory.getNullableProvider()
    var code: String? by delegateProviderFactory.getNullableProvider()
    var contact: DTOContact? by delegateProviderFactory.getNullableProvider()
    var description: String? by delegateProviderFactory.getNullableProvider()
    var equipment: DTOEquipment? by delegateProviderFactory.getNullableProvider()
    var projectType: String? by delegateProviderFactory.getNullableProvider()
    var responsible: DTOPerson? by delegateProviderFactory.getNullableProvider()
    var subject: String? by delegateProviderFactory.getNullableProvider()

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Returns a constant 10 as this class's sync object version.
     */
    override fun provideSyncObjectVersionNumber(): Int = 10

    /**
     * Zero means the parcelled form carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    @Suppress("DEPRECATION")
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        // Keys match property names. Any key not listed here, including a new property holding a
        // Persistent object, falls through to the superclass.
        when (key) {
            "businessPartner" -> {
                // On API 33 and later, the class-typed readParcelable overload checks the type.
                // Older versions use the deprecated overload with a safe cast, which yields null
                // rather than throwing when the value has another type.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOBusinessPartner::class.java.classLoader, DTOBusinessPartner::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(DTOBusinessPartner::class.java.classLoader) as? DTOBusinessPartner
                }
            }

            "contact" -> {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOContact::class.java.classLoader, DTOContact::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(DTOContact::class.java.classLoader) as? DTOContact
                }
            }

            "equipment" -> {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOEquipment::class.java.classLoader, DTOEquipment::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(DTOEquipment::class.java.classLoader) as? DTOEquipment
                }
            }

            "responsible" -> {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOPerson::class.java.classLoader, DTOPerson::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(DTOPerson::class.java.classLoader) as? DTOPerson
                }
            }

            else -> return super.readPersistentFromParcel(parcel, key)
        }
    }
}
