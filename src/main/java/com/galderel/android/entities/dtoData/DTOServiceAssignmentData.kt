/*
 * Defines the common service assignment record for sync objects: scheduling times, state flags and
 * links to activity, team, person, crew and object group entities. Every property is a delegate
 * from the factory returned by getDelegateProviderFactory(), so values live in that provider
 * rather than in backing fields. When parcelling, activity, team and sourceActivity are written as
 * their realGuid string only, and read back as new DTOActivity or DTOTeam instances built from
 * that guid. Other linked entities are read as full parcelables of the type chosen by key.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.data.BusinessProcessStepAssignmentEmbedded
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOCrew
import com.galderel.android.entities.dto.DTOObjectGroup
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTeam
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOServiceAssignmentData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOServiceAssignmentData> = getDelegateProviderFactory()

    /**
     * Nullable properties use getNullableProvider, while the Boolean, Long and Int properties
     * below call getProvider with an explicit starting value (false, 0L or 0).
     */
    var activity: DTOActivity? by delegateProviderFactory.getNullableProvider()

    var businessProcessStepAssignments: ILazyLoadingDtoList<BusinessProcessStepAssignmentEmbedded>? by delegateProviderFactory.getNullableProvider()

    var changelog: String? by delegateProviderFactory.getNullableProvider()

    var code: String? by delegateProviderFactory.getNullableProvider()

    var confirmed: Boolean by delegateProviderFactory.getProvider(false)

    /**
     * Each date-time Long is paired with a separate Int time zone property.
     */
    var endDateTime: Long by delegateProviderFactory.getProvider(0L)

    var endDateTimeTimeZone: Int by delegateProviderFactory.getProvider(0)

    var objectId: String? by delegateProviderFactory.getNullableProvider()

    var objectType: String? by delegateProviderFactory.getNullableProvider()

    var objectGroup: DTOObjectGroup? by delegateProviderFactory.getNullableProvider()

    var proposed: Boolean by delegateProviderFactory.getProvider(false)

    var recurrencePattern: String? by delegateProviderFactory.getNullableProvider()

    var recurrencePatternLastChanged: Long by delegateProviderFactory.getProvider(0L)

    var recurrenceSeriesId: String? by delegateProviderFactory.getNullableProvider()

    var released: Boolean by delegateProviderFactory.getProvider(false)

    var releasedDateTime: Long by delegateProviderFactory.getProvider(0L)

    var releasedDateTimeTimeZone: Int by delegateProviderFactory.getProvider(0)

    var remarks: String? by delegateProviderFactory.getNullableProvider()

    var sentToTechnicianDateTime: Long by delegateProviderFactory.getProvider(0L)

    var sentToTechnicianDateTimeTimeZone: Int by delegateProviderFactory.getProvider(0)

    var sourceActivity: DTOActivity? by delegateProviderFactory.getNullableProvider()

    var startDateTime: Long by delegateProviderFactory.getProvider(0L)

    var startDateTimeTimeZone: Int by delegateProviderFactory.getProvider(0)

    var startDateTimeFixed: Boolean by delegateProviderFactory.getProvider(false)
    var endDateTimeFixed: Boolean by delegateProviderFactory.getProvider(false)

    var leader: DTOPerson? by delegateProviderFactory.getNullableProvider()

    var state: String? by delegateProviderFactory.getNullableProvider()

    var team: DTOTeam? by delegateProviderFactory.getNullableProvider()

    var technician: DTOPerson? by delegateProviderFactory.getNullableProvider()

    var technicianFixed: Boolean by delegateProviderFactory.getProvider(false)

    var travelTimeFromInMinutes: Int by delegateProviderFactory.getProvider(0)

    var travelTimeToInMinutes: Int by delegateProviderFactory.getProvider(0)

    var unit: String? by delegateProviderFactory.getNullableProvider()

    var crew: DTOCrew? by delegateProviderFactory.getNullableProvider()
    var partnerDispatchingStatus: String? by delegateProviderFactory.getNullableProvider()

    override fun provideSyncObjectVersionNumber(): Int {
        // Constant reported by every subclass that does not override it.
        return 12
    }

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int = 0

    /**
     * Returning true tells the caller the key was fully handled here; any other key falls through
     * to the superclass.
     */
    override fun writeCustomFieldsToParcel(
        parcel: Parcel,
        flags: Int,
        key: String
    ): Boolean = when (key) {
        "activity" -> {
            // Only the reference's guid is written, not the whole object; a null activity writes a
            // null string, which readCustomFieldsFromParcel later reads as null and skips.
            parcel.writeString(activity?.realGuid())
            true
        }

        "team" -> {
            parcel.writeString(team?.realGuid())
            true
        }

        "sourceActivity" -> {
            parcel.writeString(sourceActivity?.realGuid())
            true
        }

        else -> super.writeCustomFieldsToParcel(parcel, flags, key)
    }

    /**
     * Maps each reference key to its concrete type so readTypedParcelable uses the matching class
     * loader; unmatched keys go to the superclass.
     */
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? =
        when (key) {
            "technician" -> parcel.readTypedParcelable<DTOPerson>()
            "activity" -> parcel.readTypedParcelable<DTOActivity>()
            "objectGroup" -> parcel.readTypedParcelable<DTOObjectGroup>()
            "leader" -> parcel.readTypedParcelable<DTOPerson>()
            "crew" -> parcel.readTypedParcelable<DTOCrew>()
            "team" -> parcel.readTypedParcelable<DTOTeam>()
            "sourceActivity" -> parcel.readTypedParcelable<DTOActivity>()
            else -> super.readPersistentFromParcel(parcel, key)
        }

    override fun readCustomFieldsFromParcel(parcel: Parcel, key: String): Boolean {
        when (key) {
            "team" -> {
                // When the guid read back is null, the field is left unset, yet true is still
                // returned because the string was consumed from the parcel.
                parcel.readString()?.let { guid: String ->
                    setDelegatedFieldValue("team", DTOTeam(guid))
                }
                return true
            }

            "activity", "sourceActivity" -> {
                // One branch serves both keys by passing key through, so "sourceActivity" fills
                // sourceActivity and "activity" fills activity.
                parcel.readString()?.let { guid: String ->
                    setDelegatedFieldValue(key, DTOActivity(guid))
                }
                return true
            }

            else -> return super.readCustomFieldsFromParcel(parcel, key)
        }
    }

    // Reads a parcelable of the given type; on older platforms anything of another type yields null
    private inline fun <reified T : Parcelable> Parcel.readTypedParcelable(): T? {
        // The class loader comes from T itself, so for readTypedParcelable<DTOTeam>() it is the
        // one that loaded DTOTeam.
        val classLoader = T::class.java.classLoader
        // From API 33 onwards the platform call takes the expected class directly instead of
        // relying on the cast in the other branch.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            readParcelable(classLoader, T::class.java)
        } else {
            @Suppress("DEPRECATION")
            readParcelable<Parcelable>(classLoader) as? T
        }
    }

}
