/*
 * Abstract synced expense-type record whose code, translatable name and object reference are held
 * by delegates from a provider factory, not by plain backing fields. The translation hook replaces
 * the name, and translatedName resolves it to text.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import com.galderel.android.entities.util.translations.ITranslatable
import com.galderel.android.components.translation.values.getTranslatedValue
import com.galderel.android.components.translation.values.newInstance

abstract class DTOExpenseTypeData : DTOSyncObject, ITranslatable {

    /**
     * Declared before the delegated properties because initializers run in declaration order;
     * below them, the factory would still be null when their delegates are created.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOExpenseTypeData> = getDelegateProviderFactory()

    var code: String? by delegateProviderFactory.getNullableProvider()
    var name: TranslatableString? by delegateProviderFactory.getNullableProvider()
    var objectId: String? by delegateProviderFactory.getNullableProvider()
    var objectType: String? by delegateProviderFactory.getNullableProvider()

    // --------- translated value of name ---------
    val translatedName: String?
        get() = name.getTranslatedValue()

    // region constructors
    constructor() : super()
    constructor(guid: String): super(guid)
    constructor(parcel: Parcel) : super(parcel)
    // endregion

    override fun updateTranslation(fieldName: String, translation: String) {
        // Each call replaces name with a new instance built from the translation, whatever
        // fieldName is, since name is the only translatable field here.
        name = name.newInstance(translation)
    }

    override fun describeContents(): Int = 0

    /**
     * Fixed per type; the field-configuration record returns 10.
     */
    override fun provideSyncObjectVersionNumber(): Int = 11
}
