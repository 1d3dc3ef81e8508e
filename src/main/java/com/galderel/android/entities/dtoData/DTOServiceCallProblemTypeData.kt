/*
 * Holds a service call problem type's code and translatable name, both backed by providers from a
 * per-instance delegate factory, and exposes the name in translated and raw forms.
 * updateTranslation replaces the name whichever field is named.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import com.galderel.android.entities.util.translations.ITranslatable
import com.galderel.android.components.translation.values.getTranslatedValue
import com.galderel.android.components.translation.values.newInstance

abstract class DTOServiceCallProblemTypeData : DTOSyncObject, ITranslatable {
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOServiceCallProblemTypeData> = getDelegateProviderFactory()

    constructor()

    constructor(guid: String) : super(guid)

    var code: String? by delegateProviderFactory.getNullableProvider()
    var name: TranslatableString? by delegateProviderFactory.getNullableProvider()

    /**
     * Computed on every read, so it always reflects the current name, including one just set by
     * updateTranslation.
     */
    val translatedName: String?
        get() {
            return name.getTranslatedValue()
        }

    override fun provideSyncObjectVersionNumber(): Int {
        return 5
    }

    constructor(parcel: Parcel) : super(parcel) {
    }

    override fun updateTranslation(fieldName: String, translation: String) {
        name = name.newInstance(translation)
    }

    /**
     * Open so that subclasses can return a different value; here it returns the stored name
     * unchanged.
     */
    open val nameAsTranslatableString: TranslatableString?
        get() {
            return name
        }

    override fun describeContents(): Int {
        return 0
    }
}
