/*
 * Abstract sync-object base for activity feedback: it references an activity and equipment, holds
 * a lazy list of activity codes, and carries text fields and an internal flag that defaults to
 * false, all delegated through this type's provider factory. When the object is rebuilt from a
 * parcel, readPersistentFromParcel is called per property key and decides the concrete class for
 * the two nested references.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOActivityCode
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOActivityFeedbackData : DTOSyncObject {

    /**
     * Transient, so the delegate helper is excluded from Java serialization.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOActivityFeedbackData>()

    var activity: DTOActivity? by delegateProviderFactory.getNullableProvider()
    var activityCodes: ILazyLoadingDtoList<DTOActivityCode>? by delegateProviderFactory.getNullableProvider()
    var composedCode: String? by delegateProviderFactory.getNullableProvider()
    var equipment: DTOEquipment? by delegateProviderFactory.getNullableProvider()
    var externalText: String? by delegateProviderFactory.getNullableProvider()
    var internal: Boolean by delegateProviderFactory.getProvider(false)
    var internalRemarks: String? by delegateProviderFactory.getNullableProvider()

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    @Suppress("DEPRECATION")
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        return if (key == "activity") {
            // On API 33 and later the class-typed overload is used, while older levels fall back
            // to the deprecated untyped call, hence the suppression.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(DTOActivity::class.java.classLoader, DTOActivity::class.java)
            } else {
                // The safe cast returns null instead of throwing when the read object is null or
                // of another type.
                parcel.readParcelable<Parcelable?>(DTOActivity::class.java.classLoader) as? DTOActivity?
            }
        } else if (key == "equipment") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(DTOEquipment::class.java.classLoader, DTOEquipment::class.java)
            } else {
                parcel.readParcelable<Parcelable?>(DTOEquipment::class.java.classLoader) as? DTOEquipment?
            }
        } else {
            // Every other key is handled by the superclass implementation.
            super.readPersistentFromParcel(parcel, key)
        }
    }

    override fun describeContents(): Int = 0
    override fun provideSyncObjectVersionNumber(): Int = 6
}
