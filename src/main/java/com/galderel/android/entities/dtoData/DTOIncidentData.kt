/*
 * Holds the shared fields of an incident sync object: linked business partner, contact and
 * equipment records, several time values each paired with an Int time-zone field, and text, flag
 * and number details. Every property reads and writes through a delegate obtained from one
 * per-instance provider factory rather than through its own backing field. When a Parcel is read,
 * readPersistentFromParcel rebuilds the three linked records by property name and hands any other
 * key to the superclass.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOIncidentData : DTOSyncObject {

    /**
     * The delegated properties below take their providers from this factory while the object is
     * built, so it must be declared before them; moved lower, it would not yet be set when they
     * initialize. Transient keeps it out of Java serialization.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOIncidentData>()

    constructor() : super()

    constructor(guid: String): super(guid)

    constructor(parcel: Parcel) : super(parcel)

    var businessPartner: DTOBusinessPartner? by delegateProviderFactory.getNullableProvider()

    var contact: DTOContact? by delegateProviderFactory.getNullableProvider()

    /**
     * Time values default to 0L, and each pairs with an Int zone field of the same stem, such as
     * endToTimeZone, which defaults to 0.
     */
    var endTo by delegateProviderFactory.getProvider(0L)

    var endToTimeZone by delegateProviderFactory.getProvider(0)

    var equipment: DTOEquipment? by delegateProviderFactory.getNullableProvider()

    var malfunctionFrom by delegateProviderFactory.getProvider(0L)

    var malfunctionFromTimeZone by delegateProviderFactory.getProvider(0)

    var malfunctionTo by delegateProviderFactory.getProvider(0L)

    var malfunctionToTimeZone by delegateProviderFactory.getProvider(0)

    var responsible by delegateProviderFactory.getNullableProvider<String?>()

    var startFrom by delegateProviderFactory.getProvider(0L)

    var startFromTimeZone by delegateProviderFactory.getProvider(0)

    var subject by delegateProviderFactory.getNullableProvider<String?>()

    var type by delegateProviderFactory.getNullableProvider<String?>()

    var breakdown by delegateProviderFactory.getProvider(false)

    var code by delegateProviderFactory.getNullableProvider<String?>()

    var codeGroup by delegateProviderFactory.getNullableProvider<String?>()

    var description by delegateProviderFactory.getNullableProvider<String?>()

    var purchaseOrderDate by delegateProviderFactory.getProvider(0L)

    var purchaseOrderDateZone by delegateProviderFactory.getProvider(0)

    var purchaseOrderNo by delegateProviderFactory.getNullableProvider<String?>()

    var priority by delegateProviderFactory.getProvider(0L)

    /**
     * Keys are property names, so the key for equipment is the string "equipment"; a renamed
     * property changes its key.
     */
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        return when(key){
            DTOIncidentData::equipment.name -> {
                // From API 33 the class-typed readParcelable is used. Older versions use the
                // untyped overload with a safe cast, which yields null if the stored object is not
                // of the expected type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOEquipment::class.java.classLoader, DTOEquipment::class.java)
                } else {
                    parcel.readParcelable<DTOEquipment>(DTOEquipment::class.java.classLoader) as? DTOEquipment
                }
            }
            DTOIncidentData::contact.name -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOContact::class.java.classLoader, DTOContact::class.java)
                } else {
                    parcel.readParcelable<DTOContact>(DTOContact::class.java.classLoader) as? DTOContact
                }
            }
            DTOIncidentData::businessPartner.name -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOBusinessPartner::class.java.classLoader, DTOBusinessPartner::class.java)
                } else {
                    parcel.readParcelable<DTOBusinessPartner>(DTOBusinessPartner::class.java.classLoader) as? DTOBusinessPartner
                }
            }
            else -> super.readPersistentFromParcel(parcel, key)
        }
    }

    override fun provideSyncObjectVersionNumber(): Int {
        return 10
    }

    /**
     * Returns 0 because, under the Parcelable contract, these contents carry no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
