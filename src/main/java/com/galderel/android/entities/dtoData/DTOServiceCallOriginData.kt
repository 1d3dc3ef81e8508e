/*
 * Holds a service call origin's code and translatable name, both backed by providers from a
 * per-instance delegate factory. Translation updates replace the name, and the translated text is
 * derived from the name on each call.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import com.galderel.android.entities.util.translations.ITranslatable
import com.galderel.android.components.translation.values.getTranslatedValue
import com.galderel.android.components.translation.values.newInstance

abstract class DTOServiceCallOriginData : DTOSyncObject, ITranslatable {

    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOServiceCallOriginData> = getDelegateProviderFactory()

    constructor()

    constructor(guid: String) : super(guid)

    var code: String? by delegateProviderFactory.getNullableProvider()
    var name: TranslatableString? by delegateProviderFactory.getNullableProvider()

    fun getTranslatedName(): String? = name.getTranslatedValue()

    /**
     * Whatever fieldName is passed, name is rebuilt from its current value and the translation,
     * and the assignment goes through the delegate's setter.
     */
    override fun updateTranslation(fieldName: String, translation: String) {
        name = name.newInstance(translation)
    }

    override fun provideSyncObjectVersionNumber(): Int = 5

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int = 0
}
