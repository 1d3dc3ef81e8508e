/*
 * Abstract sync object for an item category, with an optional code, a name and a parent
 * DTOItemCategory reference, all delegated to providers from the shared factory. It overrides
 * parcel reading so that the parent reference is restored as a Parcelable DTOItemCategory, while
 * every other persistent key is left to the superclass. It reports sync object version 5.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOItemCategory
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import kotlin.jvm.Transient

abstract class DTOItemCategoryData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOItemCategoryData> = getDelegateProviderFactory()

    var code by delegateProviderFactory.getNullableProvider<String?>()
    var name by delegateProviderFactory.getNullableProvider<String?>()
    var parentCategory by delegateProviderFactory.getNullableProvider<DTOItemCategory?>()

    constructor()

    constructor(guid: String) : super(guid)
    constructor(parcel: Parcel) : super(parcel)

    @Suppress("DEPRECATION")
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        // The key matches the parentCategory property name. Only that key gets special handling,
        // and all others fall through to super.
        if (key == "parentCategory") {
            val classLoader = DTOItemCategory::class.java.classLoader
            // On API 33 and above the typed readParcelable overload is used. Older levels use the
            // deprecated untyped call, which the Suppress annotation covers, and the as? cast
            // returns null instead of throwing if the read object is not a DTOItemCategory.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(classLoader, DTOItemCategory::class.java)
            } else {
                parcel.readParcelable<Parcelable>(classLoader) as? DTOItemCategory
            }
        }

        return super.readPersistentFromParcel(parcel, key)
    }

    override fun describeContents(): Int = 0

    override fun provideSyncObjectVersionNumber(): Int = 5
}
