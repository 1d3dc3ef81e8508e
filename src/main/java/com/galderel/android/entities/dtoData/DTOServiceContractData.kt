/*
 * Holds a service contract's fields as a sync object. Every property is stored through a delegate
 * from a provider factory, not in a backing field. The factory is fetched once per instance, and
 * each property asks it for either a nullable delegate or one with a default.
 * readPersistentFromParcel reads the three entity-typed keys with readParcelableCompat, which
 * picks the Parcel API by Android version.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOServiceContractData : DTOSyncObject {
    override fun provideSyncObjectVersionNumber(): Int = 11

    /**
     * Initializers run in declaration order, so this field must stay above the delegated
     * properties. Each of them calls the factory while the object is being built.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOServiceContractData> = getDelegateProviderFactory()

    //region properties
    var businessPartner: DTOBusinessPartner? by delegateProviderFactory.getNullableProvider()
    var code: String? by delegateProviderFactory.getNullableProvider()
    var contact: DTOContact? by delegateProviderFactory.getNullableProvider()
    var contractType: String? by delegateProviderFactory.getNullableProvider()
    var description: String? by delegateProviderFactory.getNullableProvider()
    /**
     * Each non-null property takes its type from the default it passes: 0L gives Long, 0 gives
     * Int, false gives Boolean and 0.0 gives Double.
     */
    var endDate by delegateProviderFactory.getProvider(0L)
    var endDateTimeZone by delegateProviderFactory.getProvider(0)
    var includeEffort by delegateProviderFactory.getProvider(false)
    var includeMaterial by delegateProviderFactory.getProvider(false)
    var includeMileage by delegateProviderFactory.getProvider(false)
    var owner: DTOPerson? by delegateProviderFactory.getNullableProvider()
    var remarks: String? by delegateProviderFactory.getNullableProvider()
    var resolutionTime by delegateProviderFactory.getProvider(0.0)
    var responseTime by delegateProviderFactory.getProvider(0.0)
    var serviceType: String? by delegateProviderFactory.getNullableProvider()
    var startDate by delegateProviderFactory.getProvider(0L)
    var startDateTimeZone by delegateProviderFactory.getProvider(0)
    var status: String? by delegateProviderFactory.getNullableProvider()
    var terminationDate by delegateProviderFactory.getProvider(0L)
    var terminationDateTimeZone by delegateProviderFactory.getProvider(0)
    var frequency: String? by delegateProviderFactory.getNullableProvider()
    var includeExpense by delegateProviderFactory.getProvider(false)
    var recurrenceStartDate by delegateProviderFactory.getProvider(0L)
    var recurrenceEndDate by delegateProviderFactory.getProvider(0L)
    //endregion

    constructor() : super() {
    }

    constructor(guid: String) : super(guid) {
    }

    constructor(parcel: Parcel) : super(parcel) {
    }

    /**
     * Each entity key is read with its own concrete class, so that class's loader is used. Any
     * other key is handed to the superclass.
     */
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        return when (key) {
            "businessPartner" -> parcel.readParcelableCompat<DTOBusinessPartner>()
            "owner" -> parcel.readParcelableCompat<DTOPerson>()
            "contact" -> parcel.readParcelableCompat<DTOContact>()
            else -> super.readPersistentFromParcel(parcel, key)
        }
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}

// Uses the typed Parcel API on Android 13+ and falls back to a checked cast on older versions.
private inline fun <reified T : Parcelable> Parcel.readParcelableCompat(): T? {
    // The loader of T lets the parcel create instances of that class.
    val classLoader = T::class.java.classLoader
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        readParcelable(classLoader, T::class.java)
    } else {
        // On older versions a parcelable of another type makes the safe cast give null rather than
        // throw.
        @Suppress("DEPRECATION")
        readParcelable<Parcelable>(classLoader) as? T
    }
}
