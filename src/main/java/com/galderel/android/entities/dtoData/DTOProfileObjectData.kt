/*
 * Declares an abstract synchronisable profile record: permissions and account settings, ERP and
 * employee identifiers, names, password expiry, search and feature-flag switches, and three
 * ILazyLoadingDtoList lists of notifications, clients and roles. Each property is delegated, so
 * every read and write goes through a provider handed out by the single factory field. Nullable
 * properties get their provider from getNullableProvider, while non-null Long, Int and Boolean
 * ones pass a default value to getProvider. All three constructors defer to DTOSyncObject, and
 * this class only fixes the version number and the Parcelable contents flag.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.inlines.Notification
import com.galderel.android.entities.dto.inlines.PersistentString
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

@Suppress("JoinDeclarationAndAssignment", "unused")
abstract class DTOProfileObjectData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOProfileObjectData>()

    var domPermissions: InlineContainer? by delegateProviderFactory.getNullableProvider()
    var employeeId: String? by delegateProviderFactory.getNullableProvider()
    var erpType: String? by delegateProviderFactory.getNullableProvider()
    var erpUserId: String? by delegateProviderFactory.getNullableProvider()
    var firstName: String? by delegateProviderFactory.getNullableProvider()
    var lastName: String? by delegateProviderFactory.getNullableProvider()

    /**
     * Non-null properties take their default from getProvider's argument, here 0L, instead of
     * null.
     */
    var maxAttachmentSize: Long by delegateProviderFactory.getProvider(0L)

    var userAccountSettings: InlineContainer? by delegateProviderFactory.getNullableProvider()
    var passwordExpiryDate: Long by delegateProviderFactory.getProvider(0L)
    var passwordExpiryDateTimeZone: Int by delegateProviderFactory.getProvider(0)
    var fullTextSearchEnabled: Boolean by delegateProviderFactory.getProvider(false)
    var userAccountGroupName: String? by delegateProviderFactory.getNullableProvider()

    var notifications: ILazyLoadingDtoList<Notification>? by delegateProviderFactory.getNullableProvider()
    var clients: ILazyLoadingDtoList<PersistentString>? by delegateProviderFactory.getNullableProvider()
    var userAccountRoles: ILazyLoadingDtoList<PersistentString>? by delegateProviderFactory.getNullableProvider()

    var userAccountFeatureFlagsUserId: String? by delegateProviderFactory.getNullableProvider()
    var userAccountFeatureFlagsEnabled: Boolean by delegateProviderFactory.getProvider(false)

    /*Override fun functions*/
    override fun describeContents(): Int {
        // Zero under the Parcelable contract means the parcelled contents hold no file
        // descriptors.
        return 0
    }

    override fun provideSyncObjectVersionNumber(): Int {
        // Returns the same value, 10, for every instance of this type, whichever constructor built
        // it.
        return 10
    }

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel) {}
}
