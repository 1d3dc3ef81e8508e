/*
 * Defines the shared base for a sales opportunity record that syncs as a DTOSyncObject, restores
 * its linked records from a Parcel by key and stores every property through a delegate factory. At
 * construction the factory field is set first, and then each delegated property takes a provider
 * from it. Parcel reading branches on a string key: the eight known reference keys are read here
 * as typed Parcelables, and every other key is passed to the superclass. The ordering between the
 * factory field and the delegates is the main constraint a maintainer has to keep.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.LazyLoadingDtoListImpl
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOCategory
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOIndustry
import com.galderel.android.entities.dto.DTOInformationSource
import com.galderel.android.entities.dto.DTOLevelOfInterest
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOReason
import com.galderel.android.entities.dto.DTOSalesStage
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

import java.math.BigDecimal

import kotlin.jvm.Transient

abstract class DTOSalesOpportunityData : DTOSyncObject {

    constructor(): super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Kotlin runs property initializers in declaration order, so this field must stay above every
     * delegated property below; if it came later, the delegates would call getNullableProvider or
     * getProvider on an uninitialized field. The JVM field is marked transient, so Java
     * serialization skips it.
     */
    @Transient
    private val delegateProviderFactory:
            DelegateProviderFactory<DTOSalesOpportunityData> = getDelegateProviderFactory()

    /**
     * Always 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    // API 33+ offers a type-checked readParcelable overload; older versions need a manual type check.
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        // The when is used as a statement, and each known branch returns on its own path; a key
        // with no branch drops through to the superclass call at the end.
        when (key) {
            "businessPartner" -> {
                val clazz = DTOBusinessPartner::class.java
                // Every branch runs this same SDK check, so a new reference key should copy both
                // paths to work on all API levels.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return parcel.readParcelable<DTOBusinessPartner?>(
                        /* loader = */
                        clazz.classLoader,
                        /* clazz = */
                        clazz
                    )
                }
                // On older APIs any Parcelable may come back, and a value of another type becomes
                // null here instead of causing a ClassCastException. For example, if the
                // "category" slot holds a DTOIndustry, the result is null.
                val any = parcel.readParcelable<Parcelable?>(clazz.classLoader)
                return if (any is DTOBusinessPartner) any else null
            }

            "category" -> {
                val clazz = DTOCategory::class.java
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return parcel.readParcelable<DTOCategory?>(
                        /* loader = */
                        clazz.classLoader,
                        /* clazz = */
                        clazz
                    )
                }
                val any = parcel.readParcelable<Parcelable?>(clazz.classLoader)
                return if (any is DTOCategory) any else null
            }

            "industry" -> {
                val clazz = DTOIndustry::class.java
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return parcel.readParcelable<DTOIndustry?>(
                        /* loader = */
                        clazz.classLoader,
                        /* clazz = */
                        clazz
                    )
                }
                val any = parcel.readParcelable<Parcelable?>(clazz.classLoader)
                return if (any is DTOIndustry) any else null
            }

            "contact" -> {
                val clazz = DTOContact::class.java
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return parcel.readParcelable<DTOContact?>(
                        /* loader = */
                        clazz.classLoader,
                        /* clazz = */
                        clazz
                    )
                }
                val any = parcel.readParcelable<Parcelable?>(clazz.classLoader)
                return if (any is DTOContact) any else null
            }

            "informationSource" -> {
                val clazz = DTOInformationSource::class.java
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return parcel.readParcelable<DTOInformationSource?>(
                        /* loader = */
                        clazz.classLoader,
                        /* clazz = */
                        clazz
                    )
                }
                val any = parcel.readParcelable<Parcelable?>(clazz.classLoader)
                return if (any is DTOInformationSource) any else null
            }

            "levelOfInterest" -> {
                val clazz = DTOLevelOfInterest::class.java
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return parcel.readParcelable<DTOLevelOfInterest?>(
                        /* loader = */
                        clazz.classLoader,
                        /* clazz = */
                        clazz
                    )
                }
                val any = parcel.readParcelable<Parcelable?>(clazz.classLoader)
                return if (any is DTOLevelOfInterest) any else null
            }

            "salesPerson" -> {
                val clazz = DTOPerson::class.java
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return parcel.readParcelable<DTOPerson?>(
                        /* loader = */
                        clazz.classLoader,
                        /* clazz = */
                        clazz
                    )
                }
                val any = parcel.readParcelable<Parcelable?>(clazz.classLoader)
                return if (any is DTOPerson) any else null
            }

            "currentDTOStage" -> {
                // The key "currentDTOStage" matches the name of the property it fills, as with the
                // other keys in this when.
                val clazz = DTOSalesStage::class.java
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return parcel.readParcelable<DTOSalesStage?>(
                        /* loader = */
                        clazz.classLoader,
                        /* clazz = */
                        clazz
                    )
                }
                val any = parcel.readParcelable<Parcelable?>(clazz.classLoader)
                return if (any is DTOSalesStage) any else null
            }
        }
        // Keys not handled above, such as "reasons" or any plain value, go here; renaming a key in
        // this method without matching the writer side would send it to this fallback instead.
        return super.readPersistentFromParcel(parcel, key)
    }

    override fun provideSyncObjectVersionNumber(): Int {
        // Returns the same constant for every instance of every subclass that does not override
        // it.
        return 6
    }

    /**
     * The explicit JvmName on the getter and setter fixes the accessor names seen from Java, so
     * renaming the Kotlin property alone does not change Java call sites; the same pattern applies
     * to every property below.
     */
    @get:JvmName("getBusinessPartner")
    @set:JvmName("setBusinessPartner")
    var businessPartner: DTOBusinessPartner? by delegateProviderFactory
        .getNullableProvider<DTOBusinessPartner?>()

    @get:JvmName("getCategory")
    @set:JvmName("setCategory")
    var category: DTOCategory? by delegateProviderFactory
        .getNullableProvider<DTOCategory?>()

    /**
     * A non-null Long taken from getProvider with 0L as its argument, unlike the nullable
     * references; it is paired with the Int closeDateTimeZone that follows, and the two are set
     * separately.
     */
    @get:JvmName("getCloseDate")
    @set:JvmName("setCloseDate")
    var closeDate: Long by delegateProviderFactory
        .getProvider<Long>(0L)

    @get:JvmName("getCloseDateTimeZone")
    @set:JvmName("setCloseDateTimeZone")
    var closeDateTimeZone: Int by delegateProviderFactory
        .getProvider<Int>(0)

    /**
     * Held as a nullable BigDecimal, so arithmetic on it needs a null check and BigDecimal
     * operations rather than floating point.
     */
    @get:JvmName("getClosingPercentage")
    @set:JvmName("setClosingPercentage")
    var closingPercentage: BigDecimal? by delegateProviderFactory
        .getNullableProvider<BigDecimal?>()

    @get:JvmName("getCode")
    @set:JvmName("setCode")
    var code: String? by delegateProviderFactory
        .getNullableProvider<String?>()

    @get:JvmName("getContact")
    @set:JvmName("setContact")
    var contact: DTOContact? by delegateProviderFactory
        .getNullableProvider<DTOContact?>()

    @get:JvmName("getIndustry")
    @set:JvmName("setIndustry")
    var industry: DTOIndustry? by delegateProviderFactory
        .getNullableProvider<DTOIndustry?>()

    @get:JvmName("getInformationSource")
    @set:JvmName("setInformationSource")
    var informationSource: DTOInformationSource? by delegateProviderFactory
        .getNullableProvider<DTOInformationSource?>()

    @get:JvmName("getLevelOfInterest")
    @set:JvmName("setLevelOfInterest")
    var levelOfInterest: DTOLevelOfInterest? by delegateProviderFactory
        .getNullableProvider<DTOLevelOfInterest?>()

    @get:JvmName("getName")
    @set:JvmName("setName")
    var name: String? by delegateProviderFactory
        .getNullableProvider<String?>()

    /**
     * Same non-null pattern as closeDate, with openDateTimeZone as its separate companion.
     */
    @get:JvmName("getOpenDate")
    @set:JvmName("setOpenDate")
    var openDate: Long by delegateProviderFactory
        .getProvider<Long>(0L)

    @get:JvmName("getOpenDateTimeZone")
    @set:JvmName("setOpenDateTimeZone")
    var openDateTimeZone: Int by delegateProviderFactory
        .getProvider<Int>(0)

    /**
     * Despite the name, the type is a nullable BigDecimal; the currency text is kept separately in
     * potentialAmountCurrency, so the two must be set together to stay consistent.
     */
    @get:JvmName("getPotentialAmountDouble")
    @set:JvmName("setPotentialAmountDouble")
    var potentialAmountDouble: BigDecimal? by delegateProviderFactory
        .getNullableProvider<BigDecimal?>()

    @get:JvmName("getPotentialAmountCurrency")
    @set:JvmName("setPotentialAmountCurrency")
    var potentialAmountCurrency: String? by delegateProviderFactory
        .getNullableProvider<String?>()

    /**
     * Third date and zone pair with the same 0L and 0 provider arguments as closeDate and
     * openDate.
     */
    @get:JvmName("getPredictedClosingDate")
    @set:JvmName("setPredictedClosingDate")
    var predictedClosingDate: Long by delegateProviderFactory
        .getProvider<Long>(0L)

    @get:JvmName("getPredictedClosingDateTimeZone")
    @set:JvmName("setPredictedClosingDateTimeZone")
    var predictedClosingDateTimeZone: Int by delegateProviderFactory
        .getProvider<Int>(0)

    /**
     * Unlike the other nullable providers, this one gets a freshly constructed
     * LazyLoadingDtoListImpl. The delegate expression runs once per instance, so no two objects
     * share one list instance. The parcel reader has no "reasons" key, so that key goes to the
     * superclass.
     */
    @get:JvmName("getReasons")
    @set:JvmName("setReasons")
    var reasons: ILazyLoadingDtoList<DTOReason>? by delegateProviderFactory
        .getNullableProvider<ILazyLoadingDtoList<DTOReason>?>(
            LazyLoadingDtoListImpl<DTOReason>()
        )

    @get:JvmName("getRemarks")
    @set:JvmName("setRemarks")
    var remarks: String? by delegateProviderFactory
        .getNullableProvider<String?>()

    /**
     * Competitors and stages are both held as InlineContainer rather than as typed lists or DTO
     * references.
     */
    @get:JvmName("getSalesOpportunityCompetitors")
    @set:JvmName("setSalesOpportunityCompetitors")
    var salesOpportunityCompetitors: InlineContainer? by delegateProviderFactory
        .getNullableProvider<InlineContainer?>()

    @get:JvmName("getSalesOpportunityStages")
    @set:JvmName("setSalesOpportunityStages")
    var salesOpportunityStages: InlineContainer? by delegateProviderFactory
        .getNullableProvider<InlineContainer?>()

    /**
     * Filled from the parcel under the "salesPerson" key as a DTOPerson.
     */
    @get:JvmName("getSalesPerson")
    @set:JvmName("setSalesPerson")
    var salesPerson: DTOPerson? by delegateProviderFactory
        .getNullableProvider<DTOPerson?>()

    @get:JvmName("getStatus")
    @set:JvmName("setStatus")
    var status: String? by delegateProviderFactory
        .getNullableProvider<String?>()

    /**
     * Same split as the potential amount: a BigDecimal amount and a separate currency string that
     * nothing here keeps in step.
     */
    @get:JvmName("getWeightedAmountDouble")
    @set:JvmName("setWeightedAmountDouble")
    var weightedAmountDouble: BigDecimal? by delegateProviderFactory
        .getNullableProvider<BigDecimal?>()

    @get:JvmName("getWeightedAmountCurrency")
    @set:JvmName("setWeightedAmountCurrency")
    var weightedAmountCurrency: String? by delegateProviderFactory
        .getNullableProvider<String?>()

    /**
     * Filled from the parcel under the key "currentDTOStage"; it sits apart from the stage history
     * in salesOpportunityStages, and nothing in this class keeps the two consistent.
     */
    @get:JvmName("getCurrentDTOStage")
    @set:JvmName("setCurrentDTOStage")
    var currentDTOStage: DTOSalesStage? by delegateProviderFactory
        .getNullableProvider<DTOSalesStage?>()
}
