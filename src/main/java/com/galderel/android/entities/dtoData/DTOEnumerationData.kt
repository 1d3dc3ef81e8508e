/*
 * Abstract base for enumeration entries that are synced: a code, an enum type, a default flag, a
 * translatable name with its translations, and a position. Each property is read and written
 * through a provider taken from a per-instance factory, and translatedName is derived from name on
 * every access.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.inlines.KeyValueHolder
import com.galderel.android.components.translation.values.getTranslatedValue

abstract class DTOEnumerationData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOEnumerationData>()

    var code by delegateProviderFactory.getNullableProvider<String?>()
    var enumType by delegateProviderFactory.getNullableProvider<String?>()
    var isDefault by delegateProviderFactory.getProvider(false)
    var name by delegateProviderFactory.getNullableProvider<TranslatableString?>()
    var nameTranslations by delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<KeyValueHolder>?>()
    var position by delegateProviderFactory.getProvider(0)

    val translatedName: String?
        get() = name.getTranslatedValue()

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Reports version 5 of this sync object to the superclass.
     */
    override fun provideSyncObjectVersionNumber(): Int = 5

    override fun describeContents(): Int = 0
}
