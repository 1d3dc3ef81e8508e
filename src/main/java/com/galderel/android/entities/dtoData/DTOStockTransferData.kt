/*
 * Abstract stock-transfer sync object. Each of its nine stored properties is backed by a delegate
 * from a DelegateProviderFactory and is keyed by a property reference held in one shared array.
 * The factory is fetched while the object is built, and then each delegate field is created in
 * declaration order. The stock quantity is taken from the first inline inventory item. Parcel
 * reading handles the two warehouse keys here and passes every other key to the superclass, and
 * the three local-used update methods call the ReservedMaterialsHolder versions.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.WorkerThread
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.data.InventoryItem
import com.galderel.android.entities.data.ManagedByBatchItem
import com.galderel.android.entities.data.reservedmaterials.ReservedMaterialsHolder
import com.galderel.android.entities.dto.DTOReservedMaterial
import com.galderel.android.entities.dto.DTOSerialNumber
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOWarehouse
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import java.math.BigDecimal

abstract class DTOStockTransferData : DTOSyncObject, ReservedMaterialsHolder {

    companion object {
        /**
         * Each getter, setter and delegate refers to its reference by index, so reordering or
         * inserting entries here would tie properties to the wrong reference; being in the
         * companion, the array is built once per class rather than per instance.
         */
        private val delegatedProperties =
            arrayOf(
                DTOStockTransferData::fromWarehouse,
                DTOStockTransferData::objectId,
                DTOStockTransferData::objectType,
                DTOStockTransferData::serialNumbers,
                DTOStockTransferData::toWarehouse,
                DTOStockTransferData::inventoryItems,
                DTOStockTransferData::code,
                DTOStockTransferData::managedByBatchItems,
                DTOStockTransferData::reservedMaterials
            )
    }

    /**
     * Yields the first element's quantity only when the inline value is an ArrayList whose first
     * element is an InventoryItem. A null container, any other collection type, an empty list, a
     * different first element or a null quantity all fall back to ZERO. For example, items with
     * quantities 3 and 5 give 3, not 8.
     */
    fun getItemStockQuantity(): BigDecimal =
        (inventoryItems?.inline as? ArrayList<*>)
            ?.run {
                if (isEmpty()) BigDecimal.ZERO
                else (this[0] as? InventoryItem)?.quantity
            } ?: BigDecimal.ZERO

    /**
     * Fixed version number this type reports for syncing.
     */
    override fun provideSyncObjectVersionNumber(): Int = 10

    /**
     * Declared nullable but never returns null, because getItemStockQuantity falls back to ZERO.
     */
    override val quantity: BigDecimal?
        get() = getItemStockQuantity()

    override fun describeContents(): Int = 0

    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOStockTransferData> = getDelegateProviderFactory()
    /**
     * Every delegate below follows this shape: it is built with this instance and its own array
     * entry, and its getter and setter must use that same index.
     */
    private val fromWarehouseDelegate =
        delegateProviderFactory.getNullableProvider<DTOWarehouse?>().provideDelegate(this, delegatedProperties[0])
    var fromWarehouse: DTOWarehouse?
        get() = fromWarehouseDelegate.getValue(this, delegatedProperties[0])
        set(value) = fromWarehouseDelegate.setValue(this, delegatedProperties[0], value)

    private val objectIdDelegate =
        delegateProviderFactory.getNullableProvider<String?>().provideDelegate(this, delegatedProperties[1])
    var objectId: String?
        get() = objectIdDelegate.getValue(this, delegatedProperties[1])
        set(value) = objectIdDelegate.setValue(this, delegatedProperties[1], value)

    private val objectTypeDelegate =
        delegateProviderFactory.getNullableProvider<String?>().provideDelegate(this, delegatedProperties[2])
    var objectType: String?
        get() = objectTypeDelegate.getValue(this, delegatedProperties[2])
        set(value) = objectTypeDelegate.setValue(this, delegatedProperties[2], value)

    private val serialNumbersDelegate =
        delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<DTOSerialNumber>?>().provideDelegate(this, delegatedProperties[3])
    var serialNumbers: ILazyLoadingDtoList<DTOSerialNumber>?
        get() = serialNumbersDelegate.getValue(this, delegatedProperties[3])
        set(value) = serialNumbersDelegate.setValue(this, delegatedProperties[3], value)

    private val toWarehouseDelegate =
        delegateProviderFactory.getNullableProvider<DTOWarehouse?>().provideDelegate(this, delegatedProperties[4])
    var toWarehouse: DTOWarehouse?
        get() = toWarehouseDelegate.getValue(this, delegatedProperties[4])
        set(value) = toWarehouseDelegate.setValue(this, delegatedProperties[4], value)

    private val inventoryItemsDelegate =
        delegateProviderFactory.getNullableProvider<InlineContainer?>().provideDelegate(this, delegatedProperties[5])
    var inventoryItems: InlineContainer?
        get() = inventoryItemsDelegate.getValue(this, delegatedProperties[5])
        set(value) = inventoryItemsDelegate.setValue(this, delegatedProperties[5], value)

    private val codeDelegate =
        delegateProviderFactory.getNullableProvider<String?>().provideDelegate(this, delegatedProperties[6])
    var code: String?
        get() = codeDelegate.getValue(this, delegatedProperties[6])
        set(value) = codeDelegate.setValue(this, delegatedProperties[6], value)

    private val managedByBatchItemsDelegate =
        delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<ManagedByBatchItem>?>().provideDelegate(this, delegatedProperties[7])
    var managedByBatchItems: ILazyLoadingDtoList<ManagedByBatchItem>?
            get() = managedByBatchItemsDelegate.getValue(this, delegatedProperties[7])
            set(value) = managedByBatchItemsDelegate.setValue(this, delegatedProperties[7], value)

    private val reservedMaterialsDelegate =
        delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<DTOReservedMaterial>?>().provideDelegate(this, delegatedProperties[8])
    /**
     * Implements the ReservedMaterialsHolder property with the same delegate pattern as the fields
     * above.
     */
    override var reservedMaterials: ILazyLoadingDtoList<DTOReservedMaterial>?
        get() = reservedMaterialsDelegate.getValue(this, delegatedProperties[8])
        set(value) = reservedMaterialsDelegate.setValue(this, delegatedProperties[8], value)

    /**
     * The secondary constructors only forward to DTOSyncObject, and the delegate fields are
     * initialised on every path because they are property initialisers.
     */
    constructor()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Keys are property names. Both warehouse keys read a DTOWarehouse with DTOWarehouse's class
     * loader, and all other keys are handled by the superclass.
     */
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        return when (key) {
            "fromWarehouse" -> {
                val classLoader = DTOWarehouse::class.java.classLoader
                // the typed overload is only available from API 33 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOWarehouse::class.java)
                } else {
                    // The safe cast returns null instead of throwing if the parcel holds some
                    // other Parcelable.
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOWarehouse
                }
            }
            "toWarehouse" -> {
                // Keep this branch in step with the fromWarehouse branch above; the two differ
                // only in key.
                val classLoader = DTOWarehouse::class.java.classLoader
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOWarehouse::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOWarehouse
                }
            }
            else -> {
                super.readPersistentFromParcel(parcel, key)
            }
        }
    }

    @WorkerThread
    override fun updateLocalUsedForCreation() = super<ReservedMaterialsHolder>.updateLocalUsedForCreation()

    /**
     * Passes decreaseValue through unchanged to the holder's implementation, null included.
     */
    @WorkerThread
    override fun updateLocalUsedForUpdate(decreaseValue: BigDecimal?) = super<ReservedMaterialsHolder>.updateLocalUsedForUpdate(decreaseValue)

    /**
     * Same delegation as the two methods above, for deletion.
     */
    @WorkerThread
    override fun updateLocalUsedForDeletion() = super<ReservedMaterialsHolder>.updateLocalUsedForDeletion()
}
