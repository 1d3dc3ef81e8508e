/*
 * Abstract synchronised entity for a business partner group, whose code, translatable name and
 * partner type are all stored through delegates built by a factory from DTOSyncObject.
 * translatedName resolves the current name on demand, and updateTranslation replaces the name for
 * any field name.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.translations.ITranslatable
import com.galderel.android.components.translation.values.getTranslatedValue
import com.galderel.android.components.translation.values.newInstance

abstract class DTOBusinessPartnerGroupData : DTOSyncObject, ITranslatable {

    /**
     * Marked transient so the delegate factory stays out of JVM serialization of the entity.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOBusinessPartnerGroupData>()

    var code: String? by delegateProviderFactory.getNullableProvider()

    var name: TranslatableString? by delegateProviderFactory.getNullableProvider()

    /**
     * Computed on each read, so it reflects the latest updateTranslation without extra state.
     */
    val translatedName: String? get() = name.getTranslatedValue()

    var businessPartnerType: String? by delegateProviderFactory.getNullableProvider()


    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun updateTranslation(fieldName: String, translation: String) {
        // Currently there is only 1 field Name of type TranslatableString
        name = name.newInstance(translation)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun provideSyncObjectVersionNumber(): Int {
        return 5
    }

}
