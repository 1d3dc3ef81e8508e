/*
 * Holds the shared field set of an activity record and reads its nested records back from an
 * Android Parcel. Every property is a delegate created by one factory built for this class, so
 * storage and access go through the providers that factory returns rather than through backing
 * fields. readPersistentFromParcel maps a property key to a typed parcel read and hands any other
 * key to the superclass. The first person in responsibles is cached in responsible by
 * loadResponsible, and setting responsibles clears that cache. The four constructors pass their
 * arguments straight to DTOSyncObject.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.LazyLoadingDtoListImpl
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.data.BusinessProcessStepAssignmentEmbedded
import com.galderel.android.entities.data.ResponsiblesHolder
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOActivitySubType
import com.galderel.android.entities.dto.DTOActivityTemplate
import com.galderel.android.entities.dto.DTOActivityTopic
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOCrew
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOProject
import com.galderel.android.entities.dto.DTOProjectPhase
import com.galderel.android.entities.dto.DTORegion
import com.galderel.android.entities.dto.DTOServiceWorkflow
import com.galderel.android.entities.dto.DTOShift
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTeam
import com.galderel.android.entities.util.DTOActivityUtils
import java.math.BigDecimal

/**
 * Abstract, so only subclasses are instantiated; it extends DTOSyncObject and implements
 * ResponsiblesHolder, which is why responsibles, readPersistentFromParcel, describeContents and
 * provideSyncObjectVersionNumber are overrides.
 */
abstract class DTOActivityData : DTOSyncObject, ResponsiblesHolder {
    @Transient
    internal var responsible: DTOPerson? = null

    /**
     * Must be declared before every delegated property below, because Kotlin runs property
     * initializers in declaration order and each delegate is obtained from this factory; moving it
     * lower would have earlier initializers read it before it is assigned.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOActivityData>()

    /**
     * Reference-typed fields that may be absent use getNullableProvider, mostly with no argument,
     * while Boolean, Int and Long fields use getProvider with an explicit false, 0 or 0L.
     */
    var address: DTOAddress? by delegateProviderFactory.getNullableProvider()

    var attachmentEntryCode: String? by delegateProviderFactory.getNullableProvider()

    var businessPartner: DTOBusinessPartner? by delegateProviderFactory.getNullableProvider()

    /**
     * This flag goes through the same factory as the reference fields, so all property access,
     * primitive or not, is routed through delegates.
     */
    var checkedOut: Boolean by delegateProviderFactory.getProvider(false)

    var code: String? by delegateProviderFactory.getNullableProvider()

    var contact: DTOContact? by delegateProviderFactory.getNullableProvider()

    /**
     * Date-times are Long values, each paired with a separate Int time-zone field; the same
     * pairing repeats for start, due and earliest start, but latestStartDateTime further down has
     * no zone partner.
     */
    var endDateTime: Long by delegateProviderFactory.getProvider(0L)

    var endDateTimeTimeZone: Int by delegateProviderFactory.getProvider(0)

    /**
     * The only property declared open, so a subclass can override its accessors; an override that
     * does not call super bypasses this delegate.
     */
    open var equipment: DTOEquipment? by delegateProviderFactory.getNullableProvider()

    var objectId: String? by delegateProviderFactory.getNullableProvider()

    var objectType: String? by delegateProviderFactory.getNullableProvider()

    var personal: Boolean by delegateProviderFactory.getProvider(false)

    /**
     * Read back from a parcel under the key "previousActivity" as a DTOActivity; originActivity
     * and sourceActivity are read the same way under their own keys.
     */
    var previousActivity: DTOActivity? by delegateProviderFactory.getNullableProvider()

    var remarks: String? by delegateProviderFactory.getNullableProvider()

    var reminderDateTime: Long by delegateProviderFactory.getProvider(0L)

    var startDateTime: Long by delegateProviderFactory.getProvider(0L)

    var startDateTimeTimeZone: Int by delegateProviderFactory.getProvider(0)

    /**
     * Unlike the other nullable fields, this one passes a value to its provider: the name of the
     * OPEN constant of DTOActivityUtils.ActivityStatusType, which is the string "OPEN".
     */
    var status: String? by delegateProviderFactory.getNullableProvider(DTOActivityUtils.ActivityStatusType.OPEN.name)

    var subject: String? by delegateProviderFactory.getNullableProvider()

    var subType: DTOActivitySubType? by delegateProviderFactory.getNullableProvider()

    var topic: DTOActivityTopic? by delegateProviderFactory.getNullableProvider()

    var type: String? by delegateProviderFactory.getNullableProvider()

    var number: String? by delegateProviderFactory.getNullableProvider()

    var activityTemplate: DTOActivityTemplate? by delegateProviderFactory.getNullableProvider()

    /**
     * One of three lazy-loading list fields, with predecessorActivities and supportingPersons;
     * none of their keys is matched in readPersistentFromParcel, so they take the superclass
     * branch there.
     */
    var businessProcessStepAssignments: ILazyLoadingDtoList<BusinessProcessStepAssignmentEmbedded>? by delegateProviderFactory.getNullableProvider()

    var changelog: String? by delegateProviderFactory.getNullableProvider()

    var dueDateTime: Long by delegateProviderFactory.getProvider(0L)

    var dueDateTimeTimeZone: Int by delegateProviderFactory.getProvider(0)

    var earliestStartDateTime: Long by delegateProviderFactory.getProvider(0L)

    var earliestStartDateTimeTimeZone: Int by delegateProviderFactory.getProvider(0)

    var executionStage: String? by delegateProviderFactory.getNullableProvider()

    var predecessorActivities: ILazyLoadingDtoList<DTOActivity>? by delegateProviderFactory.getNullableProvider()

    var project: DTOProject? by delegateProviderFactory.getNullableProvider()

    var projectPhase: DTOProjectPhase? by delegateProviderFactory.getNullableProvider()

    var sourceActivity: DTOActivity? by delegateProviderFactory.getNullableProvider()

    /**
     * Travel times and the two duration fields further down are whole minutes stored as Int.
     */
    var travelTimeFromInMinutes: Int by delegateProviderFactory.getProvider(0)

    var travelTimeToInMinutes: Int by delegateProviderFactory.getProvider(0)

    var hazardType: String? by delegateProviderFactory.getNullableProvider()

    var milestone: Boolean by delegateProviderFactory.getProvider(false)

    /**
     * Passes BigDecimal.ZERO to its provider, the only numeric reference field here that is given
     * a value.
     */
    var projectOrdinal: BigDecimal? by delegateProviderFactory.getNullableProvider(BigDecimal.ZERO)

    var durationInMinutes: Int by delegateProviderFactory.getProvider(0)

    var team: DTOTeam? by delegateProviderFactory.getNullableProvider()

    var shift: DTOShift? by delegateProviderFactory.getNullableProvider()

    var autoSchedulingStatus: String? by delegateProviderFactory.getNullableProvider()

    var internalRemarks: String? by delegateProviderFactory.getNullableProvider()

    var internalRemarksTwo: String? by delegateProviderFactory.getNullableProvider()

    var region: DTORegion? by delegateProviderFactory.getNullableProvider()

    var serviceWorkflow: DTOServiceWorkflow? by delegateProviderFactory.getNullableProvider()

    var autoSchedulingError: String? by delegateProviderFactory.getNullableProvider()

    var cancellationReason: String? by delegateProviderFactory.getNullableProvider()

    /**
     * Kept separate from durationInMinutes; plannedDurationType next to it is a free string, and
     * no code here relates the two values.
     */
    var plannedDurationInMinutes: Int by delegateProviderFactory.getProvider(0)

    var plannedDurationType: String? by delegateProviderFactory.getNullableProvider()

    var scope: String? by delegateProviderFactory.getNullableProvider()

    var statusChangeReason: String? by delegateProviderFactory.getNullableProvider()

    var supportingPersons: ILazyLoadingDtoList<DTOPerson>? by delegateProviderFactory.getNullableProvider()

    var timeZoneId: String? by delegateProviderFactory.getNullableProvider()

    var useAllEquipments: Boolean by delegateProviderFactory.getProvider(false)

    var crew: DTOCrew? by delegateProviderFactory.getNullableProvider()

    var latestStartDateTime: Long by delegateProviderFactory.getProvider(0L)

    var originActivity: DTOActivity? by delegateProviderFactory.getNullableProvider()

    var productExternalId: String? by delegateProviderFactory.getNullableProvider()

    /**
     * Typed as DTOItem and read back under the key "serviceProduct".
     */
    var serviceProduct: DTOItem? by delegateProviderFactory.getNullableProvider()

    // the cached responsible is dropped whenever the list changes
    override var responsibles: ILazyLoadingDtoList<DTOPerson>? by delegateProviderFactory.getNullableProvider(
        LazyLoadingDtoListImpl()
    ) { responsible = null; it }

    /**
     * Returns the nested object for one property key; every branch reads exactly one parcelable
     * from the parcel's current position using that type's class loader, so a new property of a
     * parcelable DTO type needs its own branch here or it falls through to the superclass.
     */
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        return when (key) {
            "businessPartner" -> {
                // From API 33 (TIRAMISU) the two-argument readParcelable is used, which checks the
                // read object against the given class.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOBusinessPartner::class.java.classLoader, DTOBusinessPartner::class.java)
                } else {
                    // Below API 33 the deprecated untyped read is used, and the safe cast turns an
                    // object of another type into null instead of throwing ClassCastException.
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(DTOBusinessPartner::class.java.classLoader) as? DTOBusinessPartner
                }
            }

            "previousActivity" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Same DTOActivity read as the originActivity and sourceActivity branches;
                    // only the key differs.
                    parcel.readParcelable(DTOActivity::class.java.classLoader, DTOActivity::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(DTOActivity::class.java.classLoader) as? DTOActivity
                }
            }

            "address" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(
                        DTOAddress::class.java.classLoader,
                        DTOAddress::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(DTOAddress::class.java.classLoader) as? DTOAddress
                }
            }

            "topic" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOActivityTopic::class.java.classLoader, DTOActivityTopic::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(DTOActivityTopic::class.java.classLoader) as? DTOActivityTopic
                }
            }

            "subType" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOActivitySubType::class.java.classLoader, DTOActivitySubType::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(DTOActivitySubType::class.java.classLoader) as? DTOActivitySubType
                }
            }

            "contact" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOContact::class.java.classLoader, DTOContact::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(DTOContact::class.java.classLoader) as? DTOContact
                }
            }

            "equipment" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOEquipment::class.java.classLoader, DTOEquipment::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(DTOEquipment::class.java.classLoader) as? DTOEquipment
                }
            }

            "activityTemplate" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOActivityTemplate::class.java.classLoader, DTOActivityTemplate::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(DTOActivityTemplate::class.java.classLoader) as? DTOActivityTemplate
                }
            }

            "projectPhase" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOProjectPhase::class.java.classLoader, DTOProjectPhase::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(DTOProjectPhase::class.java.classLoader) as? DTOProjectPhase
                }
            }

            "project" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOProject::class.java.classLoader, DTOProject::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(DTOProject::class.java.classLoader) as? DTOProject
                }
            }

            "shift" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOShift::class.java.classLoader, DTOShift::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(DTOShift::class.java.classLoader) as? DTOShift
                }
            }

            "team" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOTeam::class.java.classLoader, DTOTeam::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(DTOTeam::class.java.classLoader) as? DTOTeam
                }
            }

            "region" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTORegion::class.java.classLoader, DTORegion::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(DTORegion::class.java.classLoader) as? DTORegion
                }
            }

            "crew" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOCrew::class.java.classLoader, DTOCrew::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(DTOCrew::class.java.classLoader) as? DTOCrew
                }
            }

            "originActivity" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOActivity::class.java.classLoader, DTOActivity::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(DTOActivity::class.java.classLoader) as? DTOActivity
                }
            }

            "sourceActivity" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOActivity::class.java.classLoader, DTOActivity::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(DTOActivity::class.java.classLoader) as? DTOActivity
                }
            }

            "serviceWorkflow" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(DTOServiceWorkflow::class.java.classLoader, DTOServiceWorkflow::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(DTOServiceWorkflow::class.java.classLoader) as? DTOServiceWorkflow
                }
            }

            "serviceProduct" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Any key not listed in this when, including the list fields, is passed
                    // unchanged to DTOSyncObject.readPersistentFromParcel.
                    parcel.readParcelable(DTOItem::class.java.classLoader, DTOItem::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(DTOItem::class.java.classLoader) as? DTOItem
                }
            }

            else -> super.readPersistentFromParcel(parcel, key)
        }
    }

    /**
     * Every constructor forwards to the DTOSyncObject constructor of the same shape; this class's
     * field initializers, the delegate factory among them, run only after that super call returns.
     */
    constructor() : super()

    /**
     * Used when rebuilding an instance from a Parcel; the superclass receives the parcel directly.
     */
    constructor(parcel: Parcel) : super(parcel)

    /**
     * Copy constructor; any copying of fields happens in DTOSyncObject, since nothing is done
     * here.
     */
    constructor(other: DTOActivityData) : super(other)

    /**
     * Creates an instance for a given guid, which may be null.
     */
    constructor(guid: String?) : super(guid)

    /**
     * Returns the cached person if set; otherwise takes the first element of responsibles.list,
     * stores it and returns it. It yields null when responsibles or its list is null or the list
     * is empty. For a list [A, B] the first call caches A, and later calls return A without
     * touching the list until responsibles is set again. A null result is not cached, so each call
     * rereads the list until it has an element.
     */
    fun loadResponsible(): DTOPerson? {
        return responsible ?: run {
            responsible = responsibles?.list?.getOrNull(0)
            responsible
        }
    }

    /**
     * A value of 0 means no special contents such as file descriptors are reported by the
     * Parcelable contract for this object.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A fixed value shared by every subclass that does not override this method; it is the same
     * for all instances, whatever their field values.
     */
    override fun provideSyncObjectVersionNumber(): Int {
        return 12
    }
}
