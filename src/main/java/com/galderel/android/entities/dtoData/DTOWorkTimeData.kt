/*
 * Adds a work time task and a person to a time-tracking sync object, each held through a property
 * delegate. When a parcel is read, readPersistentFromParcel maps the keys "task" and "person" to
 * those types and hands every other key to the parent class.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOTimeRunnable
import com.galderel.android.entities.dto.DTOWorkTimeTask

abstract class DTOWorkTimeData : DTOTimeRunnable {
    
    /**
     * Transient so serializers honoring the JVM modifier skip the factory.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOWorkTimeData>()
    
    var task by delegateProviderFactory.getNullableProvider<DTOWorkTimeTask?>()
    
    var person by delegateProviderFactory.getNullableProvider<DTOPerson?>()
    
    constructor() : super()
    
    constructor(guid: String) : super(guid)
    
    constructor(parcel: Parcel) : super(parcel)
    
    /**
     * Returns the object stored under key, loaded with the target class's own class loader so the
     * DTO types resolve.
     */
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        return when (key) {
            "task" -> {
                // the typed readParcelable overload exists only from API 33 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOWorkTimeTask::class.java.classLoader, DTOWorkTimeTask::class.java)
                } else {
                    // The untyped read followed by a safe cast yields null when the parcel holds
                    // another Parcelable type.
                    parcel.readParcelable<Parcelable>(DTOWorkTimeTask::class.java.classLoader) as? DTOWorkTimeTask
                }
            }
            "person" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOPerson::class.java.classLoader, DTOPerson::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(DTOPerson::class.java.classLoader) as? DTOPerson
                }
            }
            else -> {
                super.readPersistentFromParcel(parcel, key)
            }
        }
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    override fun provideSyncObjectVersionNumber(): Int {
        return 10
    }
    
}
