/*
 * Abstract base for a price list with a code and a translatable name, both stored through nullable
 * delegate providers. Callers read the name either as localized text or as the raw
 * TranslatableString, and the translation hook replaces the stored value.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.translations.ITranslatable
import com.galderel.android.components.translation.values.getTranslatedValue
import com.galderel.android.components.translation.values.newInstance

@SuppressWarnings("unused")
abstract class DTOPriceListData : DTOSyncObject, ITranslatable {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOPriceListData>()

    var code: String? by delegateProviderFactory.getNullableProvider()

    var name: TranslatableString? by delegateProviderFactory.getNullableProvider()

    constructor()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * The extension takes a nullable receiver, so it is called even when name is null.
     */
    fun getTranslatedName(): String? {
        return name.getTranslatedValue()
    }

    /**
     * fieldName is not checked, so every translation update is written to name, built by
     * newInstance from the current value.
     */
    override fun updateTranslation(fieldName: String, translation: String) {
        name = name.newInstance(translation)
    }

    open fun getNameAsTranslatableString(): TranslatableString? {
        return name
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun provideSyncObjectVersionNumber(): Int {
        return 10
    }
}
