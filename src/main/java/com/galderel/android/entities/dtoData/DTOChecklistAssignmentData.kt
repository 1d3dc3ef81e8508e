/*
 * Declares the fields of a checklist assignment sync object, each backed by a delegate from one
 * shared factory, and rebuilds its two nested Persistent objects when read from a Parcel. The
 * factory field comes first so every delegated property can get its provider from it.
 * readPersistentFromParcel handles the responsiblePerson and template keys and passes any other
 * key to DTOSyncObject.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOChecklistTemplate
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOChecklistAssignmentData : DTOSyncObject {

    /**
     * Declared before the delegated properties because Kotlin runs property initializers in order;
     * if it were placed below them, the delegates would read an uninitialized factory. Transient
     * keeps it out of Java serialization.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOChecklistAssignmentData> = getDelegateProviderFactory()

    var choosable: Boolean by delegateProviderFactory.getProvider(true)
    var defaultLanguage: String? by delegateProviderFactory.getNullableProvider()
    var predefined: Boolean by delegateProviderFactory.getProvider(true)
    var objectId: String? by delegateProviderFactory.getNullableProvider()
    var objectType: String? by delegateProviderFactory.getNullableProvider()
    var required: Boolean by delegateProviderFactory.getProvider(false)
    var responsiblePerson: DTOPerson? by delegateProviderFactory.getNullableProvider()
    var template: DTOChecklistTemplate? by delegateProviderFactory.getNullableProvider()

    constructor()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    // API 33 added a type-checked readParcelable overload; older versions read untyped and cast safely
    @Suppress("DEPRECATION")
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? = when (key) {
        "responsiblePerson" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the typed overload checks the class and returns a DTOPerson or
            // null.
            parcel.readParcelable(DTOPerson::class.java.classLoader, DTOPerson::class.java)
        } else {
            // The as? cast turns a parcelable of any other type into null instead of throwing
            // ClassCastException.
            parcel.readParcelable<Parcelable>(DTOPerson::class.java.classLoader) as? DTOPerson
        }
        "template" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(DTOChecklistTemplate::class.java.classLoader, DTOChecklistTemplate::class.java)
        } else {
            parcel.readParcelable<Parcelable>(DTOChecklistTemplate::class.java.classLoader) as? DTOChecklistTemplate
        }
        else -> super.readPersistentFromParcel(parcel, key)
    }

    override fun provideSyncObjectVersionNumber(): Int = 7

    /**
     * Zero tells Parcel that no file descriptors are written.
     */
    override fun describeContents(): Int = 0
}
