/*
 * Abstract synced entity for reserved material whose sixteen properties are each backed by a
 * delegate built by the factory from getDelegateProviderFactory, not by plain backing fields. Each
 * of the three constructors (no-arg, by guid, from a Parcel) lets DTOSyncObject run first, then
 * creates the same sixteen delegates in the same order, pairing each with the KProperty at a fixed
 * index of the shared delegatedProperties array. The public properties get and set through those
 * delegates using the same index, so array order, constructor order and accessor indexes must stay
 * aligned. Parcel handling is split by key: localUsed is skipped on both write and read, the
 * referenced entities are read back as typed Parcelables, and every other key is passed to the
 * superclass.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSerialNumber
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOWarehouse
import com.galderel.android.entities.dtoData.provider.DTOFieldDelegate
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import java.math.BigDecimal
import kotlin.reflect.KProperty

/**
 * Entity object
 *      item            reference to [DTOItem]
 *      objectId
 *      objectType
 *      person          reference to [DTOPerson]
 *      quantity        reserved quantity of material
 *      serialNumber    reference to [DTOSerialNumber] of the material
 *      shipped
 *      used
 *      localUsed
 *      warehouse       reference to [DTOWarehouse]
 * */
abstract class DTOReservedMaterialData : DTOSyncObject {

    /**
     * Shared by all instances; the position of each reference is the index used for that property
     * in every constructor and accessor below, for example index 7 is used and index 8 is
     * localUsed. Inserting or reordering an entry shifts every later index, so a new property has
     * to be appended at the end and given the next index in all three constructors and in its
     * accessor.
     */
    companion object {
        private val delegatedProperties: Array<KProperty<Any?>> = arrayOf(
            DTOReservedMaterialData::item, DTOReservedMaterialData::objectId, DTOReservedMaterialData::objectType,
            DTOReservedMaterialData::person, DTOReservedMaterialData::quantity, DTOReservedMaterialData::serialNumber,
            DTOReservedMaterialData::shipped, DTOReservedMaterialData::used, DTOReservedMaterialData::localUsed,
            DTOReservedMaterialData::warehouse, DTOReservedMaterialData::reportedMissing,
            DTOReservedMaterialData::missingQuantity, DTOReservedMaterialData::moved,
            DTOReservedMaterialData::arrivalDate, DTOReservedMaterialData::fromWarehouse,
            DTOReservedMaterialData::trackPartEquipmentUsage
        )
    }

    /**
     * Property initializers, including delegateProviderFactory, run after super() returns and
     * before this body, which is why the factory can be used here although it is declared further
     * down.
     */
    constructor() : super() {
        itemDelegate = delegateProviderFactory.getNullableProvider<DTOItem?>()
            .provideDelegate(this, delegatedProperties[0])
        objectIdDelegate = delegateProviderFactory.getNullableProvider<String?>()
            .provideDelegate(this, delegatedProperties[1])
        objectTypeDelegate = delegateProviderFactory.getNullableProvider<String?>()
            .provideDelegate(this, delegatedProperties[2])

        personDelegate = delegateProviderFactory.getNullableProvider<DTOPerson?>()
            .provideDelegate(this, delegatedProperties[3])
        quantityDelegate = delegateProviderFactory.getNullableProvider<BigDecimal?>()
            .provideDelegate(this, delegatedProperties[4])
        serialNumberDelegate = delegateProviderFactory.getNullableProvider<DTOSerialNumber?>()
            .provideDelegate(this, delegatedProperties[5])
        shippedDelegate = delegateProviderFactory.getNullableProvider<BigDecimal?>()
            .provideDelegate(this, delegatedProperties[6])

        // setting used also mirrors the value into localUsed
        usedDelegate = delegateProviderFactory.getNullableProvider<BigDecimal?>(preprocessor = {
            localUsed = it
            it
        }).provideDelegate(this, delegatedProperties[7])
        // Unlike used, localUsed's provider is given BigDecimal.ZERO, the value the
        // localUsedOrZero comment below calls its default.
        localUsedDelegate = delegateProviderFactory.getNullableProvider<BigDecimal?>(BigDecimal.ZERO)
            .provideDelegate(this, delegatedProperties[8])

        warehouseDelegate = delegateProviderFactory.getNullableProvider<DTOWarehouse?>()
            .provideDelegate(this, delegatedProperties[9])
        // reportedMissing, arrivalDate and trackPartEquipmentUsage have non-nullable types, so
        // they use getProvider with a non-null value (false or 0L); all other properties use
        // getNullableProvider.
        reportedMissingDelegate = delegateProviderFactory.getProvider<Boolean>(false)
            .provideDelegate(this, delegatedProperties[10])

        missingQuantityDelegate = delegateProviderFactory.getNullableProvider<BigDecimal?>()
            .provideDelegate(this, delegatedProperties[11])
        movedDelegate = delegateProviderFactory.getNullableProvider<BigDecimal?>()
            .provideDelegate(this, delegatedProperties[12])
        arrivalDateDelegate = delegateProviderFactory.getProvider<Long>(0L)
            .provideDelegate(this, delegatedProperties[13])

        fromWarehouseDelegate = delegateProviderFactory.getNullableProvider<DTOWarehouse?>()
            .provideDelegate(this, delegatedProperties[14])
        trackPartEquipmentUsageDelegate = delegateProviderFactory.getProvider<Boolean>(false)
            .provideDelegate(this, delegatedProperties[15])
    }

    /**
     * Same delegate setup as the no-arg constructor, after the guid is handed to DTOSyncObject. A
     * delegate added to one constructor must be added to all three, because each constructor has
     * to assign every val without an initializer or the class will not compile.
     */
    constructor(guid: String) : super(guid) {
        itemDelegate = delegateProviderFactory.getNullableProvider<DTOItem?>()
            .provideDelegate(this, delegatedProperties[0])
        objectIdDelegate = delegateProviderFactory.getNullableProvider<String?>()
            .provideDelegate(this, delegatedProperties[1])
        objectTypeDelegate = delegateProviderFactory.getNullableProvider<String?>()
            .provideDelegate(this, delegatedProperties[2])

        personDelegate = delegateProviderFactory.getNullableProvider<DTOPerson?>()
            .provideDelegate(this, delegatedProperties[3])
        quantityDelegate = delegateProviderFactory.getNullableProvider<BigDecimal?>()
            .provideDelegate(this, delegatedProperties[4])
        serialNumberDelegate = delegateProviderFactory.getNullableProvider<DTOSerialNumber?>()
            .provideDelegate(this, delegatedProperties[5])
        shippedDelegate = delegateProviderFactory.getNullableProvider<BigDecimal?>()
            .provideDelegate(this, delegatedProperties[6])

        // The lambda refers to localUsed through its setter, and so to localUsedDelegate, which is
        // assigned two statements later; the body runs only when the preprocessor is invoked, and
        // it returns the incoming value unchanged.
        usedDelegate = delegateProviderFactory.getNullableProvider<BigDecimal?>(preprocessor = {
            localUsed = it
            it
        }).provideDelegate(this, delegatedProperties[7])
        localUsedDelegate = delegateProviderFactory.getNullableProvider<BigDecimal?>(BigDecimal.ZERO)
            .provideDelegate(this, delegatedProperties[8])

        warehouseDelegate = delegateProviderFactory.getNullableProvider<DTOWarehouse?>()
            .provideDelegate(this, delegatedProperties[9])
        reportedMissingDelegate = delegateProviderFactory.getProvider<Boolean>(false)
            .provideDelegate(this, delegatedProperties[10])

        missingQuantityDelegate = delegateProviderFactory.getNullableProvider<BigDecimal?>()
            .provideDelegate(this, delegatedProperties[11])
        movedDelegate = delegateProviderFactory.getNullableProvider<BigDecimal?>()
            .provideDelegate(this, delegatedProperties[12])
        arrivalDateDelegate = delegateProviderFactory.getProvider<Long>(0L)
            .provideDelegate(this, delegatedProperties[13])

        fromWarehouseDelegate = delegateProviderFactory.getNullableProvider<DTOWarehouse?>()
            .provideDelegate(this, delegatedProperties[14])
        trackPartEquipmentUsageDelegate = delegateProviderFactory.getProvider<Boolean>(false)
            .provideDelegate(this, delegatedProperties[15])
    }

    /**
     * The delegates are assigned only after super(parcel) returns, so anything the superclass
     * constructor calls must not touch these properties, since their delegates are still
     * unassigned at that point.
     */
    constructor(parcel: Parcel) : super(parcel) {
        itemDelegate = delegateProviderFactory.getNullableProvider<DTOItem?>()
            .provideDelegate(this, delegatedProperties[0])
        objectIdDelegate = delegateProviderFactory.getNullableProvider<String?>()
            .provideDelegate(this, delegatedProperties[1])
        objectTypeDelegate = delegateProviderFactory.getNullableProvider<String?>()
            .provideDelegate(this, delegatedProperties[2])

        personDelegate = delegateProviderFactory.getNullableProvider<DTOPerson?>()
            .provideDelegate(this, delegatedProperties[3])
        quantityDelegate = delegateProviderFactory.getNullableProvider<BigDecimal?>()
            .provideDelegate(this, delegatedProperties[4])
        serialNumberDelegate = delegateProviderFactory.getNullableProvider<DTOSerialNumber?>()
            .provideDelegate(this, delegatedProperties[5])
        shippedDelegate = delegateProviderFactory.getNullableProvider<BigDecimal?>()
            .provideDelegate(this, delegatedProperties[6])

        usedDelegate = delegateProviderFactory.getNullableProvider<BigDecimal?>(preprocessor = {
            localUsed = it
            it
        }).provideDelegate(this, delegatedProperties[7])
        localUsedDelegate = delegateProviderFactory.getNullableProvider<BigDecimal?>(BigDecimal.ZERO)
            .provideDelegate(this, delegatedProperties[8])

        warehouseDelegate = delegateProviderFactory.getNullableProvider<DTOWarehouse?>()
            .provideDelegate(this, delegatedProperties[9])
        reportedMissingDelegate = delegateProviderFactory.getProvider<Boolean>(false)
            .provideDelegate(this, delegatedProperties[10])

        missingQuantityDelegate = delegateProviderFactory.getNullableProvider<BigDecimal?>()
            .provideDelegate(this, delegatedProperties[11])
        movedDelegate = delegateProviderFactory.getNullableProvider<BigDecimal?>()
            .provideDelegate(this, delegatedProperties[12])
        arrivalDateDelegate = delegateProviderFactory.getProvider<Long>(0L)
            .provideDelegate(this, delegatedProperties[13])

        fromWarehouseDelegate = delegateProviderFactory.getNullableProvider<DTOWarehouse?>()
            .provideDelegate(this, delegatedProperties[14])
        trackPartEquipmentUsageDelegate = delegateProviderFactory.getProvider<Boolean>(false)
            .provideDelegate(this, delegatedProperties[15])
    }

    @Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOReservedMaterialData> =
        getDelegateProviderFactory<DTOReservedMaterialData>()

    /**
     * One delegate per property, each assigned exactly once in every constructor; the accessors
     * below only forward to them.
     */
    private val itemDelegate: DTOFieldDelegate<DTOReservedMaterialData, DTOItem?>
    private val objectIdDelegate: DTOFieldDelegate<DTOReservedMaterialData, String?>
    private val objectTypeDelegate: DTOFieldDelegate<DTOReservedMaterialData, String?>

    private val personDelegate: DTOFieldDelegate<DTOReservedMaterialData, DTOPerson?>
    private val quantityDelegate: DTOFieldDelegate<DTOReservedMaterialData, BigDecimal?>
    private val serialNumberDelegate: DTOFieldDelegate<DTOReservedMaterialData, DTOSerialNumber?>
    private val shippedDelegate: DTOFieldDelegate<DTOReservedMaterialData, BigDecimal?>

    private val usedDelegate: DTOFieldDelegate<DTOReservedMaterialData, BigDecimal?>
    private val localUsedDelegate: DTOFieldDelegate<DTOReservedMaterialData, BigDecimal?>
    private val warehouseDelegate: DTOFieldDelegate<DTOReservedMaterialData, DTOWarehouse?>
    /**
     * Non-nullable Boolean, unlike the neighbouring reference and BigDecimal delegates.
     */
    private val reportedMissingDelegate: DTOFieldDelegate<DTOReservedMaterialData, Boolean>

    private val missingQuantityDelegate: DTOFieldDelegate<DTOReservedMaterialData, BigDecimal?>
    private val movedDelegate: DTOFieldDelegate<DTOReservedMaterialData, BigDecimal?>
    /**
     * Non-nullable Long, created with 0L passed to its provider.
     */
    private val arrivalDateDelegate: DTOFieldDelegate<DTOReservedMaterialData, Long>
    private val fromWarehouseDelegate: DTOFieldDelegate<DTOReservedMaterialData, DTOWarehouse?>
    private val trackPartEquipmentUsageDelegate: DTOFieldDelegate<DTOReservedMaterialData, Boolean>

    /**
     * Each accessor passes the KProperty at the same index the constructors used, so a delegate
     * sees the same property object when it is created, read and written.
     */
    var item: DTOItem?
        get() = itemDelegate.getValue(this, delegatedProperties[0])
        set(value) = itemDelegate.setValue(this, delegatedProperties[0], value)

    var objectId: String?
        get() = objectIdDelegate.getValue(this, delegatedProperties[1])
        set(value) = objectIdDelegate.setValue(this, delegatedProperties[1], value)

    var objectType: String?
        get() = objectTypeDelegate.getValue(this, delegatedProperties[2])
        set(value) = objectTypeDelegate.setValue(this, delegatedProperties[2], value)

    var person: DTOPerson?
        get() = personDelegate.getValue(this, delegatedProperties[3])
        set(value) = personDelegate.setValue(this, delegatedProperties[3], value)

    var quantity: BigDecimal?
        get() = quantityDelegate.getValue(this, delegatedProperties[4])
        set(value) = quantityDelegate.setValue(this, delegatedProperties[4], value)

    var serialNumber: DTOSerialNumber?
        get() = serialNumberDelegate.getValue(this, delegatedProperties[5])
        set(value) = serialNumberDelegate.setValue(this, delegatedProperties[5], value)

    var shipped: BigDecimal?
        get() = shippedDelegate.getValue(this, delegatedProperties[6])
        set(value) = shippedDelegate.setValue(this, delegatedProperties[6], value)

    /**
     * The mirroring runs one way only: localUsed's own delegate has no preprocessor, so assigning
     * localUsed leaves used untouched. For example, setting used to 3 and then localUsed to 1
     * leaves used at 3 and localUsed at 1.
     */
    var used: BigDecimal?
        get() = usedDelegate.getValue(this, delegatedProperties[7])
        set(value) = usedDelegate.setValue(this, delegatedProperties[7], value)

    /**
     * Can be changed on its own after used has been set, so the two may differ; callers wanting a
     * non-null number use localUsedOrZero.
     */
    var localUsed: BigDecimal?
        get() = localUsedDelegate.getValue(this, delegatedProperties[8])
        set(value) = localUsedDelegate.setValue(this, delegatedProperties[8], value)

    var warehouse: DTOWarehouse?
        get() = warehouseDelegate.getValue(this, delegatedProperties[9])
        set(value) = warehouseDelegate.setValue(this, delegatedProperties[9], value)

    /**
     * Never null; starts from the false passed to its provider in every constructor.
     */
    var reportedMissing: Boolean
        get() = reportedMissingDelegate.getValue(this, delegatedProperties[10])
        set(value) = reportedMissingDelegate.setValue(this, delegatedProperties[10], value)

    var missingQuantity: BigDecimal?
        get() = missingQuantityDelegate.getValue(this, delegatedProperties[11])
        set(value) = missingQuantityDelegate.setValue(this, delegatedProperties[11], value)

    var moved: BigDecimal?
        get() = movedDelegate.getValue(this, delegatedProperties[12])
        set(value) = movedDelegate.setValue(this, delegatedProperties[12], value)

    var arrivalDate: Long
        get() = arrivalDateDelegate.getValue(this, delegatedProperties[13])
        set(value) = arrivalDateDelegate.setValue(this, delegatedProperties[13], value)

    var fromWarehouse: DTOWarehouse?
        get() = fromWarehouseDelegate.getValue(this, delegatedProperties[14])
        set(value) = fromWarehouseDelegate.setValue(this, delegatedProperties[14], value)

    /**
     * Never null; starts from the false passed to its provider in every constructor.
     */
    var trackPartEquipmentUsage: Boolean
        get() = trackPartEquipmentUsageDelegate.getValue(this, delegatedProperties[15])
        set(value) = trackPartEquipmentUsageDelegate.setValue(this, delegatedProperties[15], value)

    /**
     * For localUsed this returns true without writing anything to the parcel, so the key counts as
     * handled and is left out; any other key goes to the superclass.
     */
    override fun writeCustomFieldsToParcel(
        parcel: Parcel,
        flags: Int,
        key: String
    ): Boolean {
        // This must stay in step with readCustomFieldsFromParcel: if one side wrote or read bytes
        // for localUsed and the other did not, every value after it in the parcel would be read
        // from the wrong position.
        return when (key) {
            "localUsed" -> true
            else -> super.writeCustomFieldsToParcel(parcel, flags, key)
        }
    }

    /**
     * Mirrors writeCustomFieldsToParcel: localUsed is claimed as handled and nothing is read for
     * it, so the parcel position is unchanged for the keys that follow.
     */
    override fun readCustomFieldsFromParcel(parcel: Parcel, key: String): Boolean {
        return when (key) {
            "localUsed" -> true
            else -> super.readCustomFieldsFromParcel(parcel, key)
        }
    }

    /**
     * Reads back the referenced entities by key, using each target class's own class loader, and
     * returns null when nothing of the expected type is present. Because the return type is
     * Persistent?, DTOWarehouse, DTOPerson, DTOItem and DTOSerialNumber must all be Persistent
     * subtypes for this to compile. Keys not listed here go to the superclass.
     */
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        when (key) {
            "warehouse" -> {
                val cls = DTOWarehouse::class.java
                // On API 33 and above the typed readParcelable overload checks the class itself
                // and returns the value already typed.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(cls.classLoader, cls)
                } else {
                    // Before API 33 only the untyped overload exists, so the result is safe-cast;
                    // a Parcelable of another type gives null instead of throwing.
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(cls.classLoader) as? DTOWarehouse
                }
            }
            "fromWarehouse" -> {
                // fromWarehouse has the same type as warehouse and is read the same way.
                val cls = DTOWarehouse::class.java
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(cls.classLoader, cls)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(cls.classLoader) as? DTOWarehouse
                }
            }
            "person" -> {
                // Same two-path read as warehouse, only with DTOPerson as the expected class.
                val cls = DTOPerson::class.java
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(cls.classLoader, cls)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(cls.classLoader) as? DTOPerson
                }
            }
            "item" -> {
                val cls = DTOItem::class.java
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(cls.classLoader, cls)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(cls.classLoader) as? DTOItem
                }
            }
            "serialNumber" -> {
                val cls = DTOSerialNumber::class.java
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(cls.classLoader, cls)
                } else {
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Parcelable>(cls.classLoader) as? DTOSerialNumber
                }
            }
            else -> return super.readPersistentFromParcel(parcel, key)
        }
    }

    /**
     * Fixed value reported to the sync layer for this class and any subclass that does not
     * override it; a change here changes what that layer sees for every reserved-material object.
     */
    override fun provideSyncObjectVersionNumber(): Int {
        return 11
    }

    /**
     * Zero tells the Parcelable machinery that no file descriptors are carried in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Get used value or zero.
     *
     * @return used value or zero.
     */
    // A null used means nothing has been recorded, and it is read as zero so callers can do
    // arithmetic without a null check. For example, with used = null,
    // getUsedOrZero().add(BigDecimal("2")) gives 2.
    val usedOrZero: BigDecimal
        get() = used ?: BigDecimal.ZERO

    /**
     * Get localUsed value or zero.
     *
     * @return localUsed value or zero.
     */
    // localUsed is normally defaulted to zero already, but it can still be set to null
    // explicitly, for example through the used setter. This keeps callers null-safe in that
    // case.
    val localUsedOrZero: BigDecimal
        get() = localUsed ?: BigDecimal.ZERO
}
