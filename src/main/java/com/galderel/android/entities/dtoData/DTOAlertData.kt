package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSyncObject
import kotlin.jvm.Transient

/**
 * Contains the base information for Alert object.
 */
abstract class DTOAlertData : DTOSyncObject {

    /**
     * Not serialized; every delegated property of the alert goes through this factory.
     */
    @Transient
    private val delegateProviderFactory =
        getDelegateProviderFactory<DTOAlertData>()

    /**
     * Persons who have read this alert.
     */
    var readBy: ILazyLoadingDtoList<DTOPerson>? by delegateProviderFactory.getNullableProvider()

    /**
     * Returns receivers of this alert
     */
    var receivers: ILazyLoadingDtoList<DTOPerson>? by delegateProviderFactory.getNullableProvider()

    /**
     * Subject of this alert.
     */
    var subject: String? by delegateProviderFactory.getNullableProvider()

    /**
     * storage of the alert message
     */
    var xmlData: String? by delegateProviderFactory.getNullableProvider()

    /**
     * Whether this alert has been read; defaults to false.
     */
    var read: Boolean by delegateProviderFactory.getProvider(false)


    // LIFECYCLE

    constructor(guid: String): super(guid) {}
    constructor() : super() {}
    /**
     * Restores fields through the DTOSyncObject parcel constructor; this class adds nothing.
     */
    constructor(parcel: Parcel) : super(parcel) {}

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Version number of the stored sync object.
     */
    override fun provideSyncObjectVersionNumber(): Int {
        // Version of the alert sync object as returned to DTOSyncObject; subclasses inherit it.
        return 7
    }
}
