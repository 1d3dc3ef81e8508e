/*
 * Holds a person record's data as delegated properties and moves them through an Android Parcel.
 * Every property is read and written through a provider from one shared factory, not through its
 * own backing field. Parcel handling is chosen by the field's name as a key. The overrides handle
 * the four object-typed keys and refId, and pass every other key to the superclass. refId is
 * written by the custom write hook and read back by its matching read hook, so the two must stay
 * in step.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.ObjectContainer
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTORegion
import com.galderel.android.modules.responsible.Responsible

abstract class DTOPersonData : Responsible {

    // region field delegates
    @kotlin.jvm.Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOPersonData>()

    var address: DTOAddress? by delegateProviderFactory.getNullableProvider()

    var branchCode: String? by delegateProviderFactory.getNullableProvider()

    var branchName: String? by delegateProviderFactory.getNullableProvider()

    var businessPartner: DTOBusinessPartner? by delegateProviderFactory.getNullableProvider()

    var code: String? by delegateProviderFactory.getNullableProvider()

    var departmentCode: String? by delegateProviderFactory.getNullableProvider()

    var departmentName: String? by delegateProviderFactory.getNullableProvider()

    var emailAddress: String? by delegateProviderFactory.getNullableProvider()

    var externalResource: Boolean? by delegateProviderFactory.getNullableProvider()

    var fax: String? by delegateProviderFactory.getNullableProvider()

    var firstName: String? by delegateProviderFactory.getNullableProvider()

    var homePhone: String? by delegateProviderFactory.getNullableProvider()

    var jobTitle: String? by delegateProviderFactory.getNullableProvider()

    var lastName: String? by delegateProviderFactory.getNullableProvider()

    /**
     * One of only two non-null properties. getProvider(0L) gives 0 until a value is set, as
     * getProvider(0) does for the time zone field below.
     */
    var locationLastUserChangedDate: Long by delegateProviderFactory.getProvider(0L)

    var locationLastUserChangedDateTimeZone: Int by delegateProviderFactory.getProvider(0)

    var loginEnabled: Boolean? by delegateProviderFactory.getNullableProvider()

    var manager: DTOPerson? by delegateProviderFactory.getNullableProvider()

    var maxDistanceRadius: Int? by delegateProviderFactory.getNullableProvider()

    var mobilePhone: String? by delegateProviderFactory.getNullableProvider()

    var officePhone: String? by delegateProviderFactory.getNullableProvider()

    var otherPhone: String? by delegateProviderFactory.getNullableProvider()

    var pager: String? by delegateProviderFactory.getNullableProvider()

    var personStatus: ObjectContainer? by delegateProviderFactory.getNullableProvider()

    var plannableResource: Boolean? by delegateProviderFactory.getNullableProvider()

    var positionCode: String? by delegateProviderFactory.getNullableProvider()

    var positionName: String? by delegateProviderFactory.getNullableProvider()

    /**
     * After a parcel round trip this holds a new DTOPerson built from the guid alone, not the
     * original object with its other fields.
     */
    var refId: DTOPerson? by delegateProviderFactory.getNullableProvider()

    var regions: ILazyLoadingDtoList<DTORegion>? by delegateProviderFactory.getNullableProvider()

    var remarks: String? by delegateProviderFactory.getNullableProvider()

    var skills: String? by delegateProviderFactory.getNullableProvider()

    var skypeName: String? by delegateProviderFactory.getNullableProvider()

    var type: String? by delegateProviderFactory.getNullableProvider()

    var userName: String? by delegateProviderFactory.getNullableProvider()

    var crowdType: String? by delegateProviderFactory.getNullableProvider()

    // endregion

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    constructor(isPatchRequest: Boolean) : super(isPatchRequest)

    /**
     * Returns 0, the Parcelable value meaning the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        // On API 33 (TIRAMISU) and later, the class-typed readParcelable overload is used. Older
        // releases use the untyped call with a safe cast, which gives null if the parcel holds a
        // Parcelable of another type. Any key not listed goes to the superclass.
        return when (key) {
            "address" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                parcel.readParcelable(DTOAddress::class.java.classLoader, DTOAddress::class.java)
            else
                parcel.readParcelable<Parcelable>(DTOAddress::class.java.classLoader) as? DTOAddress
            "businessPartner" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                parcel.readParcelable(DTOBusinessPartner::class.java.classLoader, DTOBusinessPartner::class.java)
            else
                parcel.readParcelable<Parcelable>(DTOBusinessPartner::class.java.classLoader) as? DTOBusinessPartner
            "refId" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                parcel.readParcelable(DTOPerson::class.java.classLoader, DTOPerson::class.java)
            else
                parcel.readParcelable<Parcelable>(DTOPerson::class.java.classLoader) as? DTOPerson
            "manager" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                parcel.readParcelable(DTOPerson::class.java.classLoader, DTOPerson::class.java)
            else
                parcel.readParcelable<Parcelable>(DTOPerson::class.java.classLoader) as? DTOPerson
            else -> super.readPersistentFromParcel(parcel, key)
        }
    }

    // refId is parcelled as its guid only
    override fun writeCustomFieldsToParcel(parcel: Parcel, flags: Int, key: String): Boolean {
        return if ("refId" == key) {
            // writeString accepts null, so a missing refId is written as a null string, and the
            // read side sees it as null.
            parcel.writeString(refId?.realGuid())
            true
        } else {
            super.writeCustomFieldsToParcel(parcel, flags, key)
        }
    }

    override fun readCustomFieldsFromParcel(parcel: Parcel, key: String): Boolean {
        return if ("refId" == key) {
            // A null string leaves refId as it was. The value is stored through
            // setDelegatedFieldValue by name, so "refId" must match the property name exactly.
            // Both the write and read sides return true for this key and handle exactly one
            // string, which keeps the parcel positions aligned.
            parcel.readString()?.let { setDelegatedFieldValue("refId", DTOPerson(it)) }
            true
        } else {
            super.readCustomFieldsFromParcel(parcel, key)
        }
    }

    override fun provideSyncObjectVersionNumber(): Int {
        // A fixed 10 for every instance, whatever its field values are.
        return 10
    }

}
