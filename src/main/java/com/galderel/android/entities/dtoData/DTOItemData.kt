/*
 * Abstract item record for sync, whose properties are all delegates obtained from one shared
 * provider factory, each with a default. The Boolean flags are non-null and default to false,
 * while the other fields are nullable. The Parcel constructor passes rebuilding to the superclass.
 * managedByBatchesInRespectSettings combines the item's own batch flag with the company settings.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel

import com.galderel.android.components.GalderelApplication
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.LazyLoadingDtoListImpl
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOItemCategory
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.inlines.dictionary.DTODictionary
import com.galderel.extensions.isNotNullAndTrue

import java.math.BigDecimal

@Suppress("LeakingThis")
abstract class DTOItemData : DTOSyncObject {

    /**
     * Excluded from Java serialization. It must be declared above the delegated properties,
     * because initializers run in declaration order and the factory would otherwise still be null
     * when they call it.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOItemData>()

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * The default list is a new LazyLoadingDtoListImpl for each instance, so instances never share
     * one list.
     */
    var categories by delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<DTOItemCategory>?>(
        LazyLoadingDtoListImpl()
    )
    var code by delegateProviderFactory.getNullableProvider<String?>()
    var eans by delegateProviderFactory.getNullableProvider<InlineContainer?>()
    var groupCode by delegateProviderFactory.getNullableProvider<String?>()
    var groupName by delegateProviderFactory.getNullableProvider<String?>()
    var itemUrls by delegateProviderFactory.getNullableProvider<InlineContainer?>()
    /**
     * Flags use the non-null provider with a false default, unlike the nullable text and container
     * fields.
     */
    var inventoryItem by delegateProviderFactory.getProvider<Boolean>(false)
    var managedByBatches by delegateProviderFactory.getProvider<Boolean>(false)
    var managedBySerialNumbers by delegateProviderFactory.getProvider<Boolean>(false)
    var name by delegateProviderFactory.getNullableProvider<String?>()
    var nameTranslations by delegateProviderFactory.getNullableProvider<DTODictionary?>()
    var ordinal by delegateProviderFactory.getNullableProvider<BigDecimal?>(BigDecimal.valueOf(99999999))
    var properties by delegateProviderFactory.getNullableProvider<InlineContainer?>()
    var purchaseItem by delegateProviderFactory.getProvider<Boolean>(false)
    var remarks by delegateProviderFactory.getNullableProvider<String?>()
    var salesItem by delegateProviderFactory.getProvider<Boolean>(false)
    var serialNumberItem by delegateProviderFactory.getProvider<Boolean>(false)
    var typeCode by delegateProviderFactory.getNullableProvider<String?>()
    var typeName by delegateProviderFactory.getNullableProvider<String?>()
    var vendors by delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<DTOBusinessPartner>?>(
        LazyLoadingDtoListImpl()
    )
    var unitOfMeasure by delegateProviderFactory.getNullableProvider<String?>()

    /**
     * Zero declares that the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun provideSyncObjectVersionNumber(): Int = 10

    // Batch management only counts when the company settings enable batch managed items.
    open val managedByBatchesInRespectSettings: Boolean
        get() = if (managedByBatches) {
            // The settings lookup may return null, which the next line handles.
            val companySettings = GalderelApplication.getCompanySettings(true)
            // A missing settings object or a null flag both count as false, so managedByBatches =
            // true with no settings gives false.
            companySettings?.isBatchManagedItemsEnabled.isNotNullAndTrue()
        } else {
            false
        }

}
