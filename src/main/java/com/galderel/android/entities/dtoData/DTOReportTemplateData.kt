/*
 * Declares the report template fields of a syncable DTO as delegated properties. Each property is
 * backed by a provider taken from one DelegateProviderFactory per instance. Non-null fields pass a
 * default (false or 0) to getProvider, and nullable fields use getNullableProvider. The class also
 * sets a fixed sync object version number and reports no special Parcel contents.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

abstract class DTOReportTemplateData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOReportTemplateData> = getDelegateProviderFactory()

    /**
     * The argument to getProvider is the default supplied for a non-null property.
     */
    var embedded: Boolean by delegateProviderFactory.getProvider(false)
    var internalName: String? by delegateProviderFactory.getNullableProvider()
    var languages: InlineContainer? by delegateProviderFactory.getNullableProvider()
    var name: String? by delegateProviderFactory.getNullableProvider()
    var objectTypes: InlineContainer? by delegateProviderFactory.getNullableProvider()
    var parametersSchema: String? by delegateProviderFactory.getNullableProvider()
    var version: Int by delegateProviderFactory.getProvider(0)
    var category: String? by delegateProviderFactory.getNullableProvider()
    var description: String? by delegateProviderFactory.getNullableProvider()
    var types: InlineContainer? by delegateProviderFactory.getNullableProvider()
    var offline: Boolean by delegateProviderFactory.getProvider(false)
    var async: Boolean by delegateProviderFactory.getProvider(false)
    var attachmentCategory: String? by delegateProviderFactory.getNullableProvider()
    var reportTemplateType: String? by delegateProviderFactory.getNullableProvider()
    var waitForAttachments: Boolean by delegateProviderFactory.getProvider(false)

    /**
     * defines report name
     */
    var reportNameExpression: String? by delegateProviderFactory.getNullableProvider()

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Overrides the superclass hook with a constant version for this DTO type; here it is 12.
     */
    override fun provideSyncObjectVersionNumber(): Int {
        return 12
    }

    /**
     * Under the Parcelable contract, 0 means the parcel carries no file descriptors or other
     * special objects.
     */
    override fun describeContents() = 0

}
