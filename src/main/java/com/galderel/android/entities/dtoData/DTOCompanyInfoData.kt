/*
 * Holds a company's profile for syncing: bank details, address and contacts, email and PDF texts
 * with their translations, plus locale, currency and pricing defaults. Every field is a delegated
 * property whose storage comes from a provider factory for this class, not from a plain backing
 * field. The parcel constructor passes restoration to the parent. readPersistentFromParcel reads
 * the two fields that hold nested objects as their concrete types and sends every other key to the
 * parent.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.dto.DTOPaymentTerm
import com.galderel.android.entities.dto.DTOPriceList
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

/**
 * Abstract, so only subclasses are created; the three constructors match the parent's empty, guid
 * and parcel forms.
 */
abstract class DTOCompanyInfoData : DTOSyncObject {
    
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOCompanyInfoData>()
    
    /**
     * Nullable fields get their provider without a default. Non-null fields such as
     * attachmentMaxSize pass one instead: 0L, 0 or false.
     */
    var IBAN: String? by delegateProviderFactory.getNullableProvider()
    
    var SWIFT: String? by delegateProviderFactory.getNullableProvider()
    
    var VAT: String? by delegateProviderFactory.getNullableProvider()
    
    var accountNumber: String? by delegateProviderFactory.getNullableProvider()
    
    var activeManager: String? by delegateProviderFactory.getNullableProvider()
    
    var attachmentMaxSize: Long by delegateProviderFactory.getProvider(0L)
    
    var backOfficeEmails: String? by delegateProviderFactory.getNullableProvider()
    
    var bankAddress: String? by delegateProviderFactory.getNullableProvider()
    
    var bankCountry: String? by delegateProviderFactory.getNullableProvider()
    
    var bankName: String? by delegateProviderFactory.getNullableProvider()
    
    var city: String? by delegateProviderFactory.getNullableProvider()
    
    var companyLogo: String? by delegateProviderFactory.getNullableProvider()
    
    var companyLogoType: String? by delegateProviderFactory.getNullableProvider()
    
    var country: String? by delegateProviderFactory.getNullableProvider()
    
    var county: String? by delegateProviderFactory.getNullableProvider()
    
    var defaultLocale: String? by delegateProviderFactory.getNullableProvider()
    
    var defaultPaymentTermCustomer: DTOPaymentTerm? by delegateProviderFactory.getNullableProvider()
    
    var defaultPriceAccuracy: Int by delegateProviderFactory.getProvider(0)
    
    var defaultPriceList: DTOPriceList? by delegateProviderFactory.getNullableProvider()
    
    var distanceMetric: String? by delegateProviderFactory.getNullableProvider()
    
    var emailAddress: String? by delegateProviderFactory.getNullableProvider()
    
    var emailText: String? by delegateProviderFactory.getNullableProvider()
    
    var emailTextTranslations: InlineContainer? by delegateProviderFactory.getNullableProvider()
    
    var fax: String? by delegateProviderFactory.getNullableProvider()
    
    var generalManager: String? by delegateProviderFactory.getNullableProvider()
    
    var hideGalderelLogo: Boolean by delegateProviderFactory.getProvider(false)
    
    var localCurrency: String? by delegateProviderFactory.getNullableProvider()
    
    var multiBranchEnabled: Boolean by delegateProviderFactory.getProvider(false)
    
    var name: String? by delegateProviderFactory.getNullableProvider()
    
    var pdfSmallText1: String? by delegateProviderFactory.getNullableProvider()
    
    var pdfSmallText1Translations: InlineContainer? by delegateProviderFactory.getNullableProvider()
    
    var pdfSmallText2: String? by delegateProviderFactory.getNullableProvider()
    
    var pdfSmallText2Translations: InlineContainer? by delegateProviderFactory.getNullableProvider()
    
    var phone: String? by delegateProviderFactory.getNullableProvider()
    
    var phone2: String? by delegateProviderFactory.getNullableProvider()
    
    var printingHeader: String? by delegateProviderFactory.getNullableProvider()
    
    var state: String? by delegateProviderFactory.getNullableProvider()
    
    var street: String? by delegateProviderFactory.getNullableProvider()
    
    var totalAccuracy: Int by delegateProviderFactory.getProvider(0)
    
    var website: String? by delegateProviderFactory.getNullableProvider()
    
    var zipCode: String? by delegateProviderFactory.getNullableProvider()
    
    constructor() : super()
    
    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)
    
    /**
     * Only defaultPaymentTermCustomer and defaultPriceList are handled here. Each is read with the
     * class loader of its own DTO class, so that class can be found while unparcelling. Any other
     * key returns whatever the parent's implementation gives.
     */
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        // typed read on API 33+, checked cast of the untyped read below
        return if (key == "defaultPaymentTermCustomer") {
            val classLoader = DTOPaymentTerm::class.java.classLoader
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(classLoader, DTOPaymentTerm::class.java)
            } else {
                // Before API 33 the untyped read is narrowed with as?. A null entry, or a
                // Parcelable of another type, therefore becomes null rather than throwing
                // ClassCastException.
                parcel.readParcelable<Parcelable>(classLoader) as? DTOPaymentTerm
            }
        } else if (key == "defaultPriceList") {
            val classLoader = DTOPriceList::class.java.classLoader
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(classLoader, DTOPriceList::class.java)
            } else {
                parcel.readParcelable<Parcelable>(classLoader) as? DTOPriceList
            }
        } else super.readPersistentFromParcel(parcel, key)
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    override fun describeContents() = 0
    
    /**
     * A fixed version number of 6, returned through the parent's sync object hook.
     */
    override fun provideSyncObjectVersionNumber() = 6
}
