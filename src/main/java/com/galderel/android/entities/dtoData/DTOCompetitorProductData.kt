/*
 * Describes a synced competitor product record whose six nullable properties are all backed by
 * delegates from a provider factory obtained from the base class. When restoring from a Parcel,
 * the two properties that hold other synced objects, business partner and competitor, are read
 * here by key, and every other key is passed on to the base class.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOCompetitor
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import java.math.BigDecimal

abstract class DTOCompetitorProductData : DTOSyncObject {

    /**
     * This must stay declared above the delegated properties: initializers run in declaration
     * order, so the delegate expressions below would otherwise read this field before it is set.
     */
    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOCompetitorProductData> = getDelegateProviderFactory()

    var remarks: String? by delegateProviderFactory.getNullableProvider()

    var product: String? by delegateProviderFactory.getNullableProvider()

    var model: String? by delegateProviderFactory.getNullableProvider()

    var quantity: BigDecimal? by delegateProviderFactory.getNullableProvider()

    var businessPartner: DTOBusinessPartner? by delegateProviderFactory.getNullableProvider()

    var competitor: DTOCompetitor? by delegateProviderFactory.getNullableProvider()

    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        // Keys match the property names. On older APIs the untyped read is safe-cast, so a parcel
        // value of another class gives null rather than a cast failure.
        return when (key) {
            "businessPartner" -> {
                // Passing the expected type's class loader lets the parcelled class be resolved.
                val classLoader = DTOBusinessPartner::class.java.classLoader
                // the typed readParcelable overload exists from API 33 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOBusinessPartner::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOBusinessPartner
                }
            }
            "competitor" -> {
                val classLoader = DTOCompetitor::class.java.classLoader
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOCompetitor::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOCompetitor
                }
            }
            else -> super.readPersistentFromParcel(parcel, key)
        }
    }

    override fun provideSyncObjectVersionNumber(): Int = 9

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun describeContents(): Int = 0
}
