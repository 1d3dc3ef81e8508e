/*
 * Holds the code and translatable name of a work time task, exposing the name both raw, through an
 * overridable getter, and as its translated string. updateTranslation swaps in a new name built
 * from the current one.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.translations.ITranslatable
import com.galderel.android.components.translation.values.getTranslatedValue
import com.galderel.android.components.translation.values.newInstance

abstract class DTOWorkTimeTaskData : DTOSyncObject, ITranslatable {
    
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOWorkTimeTaskData>()
    
    var code by delegateProviderFactory.getNullableProvider<String?>()
    
    var name by delegateProviderFactory.getNullableProvider<TranslatableString?>()
    
    val translatedName: String?
        get() = name.getTranslatedValue()
    
    constructor() : super()
    
    constructor(guid: String) : super(guid)
    
    constructor(parcel: Parcel) : super(parcel)
    
    override fun updateTranslation(fieldName: String, translation: String) {
        // fieldName is not consulted, so any translation update replaces name.
        name = name.newInstance(translation)
    }
    
    /**
     * Returns the same value as name; open so subclasses can substitute another source.
     */
    open fun getNameAsTranslatableString(): TranslatableString? {
        return name
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    override fun provideSyncObjectVersionNumber(): Int {
        return 6
    }
}
