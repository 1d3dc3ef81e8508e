/*
 * Holds an ERP error record as a sync object: the action, object and client it concerned, its code
 * and message, and when and by whom it was raised and resolved. Each field is backed by the
 * delegate factory. The two dates default to 0L and their time-zone values to 0. When restored
 * from a Parcel, the two person keys are read here as DTOPerson, and every other key goes to the
 * superclass.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOERPErrorData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOERPErrorData>()

    var actionType by delegateProviderFactory.getNullableProvider<String?>()
    var clientIdentifier by delegateProviderFactory.getNullableProvider<String?>()
    var errorCode by delegateProviderFactory.getNullableProvider<String?>()
    var errorDate by delegateProviderFactory.getProvider(0L)
    var errorDateTimeZone by delegateProviderFactory.getProvider(0)
    var errorMessage by delegateProviderFactory.getNullableProvider<String?>()
    var objectId by delegateProviderFactory.getNullableProvider<String?>()
    var objectType by delegateProviderFactory.getNullableProvider<String?>()
    var person by delegateProviderFactory.getNullableProvider<DTOPerson?>()
    var resolveDate by delegateProviderFactory.getProvider(0L)
    var resolveDateTimeZone by delegateProviderFactory.getProvider(0)
    var resolvePerson by delegateProviderFactory.getNullableProvider<DTOPerson?>()


    constructor() : super()
    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun provideSyncObjectVersionNumber(): Int {
        return 6
    }

    /**
     * Called once per persistent key, so both person keys share one reader and any unmatched key
     * falls through to the base class.
     */
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        return when {
            key == "person" ->
                readPersonFromParcel(parcel)

            key == "resolvePerson" ->
                readPersonFromParcel(parcel)

            else -> super.readPersistentFromParcel(parcel, key)
        }
    }

    // Uses the typed Parcel API from SDK 33 on, otherwise the older untyped call with a type check.
    @Suppress("DEPRECATION")
    private fun readPersonFromParcel(parcel: Parcel): DTOPerson? {
        // DTOPerson's own class loader is passed so the parcel can instantiate that class.
        val classLoader = DTOPerson::class.java.classLoader
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(classLoader, DTOPerson::class.java)
        } else {
            // as? gives null, not an exception, when the stored parcelable is not a DTOPerson.
            parcel.readParcelable<Parcelable>(classLoader) as? DTOPerson
        }
    }

    /**
     * Returns 0, meaning the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int = 0
}
