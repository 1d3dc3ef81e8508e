/*
 * Abstract base for a synced sub-task whose five nullable properties are stored through delegates
 * from a factory supplied by the superclass. When the object is rebuilt from a Parcel, the "task"
 * key is decoded as a DTOTimeTask and every other key is passed to the superclass.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTimeTask
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOTimeSubTaskData : DTOSyncObject {

    /**
     * Declared above the properties so it is already set when their delegates are created in
     * declaration order; marked transient so JVM serialization skips it.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOTimeSubTaskData> =
            getDelegateProviderFactory()

    var code: String? by delegateProviderFactory.getNullableProvider()
    var name: String? by delegateProviderFactory.getNullableProvider()
    var objectId: String? by delegateProviderFactory.getNullableProvider()
    var objectType: String? by delegateProviderFactory.getNullableProvider()
    var task: DTOTimeTask? by delegateProviderFactory.getNullableProvider()

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        return if ("task" == key) {
            val classLoader = DTOTimeTask::class.java.classLoader
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(classLoader, DTOTimeTask::class.java)
            } else {
                // Older APIs only offer the untyped read, and as? yields null instead of throwing
                // when the value is not a DTOTimeTask.
                val objectAtTop = parcel.readParcelable<Parcelable>(classLoader)
                objectAtTop as? DTOTimeTask
            }
        } else {
            super.readPersistentFromParcel(parcel, key)
        }
    }

    override fun describeContents() = 0

    override fun provideSyncObjectVersionNumber() = 6
}
