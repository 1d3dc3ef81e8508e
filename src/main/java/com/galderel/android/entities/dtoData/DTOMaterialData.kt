/*
 * Abstract expense record for a material booking whose persistent fields are stored through
 * delegate providers, some with preprocessors that run when the field is assigned. Assigning a
 * warehouse either unbinds the item or clears batch and serial-number selections. Assigning a
 * quantity copies the value into itemQuantityTemp. bindItem resets quantity and selections
 * depending on how the new item is managed. Plain fields (itemQuantityTemp,
 * isReservedMaterialCreation and the two batch-quantity lists) follow the base class data in
 * writeToParcel and are read back in that same order by the Parcel constructor. Delegated object
 * fields are rebuilt by key in readPersistentFromParcel.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.WorkerThread

import com.galderel.android.database.DtoObjectType
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.material.quantity.MaterialBookingQuantityHandler
import com.galderel.android.entities.data.ManagedByBatchItem
import com.galderel.android.entities.data.reservedmaterials.ReservedMaterialsHolder
import com.galderel.android.entities.dto.DTOBaseExpense
import com.galderel.android.entities.dto.DTOBatchQuantity
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOReservedMaterial
import com.galderel.android.entities.dto.DTOSerialNumber
import com.galderel.android.entities.dto.DTOWarehouse
import com.galderel.android.entities.dto.inlines.SyncMonetary
import com.galderel.android.entities.util.DTOItemUtils
import com.galderel.android.entities.util.DTOMaterialUtils
import com.galderel.android.utilities.ParcelableUtils
import com.galderel.extensions.isNotNullAndTrue
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.readParcelableDtoList
import com.galderel.extensions.writeParcelableDtoList

import java.math.BigDecimal

abstract class DTOMaterialData : DTOBaseExpense, ReservedMaterialsHolder {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOMaterialData>()
    var equipment by delegateProviderFactory.getNullableProvider<DTOEquipment?>()
    var item by delegateProviderFactory.getNullableProvider<DTOItem?>()
    var itemName by delegateProviderFactory.getNullableProvider<String?>()
    var serialNumbers by delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<DTOSerialNumber>?>()
    var unitPrice by delegateProviderFactory.getNullableProvider<SyncMonetary?>()
    /**
     * The preprocessor runs before the new value is stored, so this.warehouse still holds the old
     * warehouse during the checks. It returns its argument unchanged, so the assigned warehouse is
     * always kept. Only its side effects differ: a non-batch item under own-warehouse restriction
     * is unbound entirely, and otherwise batch and serial selections are cleared when the
     * warehouse really changes.
     */
    var warehouse by delegateProviderFactory.getNullableProvider(
        preprocessor = { warehouse: DTOWarehouse? ->
            if (!DTOItemUtils.isManagedByBatches(item) && DTOMaterialUtils.isRestrictToOwnWarehouseUsage(isReservedMaterialCreation)
            ) {
                bindItem(null)
            } else {
                clearSelectedBatchesOrSerialNumbers(warehouse)
            }
            warehouse
        }
    )
    var managedByBatchItems by delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<ManagedByBatchItem>?>()
    override var reservedMaterials by delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<DTOReservedMaterial>?>()

    /**
     * Every assignment through this property also updates itemQuantityTemp, keeping the two values
     * in step.
     */
    override var quantity by delegateProviderFactory.getNullableProvider(
        preprocessor = { bigDecimal: BigDecimal? ->
            itemQuantityTemp = bigDecimal; bigDecimal
        }
    )
    var itemQuantityTemp: BigDecimal? = null

    var isReservedMaterialCreation: Boolean = false

    var listBatchQuantity: List<DTOBatchQuantity>? = null

    var tempListBatchQuantity: List<DTOBatchQuantity>? = null

    constructor() : super()

    constructor(guid: String) : super(guid)

    /**
     * Reads must follow the exact order used in writeToParcel after the base class data, or every
     * later value is misread. On API 33 and above the type-checked readSerializable overload is
     * used, and older levels fall back to a cast.
     */
    constructor(parcel: Parcel) : super(parcel) {
        itemQuantityTemp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readSerializable(BigDecimal::class.java.classLoader, BigDecimal::class.java)
        } else {
            parcel.readSerializable() as? BigDecimal
        }
        isReservedMaterialCreation = ParcelableUtils.readBoolean(parcel)
        listBatchQuantity = parcel.readParcelableDtoList(DTOBatchQuantity.CREATOR)
        tempListBatchQuantity = parcel.readParcelableDtoList(DTOBatchQuantity.CREATOR)
    }

    /**
     * Each known key reads a single Parcelable of the expected type. Below API 33 a value of
     * another type becomes null through the safe cast. Unknown keys go to the base class.
     */
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        when (key) {
            "equipment" -> {
                val classLoader = DTOEquipment::class.java.classLoader
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOEquipment::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOEquipment
                }
            }

            "item" -> {
                val classLoader = DTOItem::class.java.classLoader
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOItem::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOItem
                }
            }

            "unitPrice" -> {
                val classLoader = SyncMonetary::class.java.classLoader
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, SyncMonetary::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(classLoader) as? SyncMonetary
                }
            }

            "warehouse" -> {
                val classLoader = DTOWarehouse::class.java.classLoader
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, DTOWarehouse::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(classLoader) as? DTOWarehouse
                }
            }

            else -> {
                return super.readPersistentFromParcel(parcel, key)
            }
        }
    }

    /**
     * These overrides only forward to the base class and are annotated to run off the main thread.
     */
    @WorkerThread
    override fun updateLocalUsedForCreation() {
        super.updateLocalUsedForCreation()
    }

    @WorkerThread
    override fun updateLocalUsedForUpdate(oldQuantity: BigDecimal?) {
        super.updateLocalUsedForUpdate(oldQuantity)
    }

    @WorkerThread
    override fun updateLocalUsedForDeletion() {
        super.updateLocalUsedForDeletion()
    }

    override fun provideSyncObjectVersionNumber(): Int {
        return 10
    }

    /**
     * True when the item is neither managed by batches nor by serial numbers.
     */
    fun checkMaterialNotManagedByBatchesOrSerialNumber(): Boolean {
        return !isNotNullAndTrue(item?.let { it.managedByBatchesInRespectSettings || it.managedBySerialNumbers })
    }

    /**
     * True when no item is set or the item is not managed by serial numbers.
     */
    fun checkWareHouseOrQuantityIsRequired(): Boolean {
        // Example: with no item this returns true, and for an item with managedBySerialNumbers set
        // it returns false.
        return item == null || item?.managedBySerialNumbers == false
    }

    protected fun isQuantityValid(value: BigDecimal): Boolean {
        // Outside reserved-material creation every value passes. During that creation the value
        // must be non-zero according to MaterialBookingQuantityHandler.
        return !isReservedMaterialCreation || MaterialBookingQuantityHandler.isNonZero(value)
    }

    /**
     * True when no batch quantities are selected.
     */
    fun checkAddBatchQuantityIsRequired(): Boolean {
        // A null list and an empty list both count as no selection.
        return listBatchQuantity.let { it == null || it != null && it.size == 0 }
    }

    /**
     * Does nothing for items managed by neither batches nor serial numbers.
     */
    protected fun clearSelectedBatchesOrSerialNumbers(warehouse: DTOWarehouse?) {
        if (!checkMaterialNotManagedByBatchesOrSerialNumber()) {
            // a new warehouse only clears the selection when it differs from the current one
            if (warehouse != null && !isNotNullAndTrue(this.warehouse?.let {
                    !it.realGuid().equals(warehouse.realGuid(), ignoreCase = true)
                })
            ) {
                return
            }
            this.serialNumbers = null
            this.listBatchQuantity = null
            this.tempListBatchQuantity = null
            // The quantity becomes ZERO for serial-managed items and null for batch-only items.
            // Because this goes through the quantity preprocessor, itemQuantityTemp is set as
            // well, and the next statement sets it again to the same value.
            this.quantity = item?.takeIf { it.managedBySerialNumbers }
                ?.let { BigDecimal.ZERO }
            this.itemQuantityTemp = item?.takeIf { it.managedBySerialNumbers }
                ?.let { BigDecimal.ZERO }
        }
    }

    /**
     * The warehouse field is shown on creation only for items managed by neither batches nor
     * serial numbers.
     */
    fun checkWarehouseIsVisibleInCreation() = checkMaterialNotManagedByBatchesOrSerialNumber()

    /**
     * prefill expense fields based on current item
     */
    @WorkerThread
    open fun bindItem(newItem: DTOItem?) {
        // The item is stored first, so later steps and setUnitPriceByItem see the new item. A
        // non-null item that is not serial-managed keeps the existing quantity and selections.
        item = newItem
        if (newItem == null) {
            // Quantity is written by field name rather than through the property, so
            // itemQuantityTemp is reset explicitly alongside it.
            setDelegatedFieldValue("quantity", null)
            serialNumbers = null
            listBatchQuantity = null
            tempListBatchQuantity = null
            itemQuantityTemp = null
        } else if (newItem.managedBySerialNumbers) {
            setDelegatedFieldValue("quantity", BigDecimal.ZERO)
            itemQuantityTemp = BigDecimal.ZERO
        }
        // Runs for a null item too, letting the utility adjust the unit price after unbinding.
        DTOMaterialUtils.setUnitPriceByItem(this, newItem)
    }

    open fun fetchRelatedBusinessPartner(): DTOBusinessPartner? {
        // For a business-partner target, a partner is built from objectId, or null when the id is
        // empty. Otherwise the partner is taken from objectRef's related object, but only when
        // fetchObject returns a value.
        return if (DtoObjectType.BUSINESSPARTNER.name == objectType) {
            objectId.takeIf { it.isNotNullOrEmpty() }?.let { DTOBusinessPartner(it) }
        } else fetchObject()?.let {
            objectRef?.relatedObject?.fetchBusinessPartner()
        }
    }

    /**
     * Plain fields are written after the base class data in the order the Parcel constructor reads
     * them: the quantity copy, the flag, then listBatchQuantity and tempListBatchQuantity.
     */
    override fun writeToParcel(parcel: Parcel, parcelFlags: Int) {
        super.writeToParcel(parcel, parcelFlags)
        parcel.writeSerializable(itemQuantityTemp)
        ParcelableUtils.writeBoolean(parcel, isReservedMaterialCreation)
        parcel.writeParcelableDtoList(listBatchQuantity, parcelFlags)
        parcel.writeParcelableDtoList(tempListBatchQuantity, parcelFlags)
    }

    override fun describeContents(): Int {
        return 0
    }

}
