/*
 * Defines an abstract synced service call type record with a code and a translatable name, both
 * stored through factory-provided delegates. Translation updates always rewrite the name, and
 * translatedName derives a plain string from it on each read.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.translations.ITranslatable
import com.galderel.android.components.translation.values.getTranslatedValue
import com.galderel.android.components.translation.values.newInstance

abstract class DTOServiceCallTypeData : DTOSyncObject, ITranslatable {

    /**
     * Because it is marked transient, Java serialization excludes this factory field.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOServiceCallTypeData>()
    var code: String? by delegateProviderFactory.getNullableProvider()
    var name: TranslatableString? by delegateProviderFactory.getNullableProvider()

    val translatedName: String?
        get() = name.getTranslatedValue()

    constructor()
    constructor(guid: String) : super(guid)
    constructor(parcel: Parcel) : super(parcel)

    /**
     * The fieldName argument is ignored, so every call builds a new name value from the existing
     * name and the translation.
     */
    override fun updateTranslation(fieldName: String, translation: String) {
        name = name.newInstance(translation)
    }

    open fun getNameAsTranslatableString(): TranslatableString? {
        return name
    }

    override fun provideSyncObjectVersionNumber(): Int = 5

    /**
     * A value of 0 means the Parcelable contents include no file descriptors.
     */
    override fun describeContents(): Int = 0
}
