/*
 * Defines an abstract synced service call status record with a code and a translatable name. Both
 * values are held in delegated properties obtained from a delegate provider factory. An incoming
 * translation replaces the name, and translatedName reads the translated value back from it.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.translations.ITranslatable
import com.galderel.android.components.translation.values.getTranslatedValue
import com.galderel.android.components.translation.values.newInstance

abstract class DTOServiceCallStatusData: DTOSyncObject, ITranslatable {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOServiceCallStatusData>()
    var code: String? by delegateProviderFactory.getNullableProvider()
    var name: TranslatableString? by delegateProviderFactory.getNullableProvider()

    val translatedName: String?
        get() = name.getTranslatedValue()

    constructor()
    constructor(guid: String) : super(guid)
    constructor(parcel: Parcel) : super(parcel)

    /**
     * fieldName is never read, so a translation for any field rebuilds name from the current name
     * and the given text.
     */
    override fun updateTranslation(fieldName: String, translation: String) {
        name = name.newInstance(translation)
    }

    open fun getNameAsTranslatableString(): TranslatableString? {
        return name
    }

    override fun provideSyncObjectVersionNumber(): Int = 5

    /**
     * Returning 0 tells Parcelable that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0
}
