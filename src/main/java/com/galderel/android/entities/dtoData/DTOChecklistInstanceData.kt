/*
 * Defines an abstract, synchronizable checklist instance whose properties are stored through
 * delegates from a shared provider factory rather than in backing fields. When it is restored from
 * a Parcel, each persistent key is routed: the template, business partner and responsible person
 * keys are read as typed parcelables, and all other keys fall back to the superclass.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOChecklistTemplate
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOChecklistInstanceData : DTOSyncObject {

    /**
     * Transient keeps the factory out of JVM serialization, and every property below is delegated
     * through it.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOChecklistInstanceData>()

    var checklistId: String? by delegateProviderFactory.getNullableProvider()
    /**
     * Unlike the nullable properties, closed, version, mandatory and dataVersion get non-null
     * defaults of false or 0 from getProvider.
     */
    var closed by delegateProviderFactory.getProvider(false)
    var content: String? by delegateProviderFactory.getNullableProvider()
    var objectId: String? by delegateProviderFactory.getNullableProvider()
    var objectType: String? by delegateProviderFactory.getNullableProvider()
    var responsiblePerson: DTOPerson? by delegateProviderFactory.getNullableProvider()
    var template: DTOChecklistTemplate? by delegateProviderFactory.getNullableProvider()
    var version by delegateProviderFactory.getProvider(0)
    var language: String? by delegateProviderFactory.getNullableProvider()
    var mandatory by delegateProviderFactory.getProvider(false)
    var description: String? by delegateProviderFactory.getNullableProvider()
    var dataVersion by delegateProviderFactory.getProvider(0)
    var businessPartner by delegateProviderFactory.getNullableProvider<DTOBusinessPartner?>()

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int = 0

    /**
     * Reports a constant version number for this sync object type.
     */
    override fun provideSyncObjectVersionNumber(): Int = 12

    @Suppress("UNCHECKED_CAST")
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        return when (key) {
            "template" -> when {
                // From Android 13 onward, the overload that takes a class returns the typed object
                // directly, so no cast is needed.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                    parcel.readParcelable(DTOChecklistTemplate::class.java.classLoader, DTOChecklistTemplate::class.java)
                }

                else -> {
                    // Older releases have only the untyped read, so the safe cast gives null if
                    // the parcel holds some other Parcelable instead of throwing.
                    parcel.readParcelable<Parcelable?>(DTOChecklistTemplate::class.java.classLoader) as? DTOChecklistTemplate
                }
            }

            "businessPartner" -> when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                    parcel.readParcelable(DTOBusinessPartner::class.java.classLoader, DTOBusinessPartner::class.java)
                }

                else -> {
                    parcel.readParcelable<Parcelable?>(DTOBusinessPartner::class.java.classLoader) as? DTOBusinessPartner
                }
            }

            "responsiblePerson" -> when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                    parcel.readParcelable(DTOPerson::class.java.classLoader, DTOPerson::class.java)
                }

                else -> {
                    parcel.readParcelable<Parcelable?>(DTOPerson::class.java.classLoader) as? DTOPerson
                }
            }

            else -> {
                // Any key not handled above is passed to the superclass, which keeps reading keys
                // it defines.
                super.readPersistentFromParcel(parcel, key)
            }
        }
    }
}
