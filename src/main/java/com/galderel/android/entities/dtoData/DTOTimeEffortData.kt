/*
 * Base for time-effort sync records. Its five nullable properties are stored through delegates
 * from one provider factory. When a record is rebuilt from a Parcel, the subTask and task keys are
 * read as nested parcelables, and every other key falls back to the superclass.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOTimeRunnable
import com.galderel.android.entities.dto.DTOTimeSubTask
import com.galderel.android.entities.dto.DTOTimeTask

abstract class DTOTimeEffortData : DTOTimeRunnable {

    /**
     * Marked transient so the JVM field holding the factory is left out of serialization of the
     * record.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOTimeEffortData>()

    var internalRemarks: String? by delegateProviderFactory.getNullableProvider()

    var objectId: String? by delegateProviderFactory.getNullableProvider()

    var objectType: String? by delegateProviderFactory.getNullableProvider()

    var subTask: DTOTimeSubTask? by delegateProviderFactory.getNullableProvider()

    var task: DTOTimeTask? by delegateProviderFactory.getNullableProvider()

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Sync object version for effort records; project records report 6.
     */
    override fun provideSyncObjectVersionNumber(): Int {
        return 11
    }

    /**
     * Called once for each key while restoring from a Parcel; each branch reads one nested object
     * using its own class's loader.
     */
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        when (key) {
            "subTask" -> {
                val classLoader = DTOTimeSubTask::class.java.classLoader
                // From API 33 the typed overload is used. Older releases use the untyped call with
                // a safe cast, so an object of another type becomes null instead of throwing.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOTimeSubTask::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOTimeSubTask
                }
            }
            "task" -> {
                val classLoader = DTOTimeTask::class.java.classLoader
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOTimeTask::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOTimeTask
                }
            }
            else -> {
                // Any key other than subTask or task is handled by the superclass.
                return super.readPersistentFromParcel(parcel, key)
            }
        }
    }
}
