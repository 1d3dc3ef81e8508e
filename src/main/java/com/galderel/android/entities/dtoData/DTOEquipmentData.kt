/*
 * Holds the data of an equipment record as an abstract DTOSyncObject. Every field is a property
 * delegate handed out by one delegate provider factory built for this class, so reads and writes
 * go through those providers rather than through plain backing fields. When a parcel is restored,
 * readPersistentFromParcel turns the names of the six fields that hold other DTOs into typed
 * parcelable reads, and passes every other key to DTOSyncObject. It also reports a fixed sync
 * object version number and zero parcel content flags.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSerialNumber
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.inlines.KeyValueHolder
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOEquipmentData : DTOSyncObject {

    /**
     * Marked transient, so the JVM field holding the factory is left out of Java serialization and
     * of serializers that skip transient fields. Every property below takes its provider from this
     * instance, and declaration order ensures it is initialised before them.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOEquipmentData>()

    /**
     * Like each nullable field below, this one is stored through a delegate from
     * getNullableProvider instead of a backing field.
     */
    var businessPartner: DTOBusinessPartner? by delegateProviderFactory.getNullableProvider()

    var code: String? by delegateProviderFactory.getNullableProvider()

    var contact: DTOContact? by delegateProviderFactory.getNullableProvider()

    var item: DTOItem? by delegateProviderFactory.getNullableProvider()

    var manufacturerSerialNumber: String? by delegateProviderFactory.getNullableProvider()

    var name: String? by delegateProviderFactory.getNullableProvider()

    /**
     * Holds a full DTOEquipment reference, and readPersistentFromParcel reads it back as one.
     */
    var parentId: DTOEquipment? by delegateProviderFactory.getNullableProvider()

    var remarks: String? by delegateProviderFactory.getNullableProvider()

    var serialNumber: String? by delegateProviderFactory.getNullableProvider()

    var serialNumber2: DTOSerialNumber? by delegateProviderFactory.getNullableProvider()

    var type: String? by delegateProviderFactory.getNullableProvider()

    var globalUniqueId: String? by delegateProviderFactory.getNullableProvider()

    var status: String? by delegateProviderFactory.getNullableProvider()

    var nameTranslations: ILazyLoadingDtoList<KeyValueHolder>? by delegateProviderFactory.getNullableProvider()

    /**
     * This is the only non-null field, so its provider comes from getProvider, which is given
     * false, instead of from the nullable factory method.
     */
    var tool: Boolean by delegateProviderFactory.getProvider(false)

    var responsible: DTOPerson? by delegateProviderFactory.getNullableProvider()

    var objectCategory: String? by delegateProviderFactory.getNullableProvider()

    /**
     * All three constructors only forward to the matching DTOSyncObject constructor, so any setup
     * happens there.
     */
    constructor(): super() {}

    constructor(guid: String): super(guid) {}

    constructor(parcel: Parcel): super(parcel) {}

    // Reads a referenced DTO, using the typed API on Android 13+ and a safe cast before that
    @Suppress("DEPRECATION")
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        // The key is compared with field names, and each branch takes the class loader of the
        // expected DTO type so that class can be resolved. For example, if the entry read for key
        // "contact" holds a DTOItem, the pre-13 branch returns null, because as? yields null
        // instead of throwing.
        when (key) {
            "businessPartner" -> {
                val classLoader = DTOBusinessPartner::class.java.classLoader
                // TIRAMISU is API 33. The typed overload is used from there on, and the older
                // overload is deprecated, which is why the suppression annotation sits on the
                // method.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOBusinessPartner::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOBusinessPartner
                }
            }

            "contact" -> {
                val classLoader = DTOContact::class.java.classLoader
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOContact::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOContact
                }
            }

            "item" -> {
                val classLoader = DTOItem::class.java.classLoader
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOItem::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOItem
                }
            }

            "parentId" -> {
                val classLoader = DTOEquipment::class.java.classLoader
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOEquipment::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOEquipment
                }
            }

            "responsible" -> {
                val classLoader = DTOPerson::class.java.classLoader
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOPerson::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOPerson
                }
            }

            "serialNumber2" -> {
                val classLoader = DTOSerialNumber::class.java.classLoader
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOSerialNumber::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOSerialNumber
                }
            }

            else -> return super.readPersistentFromParcel(parcel, key)
        }
    }

    /**
     * Returns the constant 11 for every instance, whatever its field values.
     */
    override fun provideSyncObjectVersionNumber(): Int {
        return 11
    }

    /**
     * Zero tells the Parcelable framework that the parceled data has no special contents such as
     * file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
