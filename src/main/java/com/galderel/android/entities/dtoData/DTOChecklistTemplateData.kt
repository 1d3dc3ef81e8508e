/*
 * Holds the fields of a checklist template, each stored through a delegate from a per-class
 * provider factory. It also implements ITranslatable for its name. The name is a
 * TranslatableString: originalName reads its original text, translatedName resolves it through the
 * getTranslatedValue extension, and updateTranslation replaces it with a new instance carrying the
 * translation.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.LazyLoadingDtoListImpl
import com.galderel.android.entities.dto.DTOChecklistTag
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import com.galderel.android.entities.util.translations.ITranslatable
import com.galderel.android.components.translation.values.getTranslatedValue
import com.galderel.android.components.translation.values.newInstance

abstract class DTOChecklistTemplateData : DTOSyncObject, ITranslatable {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOChecklistTemplateData>()

    var checklistCategory: String? by delegateProviderFactory.getNullableProvider()

    var content: String? by delegateProviderFactory.getNullableProvider()

    var defaultLanguage: String? by delegateProviderFactory.getNullableProvider()

    // TranslatableString
    var name: TranslatableString? by delegateProviderFactory.getNullableProvider()

    var status: String? by delegateProviderFactory.getNullableProvider()

    /**
     * Non-null, so the provider is given 0 as the starting value instead of using a nullable
     * provider.
     */
    var version: Int by delegateProviderFactory.getProvider(0)

    var description: String? by delegateProviderFactory.getNullableProvider()

    var tag: String? by delegateProviderFactory.getNullableProvider()

    /**
     * The provider receives a LazyLoadingDtoListImpl bound to DTOChecklistTag, so the lazily
     * loaded tag list has an initial value.
     */
    var tags: ILazyLoadingDtoList<DTOChecklistTag>? by delegateProviderFactory.getNullableProvider(
        LazyLoadingDtoListImpl(DTOChecklistTag::class.java)
    )

    var hazardType: String? by delegateProviderFactory.getNullableProvider()

    /**
     * Null whenever name is unset.
     */
    val originalName: String?
        get() = name?.original

    val translatedName: String?
        get() {
            // getTranslatedValue is called on the nullable name, so the extension itself handles a
            // missing name.
            return name.getTranslatedValue()
        }

    /**
     * fieldName is ignored: any translation replaces name, whatever field it was meant for.
     */
    override fun updateTranslation(fieldName: String, translation: String) {
        name = name.newInstance(translation)
    }

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    /** Sync Data */

    override fun provideSyncObjectVersionNumber() = 12

    override fun describeContents(): Int {
        return 0
    }

}
