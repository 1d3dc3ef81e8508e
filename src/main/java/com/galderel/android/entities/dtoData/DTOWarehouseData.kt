/*
 * Declares a warehouse sync object's fields: a code, a translatable name, a lazily loaded person
 * list and a reservation flag, each stored through a delegate from a per-class factory.
 * updateTranslation rewrites name, which translatedName reads back.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.LazyLoadingDtoListImpl
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.translations.ITranslatable
import com.galderel.android.components.translation.values.getTranslatedValue
import com.galderel.android.components.translation.values.newInstance

@Suppress("KotlinConstantConditions")
abstract class DTOWarehouseData : DTOSyncObject, ITranslatable {
    
    /**
     * Marked transient so serializers that honor the JVM transient modifier skip the factory and
     * keep only the delegated values.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOWarehouseData>()
    
    var code by delegateProviderFactory.getNullableProvider<String?>()
    
    /**
     * Defaults to a new LazyLoadingDtoListImpl per instance instead of null.
     */
    var ownPersons by delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<DTOPerson>?>(LazyLoadingDtoListImpl())
    
    var name by delegateProviderFactory.getNullableProvider<TranslatableString?>()
    
    /**
     * Denotes whether this warehouse is a reservation warehouse: <code>true</code> if it is, else <code>false</code>.
     */
    var reservedMaterialWarehouse by delegateProviderFactory.getProvider(false)
    
    val translatedName: String?
        get() = name.getTranslatedValue()
    
    constructor() : super()
    
    constructor(guid: String) : super(guid)
    
    constructor(parcel: Parcel) : super(parcel)
    
    override fun updateTranslation(fieldName: String, translation: String) {
        // fieldName is not checked: every translation goes into name, built by newInstance from
        // the current value.
        name = name.newInstance(translation)
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    override fun provideSyncObjectVersionNumber(): Int {
        return 11
    }
    
}
