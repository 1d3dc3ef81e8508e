package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOActivitySubType
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.translations.ITranslatable
import kotlin.jvm.Transient
import com.galderel.android.components.translation.values.getTranslatedValue
import com.galderel.android.components.translation.values.newInstance

/**
 * Abstract data class representing an activity topic.
 */
abstract class DTOActivityTopicData : DTOSyncObject, ITranslatable {

    /**
     * Not serialized; the delegated properties below read and write their values through this
     * factory.
     */
    @Transient
    private val delegateProviderFactory =
        getDelegateProviderFactory<DTOActivityTopicData>()

    // Attributes

    /**
     * Code of this topic.
     */
    var code: String? by delegateProviderFactory.getNullableProvider()

    /**
     * Name of this topic.
     */
    var name: TranslatableString? by delegateProviderFactory.getNullableProvider()

    // Anchor Attributes

    var subtype: DTOActivitySubType? by delegateProviderFactory.getNullableProvider()

    /**
     * The translated name of this topic.
     */
    val translatedName: String?
        get() = name.getTranslatedValue()

    // METHODS

    /**
     * Replaces the translation of the name with [translation]; [fieldName] is not used.
     *
     * @param fieldName The field that will be translated.
     * @param translation The displayed translation.
     */
    override fun updateTranslation(fieldName: String, translation: String) {
        // Builds a new TranslatableString from the current name and the translation and assigns
        // it, so the setter stores the change.
        name = name.newInstance(translation)
    }

    /**
     * Subclasses can override this to supply a different translatable value; by default it is the
     * name.
     */
    open val nameAsTranslatableString: TranslatableString?
        get() = name

    /**
     * Version of this sync object type as returned to DTOSyncObject; all topic subclasses share
     * it.
     */
    override fun provideSyncObjectVersionNumber(): Int {
        return 5
    }

    // LIFECYCLE

    constructor(guid: String): super(guid)

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    // PARCELABLE

    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        // On API 33 and later the typed readParcelable overload is used; older releases use the
        // untyped one and a safe cast, so a parcelled value of another type reads back as null.
        return when (key) {
            "subtype" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) parcel.readParcelable(DTOActivitySubType::class.java.classLoader, DTOActivitySubType::class.java)
                                                             else parcel.readParcelable<Parcelable>(DTOActivitySubType::class.java.classLoader) as? DTOActivitySubType
            else -> super.readPersistentFromParcel(parcel, key)
        }
    }

    override fun describeContents(): Int = 0
}
