/*
 * Abstract base for defect sync objects that keeps location, type, incident and cause values in
 * property delegates from one factory. When the object is rebuilt from a Parcel, the parent's
 * key-based reading is extended so that the "incident" entry is read back as a DTOIncident.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.dto.DTOIncident
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTODefectData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTODefectData>()

    var locationCode: String? by delegateProviderFactory.getNullableProvider()
    var locationCodeGroup: String? by delegateProviderFactory.getNullableProvider()
    var locationDescription: String? by delegateProviderFactory.getNullableProvider()
    var locationText: String? by delegateProviderFactory.getNullableProvider()
    var typeCode: String? by delegateProviderFactory.getNullableProvider()
    var typeCodeGroup: String? by delegateProviderFactory.getNullableProvider()
    var typeDescription: String? by delegateProviderFactory.getNullableProvider()
    var typeText: String? by delegateProviderFactory.getNullableProvider()
    /**
     * The only property with a key-specific parcel read in this class, handled in
     * readPersistentFromParcel.
     */
    var incident: DTOIncident? by delegateProviderFactory.getNullableProvider()
    var causes: InlineContainer? by delegateProviderFactory.getNullableProvider()

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Gets a property key while reading a Parcel; "incident" is read with DTOIncident's class
     * loader, and every other key goes to the DTOSyncObject implementation.
     */
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        return when (key) {
            "incident" -> {
                val classLoader = DTOIncident::class.java.classLoader
                // From API 33 the typed readParcelable overload is used; older versions fall back
                // to the untyped call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOIncident::class.java)
                } else {
                    // The safe cast returns null instead of throwing when the parcel holds a
                    // Parcelable of another type.
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOIncident
                }
            }

            else -> super.readPersistentFromParcel(parcel, key)
        }
    }

    /**
     * Reports 8 as this type's sync object version number.
     */
    override fun provideSyncObjectVersionNumber(): Int = 8

    override fun describeContents(): Int = 0
}
