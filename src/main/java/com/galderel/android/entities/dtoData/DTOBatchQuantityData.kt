/*
 * Besides the batch, warehouse and quantity, the entity carries an object id and type, a
 * processing flag and a remaining quantity held as a Double rather than a BigDecimal. One
 * per-instance factory supplies the delegate behind every property. The object-valued properties
 * start as null, while the flag and the remaining quantity default to false and 0.0. When linked
 * persistent values are restored from a Parcel, the "batch" and "warehouse" keys are each read
 * with their own class loader, and any other key goes to the superclass.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOBatch
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOWarehouse
import java.math.BigDecimal

/** Entity that records the quantity of a given batch on a given warehouse. */
abstract class DTOBatchQuantityData : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOBatchQuantityData>()

    var batch: DTOBatch? by delegateProviderFactory.getNullableProvider()
    var objectId: String? by delegateProviderFactory.getNullableProvider()
    var objectType: String? by delegateProviderFactory.getNullableProvider()
    var quantity: BigDecimal? by delegateProviderFactory.getNullableProvider()
    var warehouse: DTOWarehouse? by delegateProviderFactory.getNullableProvider()
    /**
     * These two are non-null with defaults, so a fresh instance reads false and 0.0 before
     * anything is assigned.
     */
    var processingNeeded: Boolean by delegateProviderFactory.getProvider(false)
    var remainingQuantity: Double by delegateProviderFactory.getProvider(0.0)

    constructor()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * The untyped readParcelable overload is deprecated from API 33, hence the suppression for the
     * fallback branches.
     */
    @Suppress("DEPRECATION")
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? =
        when (key) {
            "batch" -> {
                val classLoader = DTOBatch::class.java.classLoader
                // the typed overload only exists from API 33 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOBatch::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOBatch
                }
            }
            "warehouse" -> {
                // This uses the same API split as for batch, and below API 33 a value that is not
                // a DTOWarehouse becomes null rather than throwing.
                val classLoader = DTOWarehouse::class.java.classLoader
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOWarehouse::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOWarehouse
                }
            }
            else -> super.readPersistentFromParcel(parcel, key)
        }

    /**
     * Zero signals that no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun provideSyncObjectVersionNumber(): Int = 10
}
