/*
 * Defines an abstract contact record for syncing. Every property is stored through a delegate from
 * one factory, which is fetched when the object is built. The constructors pass straight to
 * DTOSyncObject, and the Parcel constructor reads nothing here itself.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOContactData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOContactData> = getDelegateProviderFactory()

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int = 0

    /**
     * Non-null properties are given a default (0L, 0, false); nullable ones are created without
     * one.
     */
    var birthDate: Long by delegateProviderFactory.getProvider(0L)

    var code: String? by delegateProviderFactory.getNullableProvider()

    var birthDateTimeZone: Int by delegateProviderFactory.getProvider(0)

    var defaultContact: Boolean by delegateProviderFactory.getProvider(false)

    var emailAddress: String? by delegateProviderFactory.getNullableProvider()

    var fax: String? by delegateProviderFactory.getNullableProvider()

    var firstName: String? by delegateProviderFactory.getNullableProvider()

    var gender: String? by delegateProviderFactory.getNullableProvider()

    var lastName: String? by delegateProviderFactory.getNullableProvider()

    var mobilePhone: String? by delegateProviderFactory.getNullableProvider()

    var objectId: String? by delegateProviderFactory.getNullableProvider()

    var objectType: String? by delegateProviderFactory.getNullableProvider()

    var officePhone: String? by delegateProviderFactory.getNullableProvider()

    var otherPhone: String? by delegateProviderFactory.getNullableProvider()

    var pager: String? by delegateProviderFactory.getNullableProvider()

    var positionName: String? by delegateProviderFactory.getNullableProvider()

    var profession: String? by delegateProviderFactory.getNullableProvider()

    var remarks: String? by delegateProviderFactory.getNullableProvider()

    var remarks2: String? by delegateProviderFactory.getNullableProvider()

    var skypeName: String? by delegateProviderFactory.getNullableProvider()

    var title: String? by delegateProviderFactory.getNullableProvider()

    /**
     * Returns a fixed number to the sync base class, which subclasses inherit unless they override
     * it.
     */
    override fun provideSyncObjectVersionNumber(): Int = 10
}
