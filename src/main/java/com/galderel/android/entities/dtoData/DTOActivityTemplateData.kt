/*
 * Defines the abstract data of an activity template sync object. It holds text fields, a linked
 * topic and equipment object, and lists of checklist templates and files, all as nullable
 * properties stored through delegate providers. When the object is rebuilt from a Parcel, this
 * class decodes the topic and equipment keys as parcelables of their own types. Any other key goes
 * to the superclass.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOActivityTopic
import com.galderel.android.entities.dto.DTOChecklistTemplate
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOFile
import com.galderel.android.entities.dto.DTOSyncObject

abstract class DTOActivityTemplateData : DTOSyncObject {

    /**
     * The transient marker keeps the factory itself out of JVM serialization.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOActivityTemplateData>()

    var activityNumber: String? by delegateProviderFactory.getNullableProvider()
    var activityTopic: DTOActivityTopic? by delegateProviderFactory.getNullableProvider()
    var checklistTemplates: ILazyLoadingDtoList<DTOChecklistTemplate>? by delegateProviderFactory.getNullableProvider()
    var code: String? by delegateProviderFactory.getNullableProvider()
    var condition: String? by delegateProviderFactory.getNullableProvider()
    var equipment: DTOEquipment? by delegateProviderFactory.getNullableProvider()
    var files: ILazyLoadingDtoList<DTOFile>? by delegateProviderFactory.getNullableProvider()
    var subject: String? by delegateProviderFactory.getNullableProvider()

    constructor()
    constructor(guid: String) : super(guid)
    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int = 0

    override fun provideSyncObjectVersionNumber(): Int = 10

    // The typed readParcelable overload exists only from API 33 on
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? = when (key) {
        "activityTopic" -> when {
            // The older branch reads any Parcelable and casts it with as?, so a value of another
            // type becomes null rather than throwing. The typed call on API 33 and above returns
            // the expected type directly.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> parcel.readParcelable(DTOActivityTopic::class.java.classLoader, DTOActivityTopic::class.java)
            else -> (parcel.readParcelable<Parcelable>(DTOActivityTopic::class.java.classLoader) as? DTOActivityTopic)
        }
        "equipment" -> when {
            // This follows the same version split as the topic, using the equipment class's
            // loader, so a mismatched parcelable becomes null on older releases.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> parcel.readParcelable(DTOEquipment::class.java.classLoader, DTOEquipment::class.java)
            else -> (parcel.readParcelable<Parcelable>(DTOEquipment::class.java.classLoader) as? DTOEquipment)
        }
        else -> super.readPersistentFromParcel(parcel, key)
    }
}
