/*
 * Defines the abstract data of an activity subtype sync object: a nullable code and a nullable
 * translatable name. Both properties delegate their storage to providers from a factory that each
 * instance gets for this type. A translation update always replaces the whole name with a new
 * instance that carries the given translation.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.translations.ITranslatable
import com.galderel.android.components.translation.values.getTranslatedValue
import com.galderel.android.components.translation.values.newInstance

abstract class DTOActivitySubTypeData : DTOSyncObject, ITranslatable {

    /**
     * Marked transient, so JVM serialization skips the factory while the delegated property values
     * stay reachable.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOActivitySubTypeData>()

    var code: String? by delegateProviderFactory.getNullableProvider()
    var name: TranslatableString? by delegateProviderFactory.getNullableProvider()

    constructor()
    constructor(guid: String) : super(guid)
    constructor(parcel: Parcel) : super(parcel)

    open val nameAsTranslatableString: TranslatableString?
        get() = name

    fun getTranslatedName(): String? = name.getTranslatedValue()

    /**
     * The field name is ignored, because the name is the only translatable property, so every
     * update lands on it.
     */
    override fun updateTranslation(fieldName: String, translation: String) {
        name = name.newInstance(translation)
    }

    override fun describeContents(): Int = 0

    override fun provideSyncObjectVersionNumber(): Int = 5
}
