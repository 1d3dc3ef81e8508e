/*
 * Abstract synced business-partner record whose properties are all stored through delegate
 * providers from one factory obtained at construction. Besides plain strings it holds references
 * to payment, price-list and shipping objects, a lazily loaded list of persons and a translatable
 * group name. Changing the partner type also clears the payment type. When restoring from a
 * Parcel, four reference keys are read as their concrete types and every other key goes to the
 * superclass.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.LazyLoadingDtoListImpl
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOPaymentTerm
import com.galderel.android.entities.dto.DTOPaymentType
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOPriceList
import com.galderel.android.entities.dto.DTOShippingType
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import java.math.BigDecimal
import com.galderel.android.components.translation.values.getTranslatedValue

abstract class DTOBusinessPartnerData : DTOSyncObject {
    /**
     * Property initializers run in declaration order, so this field must stay above every
     * delegated property; each one asks this factory for its provider while the object is being
     * built.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOBusinessPartnerData> = getDelegateProviderFactory()

    var additionalName by delegateProviderFactory.getNullableProvider<String?>()

    var city by delegateProviderFactory.getNullableProvider<String?>()

    var code by delegateProviderFactory.getNullableProvider<String?>()

    var country by delegateProviderFactory.getNullableProvider<String?>()

    /**
     * Unlike most fields here, this amount passes BigDecimal.ZERO to its provider.
     */
    var creditLimitAmount by delegateProviderFactory.getNullableProvider<BigDecimal?>(BigDecimal.ZERO)

    var creditLimitCurrency by delegateProviderFactory.getNullableProvider<String?>()

    var currency by delegateProviderFactory.getNullableProvider<String?>()

    var emailAddress by delegateProviderFactory.getNullableProvider<String?>()

    var fax by delegateProviderFactory.getNullableProvider<String?>()

    var groupCode by delegateProviderFactory.getNullableProvider<String?>()

    var groupName by delegateProviderFactory.getNullableProvider<TranslatableString?>()

    var mobilePhone by delegateProviderFactory.getNullableProvider<String?>()

    var name by delegateProviderFactory.getNullableProvider<String?>()

    var officePhone by delegateProviderFactory.getNullableProvider<String?>()

    var otherPhone by delegateProviderFactory.getNullableProvider<String?>()

    var password by delegateProviderFactory.getNullableProvider<String?>()

    var paymentTerm by delegateProviderFactory.getNullableProvider<DTOPaymentTerm?>()

    var paymentType by delegateProviderFactory.getNullableProvider<DTOPaymentType?>()

    var priceList by delegateProviderFactory.getNullableProvider<DTOPriceList?>()

    var remarks by delegateProviderFactory.getNullableProvider<String?>()

    /**
     * Each instance builds its own LazyLoadingDtoListImpl for DTOPerson, so two partners never
     * share one list object.
     */
    var salesPersons by delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<DTOPerson>?>(LazyLoadingDtoListImpl(DTOPerson::class.java))

    var shippingType by delegateProviderFactory.getNullableProvider<DTOShippingType?>()

    /**
     * The interceptor compares the stored value, read by its field name "type", with the incoming
     * one using equals semantics; it then returns the incoming value unchanged. For example, "A"
     * to "B" or null to "A" clears paymentType, while "A" to "A" keeps it.
     */
    var type by delegateProviderFactory.getNullableProvider<String?> {
        // If new value is different from current, also reset the paymentType.
        (getDelegatedFieldValue("type") as String? != it).also { changed ->
            if (changed) {
                // Assigning through the property routes the null through paymentType's own
                // provider, not straight into storage.
                paymentType = null
            }
        }
        return@getNullableProvider it
    }

    var validityComment by delegateProviderFactory.getNullableProvider<String?>()

    var website by delegateProviderFactory.getNullableProvider<String?>()

    var language by delegateProviderFactory.getNullableProvider<String?>()

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * On API 33 and later the typed overload is used. Older versions read untyped and use a safe
     * cast, so an object of another class yields null and does not throw. Keys not listed fall
     * through to the superclass.
     */
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        return when (key) {
            "priceList" ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) parcel.readParcelable(DTOPriceList::class.java.classLoader, DTOPriceList::class.java)
                else parcel.readParcelable<Parcelable>(DTOPriceList::class.java.classLoader) as? DTOPriceList

            "paymentTerm" ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) parcel.readParcelable(DTOPaymentTerm::class.java.classLoader, DTOPaymentTerm::class.java)
                else parcel.readParcelable<Parcelable>(DTOPaymentTerm::class.java.classLoader) as? DTOPaymentTerm

            "paymentType" ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) parcel.readParcelable(DTOPaymentType::class.java.classLoader, DTOPaymentType::class.java)
                else parcel.readParcelable<Parcelable>(DTOPaymentType::class.java.classLoader) as? DTOPaymentType

            "shippingType" ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) parcel.readParcelable(DTOShippingType::class.java.classLoader, DTOShippingType::class.java)
                else parcel.readParcelable<Parcelable>(DTOShippingType::class.java.classLoader) as? DTOShippingType

            else -> super.readPersistentFromParcel(parcel, key)
        }
    }

    /**
     * Fixed at 10 for this type and its subclasses unless they override it.
     */
    override fun provideSyncObjectVersionNumber(): Int {
        return 10
    }

    /**
     * Recomputed on each read; the extension is called on the nullable groupName itself.
     */
    val translatedGroupName: String? get() = groupName.getTranslatedValue()

    /**
     * Returns the original, untranslated group name.
     */
    val originalGroupName: String? get() = groupName?.original

    /**
     * Zero means the flattened object holds no file descriptors, as the Parcelable contract
     * defines.
     */
    override fun describeContents(): Int {
        return 0
    }
}
