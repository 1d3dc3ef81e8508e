/*
 * Abstract data layer for a project phase sync object, declaring five nullable properties whose
 * storage is delegated to providers from a factory built for this class. Parent phase and project
 * are object references, so readPersistentFromParcel restores them by key from a Parcel, and every
 * other key is left to DTOSyncObject.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOProject
import com.galderel.android.entities.dto.DTOProjectPhase
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOProjectPhaseData : DTOSyncObject {

    constructor()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Initialized before the delegated properties below because property initializers run in
     * declaration order. Declared after them, they would see an unset factory.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOProjectPhaseData>()

    var code: String? by delegateProviderFactory.getNullableProvider()

    var name: String? by delegateProviderFactory.getNullableProvider()

    var parent: DTOProjectPhase? by delegateProviderFactory.getNullableProvider()

    var project: DTOProject? by delegateProviderFactory.getNullableProvider()

    var projectPhaseType: String? by delegateProviderFactory.getNullableProvider()

    override fun provideSyncObjectVersionNumber(): Int {
        return 10
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Picks a reader by key. From API 33, the typed overload checks the class; on older versions,
     * the untyped read plus safe cast gives null if the stored object is not a DTOProjectPhase or
     * DTOProject.
     */
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        return when {
            "parent" == key ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOProjectPhase::class.java.classLoader, DTOProjectPhase::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(DTOProjectPhase::class.java.classLoader) as? DTOProjectPhase
                }
            "project" == key ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOProject::class.java.classLoader, DTOProject::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(DTOProject::class.java.classLoader) as? DTOProject
                }
            else -> super.readPersistentFromParcel(parcel, key)
        }
    }
}
