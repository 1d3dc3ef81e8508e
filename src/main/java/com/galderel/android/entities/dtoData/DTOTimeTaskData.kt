/*
 * Abstract base for a synced, translatable task whose five nullable properties are stored through
 * delegates from a factory supplied by the superclass. Its name is a TranslatableString: reads go
 * through getTranslatedValue, and an incoming translation replaces it with a new instance built by
 * newInstance.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import com.galderel.android.entities.util.translations.ITranslatable
import com.galderel.android.components.translation.values.getTranslatedValue
import com.galderel.android.components.translation.values.newInstance

abstract class DTOTimeTaskData : DTOSyncObject, ITranslatable {

    /**
     * Must stay above the delegated properties, whose initializers run in declaration order and
     * need it; marked transient so JVM serialization skips it.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOTimeTaskData> = getDelegateProviderFactory()
    
    var code: String? by delegateProviderFactory.getNullableProvider()
    var matchCode: String? by delegateProviderFactory.getNullableProvider()
    var name: TranslatableString? by delegateProviderFactory.getNullableProvider()
    var objectId: String? by delegateProviderFactory.getNullableProvider()
    var objectType: String? by delegateProviderFactory.getNullableProvider()

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)
    
    fun getTranslatedName(): String? {
        return name.getTranslatedValue()
    }

    /**
     * fieldName is not checked, so a translation for any field replaces name.
     */
    override fun updateTranslation(fieldName: String, translation: String) {
        name = name.newInstance(translation)
    }

    open fun getNameAsTranslatableString(): TranslatableString? = name

    override fun describeContents() = 0

    override fun provideSyncObjectVersionNumber() = 6
}
