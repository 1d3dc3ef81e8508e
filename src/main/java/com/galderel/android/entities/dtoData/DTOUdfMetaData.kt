/*
 * Declares an abstract DTOSyncObject subtype that holds Udf metadata. Every property reads and
 * writes through a provider from one delegate factory instead of a plain backing field. The Parcel
 * reader handles the nested parent entry itself and passes all other keys to the superclass.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.dto.inlines.dictionary.DTODictionary
import com.galderel.android.entities.dto.inlines.dictionary.InlineDictionary
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOUdfMetaData : DTOSyncObject {

    /**
     * Kotlin runs property initializers in declaration order, so this factory must be declared
     * before the delegated properties below, which call it while they are built. Otherwise it
     * would still be null at that point.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOUdfMetaData>()

    var defaultValue: String? by delegateProviderFactory.getNullableProvider()
    var description: String? by delegateProviderFactory.getNullableProvider()
    var selectionKeyValues: InlineDictionary? by delegateProviderFactory.getNullableProvider()
    var mandatory: Boolean by delegateProviderFactory.getProvider(false)
    var name: String? by delegateProviderFactory.getNullableProvider()
    var objectType: String? by delegateProviderFactory.getNullableProvider()
    var type: String? by delegateProviderFactory.getNullableProvider()
    var valueLength by delegateProviderFactory.getProvider(0)
    var validationRegex: String? by delegateProviderFactory.getNullableProvider()
    var multipleValues: Boolean by delegateProviderFactory.getProvider(false)
    var descriptionTranslations: DTODictionary? by delegateProviderFactory.getNullableProvider()
    var parentUdf: DTOUdfMeta? by delegateProviderFactory.getNullableProvider()
    var classificationLevel: String? by delegateProviderFactory.getNullableProvider()
    var objectSubType: String? by delegateProviderFactory.getNullableProvider()
    var preserved by delegateProviderFactory.getProvider(false)
    var referencedObjectType: String? by delegateProviderFactory.getNullableProvider()

    // #region ============================ Constructors ============================
    constructor() : super()

    constructor(guid: String) : super(guid)
    constructor(parcel: Parcel) : super(parcel)
    // #endregion

    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        // The key matches the name of the parentUdf property, so only that entry is read as a
        // nested DTOUdfMeta.
        return if ("parentUdf" == key) {
            val loader = DTOUdfMeta::class.java.classLoader
            // From API 33 onward the typed overload is used. Older versions use the deprecated
            // overload, and the safe cast turns any non-DTOUdfMeta result into null.
            val value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable<DTOUdfMeta>(loader, DTOUdfMeta::class.java)
            } else {
                @Suppress("DEPRECATION")
                parcel.readParcelable<Parcelable>(loader) as? DTOUdfMeta
            }
            value
        } else {
            super.readPersistentFromParcel(parcel, key)
        }
    }

    override fun provideSyncObjectVersionNumber(): Int = 12

    override fun describeContents(): Int {
        return 0
    }
}
