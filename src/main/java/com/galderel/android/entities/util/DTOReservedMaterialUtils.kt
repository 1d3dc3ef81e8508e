/*
 * Turns a user's selection of reserved materials into local records: material usage entries
 * (DTOMaterial), stock transfers to a target warehouse, and missing-quantity reports. The amount
 * for each reserved material comes from one of three holders, chosen by its managedBy value:
 * batch, serial-number or plain quantity. The bulk actions skip zero amounts and build and fill
 * the new objects. They then write them through the repository marked complete and unsynchronized,
 * flag DTOReservedMaterial and DTOActivity for refresh, and return a message from
 * ReservedMaterialMessageBuilder. Other helpers check holder limits, prefill a lone available
 * batch, pair groups with ids, and show translated warning dialogs.
 */
@file:JvmName("DTOReservedMaterialUtils")

package com.galderel.android.entities.util

import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentManager

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.database.getListOfDTOsFromRequest
import com.galderel.android.database.impl.toDtoDelayLoadList
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.material.quantity.MaterialBookingQuantityHandler
import com.galderel.android.descriptor.material.quantity.ResultingQuantityValidator
import com.galderel.android.entities.ReservedMaterialManagedType
import com.galderel.android.entities.ReservedMaterialManagedType.BATCHES
import com.galderel.android.entities.ReservedMaterialManagedType.SERIAL_NUMBERS
import com.galderel.android.entities.managedBy
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOBatchQuantity
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOMaterial
import com.galderel.android.entities.dto.DTOReservedMaterial
import com.galderel.android.entities.dto.DTOStockTransfer
import com.galderel.android.entities.dto.DTOWarehouse
import com.galderel.android.modules.reservedMaterial.RM_REPORT_MISSING
import com.galderel.android.modules.reservedMaterial.RM_STOCK_TRANSFER
import com.galderel.android.modules.reservedMaterial.RM_USAGE
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGroup
import com.galderel.android.modules.reservedMaterial.ReservedMaterialMessageBuilder
import com.galderel.android.modules.reservedMaterial.model.ReservedMaterialBatchQuantityHolder
import com.galderel.android.modules.reservedMaterial.model.ReservedMaterialQuantityHolder
import com.galderel.android.modules.reservedMaterial.model.ReservedMaterialSerialNumberHolder
import com.galderel.android.modules.reservedMaterial.model.canTakeToOwnStock
import com.galderel.android.modules.reservedMaterial.model.canUseReservedMaterial
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.ui.CreatableObjectPresetValues
import com.galderel.android.utilities.RefreshManager
import com.galderel.android.utilities.dialogs.MessageDialog
import com.galderel.extensions.isGreaterThan
import com.galderel.extensions.isLessOrEqual
import com.galderel.extensions.isNotNullAndTrue
import com.sap.fsm.R

import java.math.BigDecimal

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import utilities.Trace
import com.galderel.android.entities.util.translations.updateDtoWithTranslations

/**
 * Log tag passed to every Trace call in this file.
 */
private const val TAG = "DTOReservedMaterialUtils"

/**
 * True only while the maximum is strictly above the current batch count for the id, so max 5 with
 * count 5 returns false and no further batch may be added.
 */
fun canAddMoreBatches(
    maxQuantity: BigDecimal,
    reservedMaterialId: String,
    batchHolder: ReservedMaterialBatchQuantityHolder
): Boolean {
    return maxQuantity.isGreaterThan(batchHolder.count(reservedMaterialId))
}

/**
 * Same strict comparison for serial numbers: max 3 with a count of 2 returns true, and once the
 * count reaches 3 it returns false.
 */
fun canAddMoreSerialNumbers(
    maxQuantity: BigDecimal,
    reservedMaterialId: String,
    serialHolder: ReservedMaterialSerialNumberHolder
): Boolean {
    return maxQuantity.isGreaterThan(serialHolder.count(reservedMaterialId))
}

/**
 * Returns the amount the user chose for one reserved material, read from the holder that matches
 * how the material is managed.
 */
fun getSelectedQuantity(
    reservedMaterial: DTOReservedMaterial,
    quantityHolder: ReservedMaterialQuantityHolder,
    serialNumberHolder: ReservedMaterialSerialNumberHolder,
    batchHolder: ReservedMaterialBatchQuantityHolder
): BigDecimal {
    val managedBy = reservedMaterial.managedBy
    return when {
        // The batch flag is tested before the serial flag, so the batch count wins if both are
        // set; the plain quantity holder is read only when neither is set, and a missing entry
        // there yields ZERO.
        managedBy.isManagedByBatches -> batchHolder.count(reservedMaterial.id)
        managedBy.isManagedBySerial -> serialNumberHolder.count(reservedMaterial.id)
        else -> quantityHolder.getQuantity(reservedMaterial.id)?.selectedQuantity
            ?: BigDecimal.ZERO
    }
}

/**
 * Creates DTOMaterial sync objects based on params, where reservedMaterials have used none zero quantity,
 * saves successfully created materials to the database
 *
 * @return string message that indicate calculated results of the process, together with the groups that track
 * part/equipment usage (null if processing was stopped)
 */
@WorkerThread
fun onUseAction(
    parentActivity: DTOActivity,
    quantityHolder: ReservedMaterialQuantityHolder,
    serialNumberHolder: ReservedMaterialSerialNumberHolder,
    batchHolder: ReservedMaterialBatchQuantityHolder,
    selectedItems: Collection<Pair<DTOReservedMaterial, ReservedMaterialGroup>>
): Pair<String, List<ReservedMaterialGroup>?> {
    // Preset values are built once per call and applied to every material created in the loop
    // below.
    val creatableObjectPresetValues = CreatableObjectPresetValues(GalderelApplication.mContext)
    // Skipped items and saved materials are counted separately because both counts go into the
    // final usage message.
    var skippedItemsCount = 0
    var successfullyCreatedMaterialsCalculationCount = 0

    // Materials are only collected here and saved after the whole selection has passed validation,
    // so an early stop from the loop leaves nothing from this call written to the database.
    val materials = mutableListOf<Pair<DTOMaterial, ReservedMaterialGroup>>()
    // Groups whose materials track part/equipment usage are handed back to the caller instead of
    // being saved here.
    val trackPartEquipmentUsageGroups = mutableListOf<ReservedMaterialGroup>()

    selectedItems.forEach {
        val reservedMaterial = it.first
        val group = it.second

        val selectedUsedQuantity = getSelectedQuantity(
            reservedMaterial,
            quantityHolder,
            serialNumberHolder,
            batchHolder
        )

        // An item is skipped when its amount compares equal to zero (0.00 counts too) or when the
        // group may not be used for this activity; skipped items only raise the counter.
        if (skipProcessingForItem(selectedUsedQuantity) || !group.canUseReservedMaterial(parentActivity)) {
            Trace.i(
                TAG,
                "#onUseAction Skipping processing for item due to quantity being zero or #canUseReservedMaterial being false"
            )
            skippedItemsCount++
            return@forEach
        }

        // The chosen amount goes into the material's temporary quantity; it becomes the item
        // quantity later via setItemQuantityFromTemp.
        val material = createMaterialFromReservedMaterial(
            parentActivity,
            reservedMaterial,
            selectedUsedQuantity,
            group
        )

        // Validate resulting quantities in the warehouse.
        if (material.checkConsumptionExceedReservedQuantity(group, parentActivity)) {
            // Any single item exceeding its reserved quantity aborts the whole selection, and the
            // message is built without counts.
            Trace.w(TAG, "Consumption would exceed available reserve quantity for material ${material.name}")
            val message = ReservedMaterialMessageBuilder(RM_USAGE).buildMessage()

            return Pair(message, null) // Stop, include cause of stop in the returned message.
        }
        // The validator's check counts only when requiresValidation is true; a failure aborts the
        // whole selection the same way as an exceeded reserve.
        val validator = ResultingQuantityValidator(material, true, group)
        if (validator.requiresValidation() && validator.isInvalid()) {
            Trace.w(TAG, "Failed to validate quantity for material ${material.name}")
            val message = ReservedMaterialMessageBuilder(RM_USAGE).buildMessage()

            return Pair(message, null) // Stop, include cause of stop in the returned message.
        }

        // If any material in the group tracks part/equipment usage, the group is returned for
        // further handling and its material is neither saved nor counted as skipped or created.
        if (group.materials.any {  it.trackPartEquipmentUsage }) {
            trackPartEquipmentUsageGroups.add(group)
            return@forEach
        }

        // Set synchronization state to not synchronized.
        material.setItemQuantityFromTemp()
        // Marked complete and not synchronized so the record is treated as a finished local
        // change.
        material.isComplete = true
        material.isSynchronized = false

        // Serial numbers are attached only for serial-managed materials, batch quantities only for
        // batch-managed ones; plain-quantity materials get neither.
        executeIfManagedByMatches(reservedMaterial, SERIAL_NUMBERS) {
            material.addSerialNumbers(serialNumberHolder.get(reservedMaterial.id))
        }

        executeIfManagedByMatches(reservedMaterial, BATCHES) {
            DTOMaterialUtils.addBatchQuantities(material, batchHolder.get(reservedMaterial.id))
        }

        // Presets are applied after the quantity, flags and serial or batch data have been set on
        // the material.
        material.applyObjectCreationPresets(creatableObjectPresetValues)

        materials.add(Pair(material, group))
    }

    Trace.i(TAG, "Starting to process ${materials.size} materials")

    // Save phase: each material stores its batch quantity against its group, updates its local
    // usage, and is written through the repository.
    materials.forEach {
        val material = it.first
        material.saveBatchQuantity(it.second)
        material.updateLocalUsedForCreation()
        val repository = RepositoryProvider.getRepository()
        repository?.newOrUpdateObj(material)
        // The success counter therefore equals the number of materials collected in the first
        // loop.
        successfullyCreatedMaterialsCalculationCount++
    }
    Trace.i(TAG, "Processed ${materials.size} materials")

    // Both classes are flagged for refresh after the writes, whatever the number of saved
    // materials.
    RefreshManager.getInstance().needRefresh(DTOReservedMaterial::class.java)
    RefreshManager.getInstance().needRefresh(DTOActivity::class.java)

    val message = ReservedMaterialMessageBuilder(
        RM_USAGE,
        successfullyCreatedMaterialsCalculationCount,
        skippedItemsCount
    ).buildMessage()

    // A non-null list, possibly empty, means processing ran to the end; null is returned only when
    // validation stopped it.
    return Pair(message, trackPartEquipmentUsageGroups)
}

/**
 * Creates DTOMaterial sync object from selected reservedMaterial param, saves created material to the database
 *
 * @return DTOMaterial newly created instance
 */
@WorkerThread
fun onUseAction(
    parentActivity: DTOActivity,
    quantityHolder: ReservedMaterialQuantityHolder,
    serialNumberHolder: ReservedMaterialSerialNumberHolder,
    batchHolder: ReservedMaterialBatchQuantityHolder,
    group: ReservedMaterialGroup
): DTOMaterial {
    // Single-group variant: unlike the bulk version it has no zero-amount skip, permission check,
    // quantity validation or usage-tracking diversion, and it saves the material at once.
    val creatableObjectPresetValues = CreatableObjectPresetValues(GalderelApplication.mContext)
    // The group's first entry is the reserved material the new material is created from.
    val reservedMaterial = group.first
    val selectedUsedQuantity = getSelectedQuantity(
        reservedMaterial,
        quantityHolder,
        serialNumberHolder,
        batchHolder
    )

    val material = createMaterialFromReservedMaterial(
        parentActivity,
        reservedMaterial,
        selectedUsedQuantity,
        group
    )

    // Set synchronization state to not synchronized.
    material.setItemQuantityFromTemp()
    material.isComplete = true
    material.isSynchronized = false

    executeIfManagedByMatches(reservedMaterial, SERIAL_NUMBERS) {
        material.addSerialNumbers(serialNumberHolder.get(reservedMaterial.id))
    }

    executeIfManagedByMatches(reservedMaterial, BATCHES) {
        DTOMaterialUtils.addBatchQuantities(material, batchHolder.get(reservedMaterial.id))
    }

    material.applyObjectCreationPresets(creatableObjectPresetValues)
    // Unlike the bulk version, batch quantity, local usage and repository write happen right after
    // the material is built.
    material.saveBatchQuantity(group)
    material.updateLocalUsedForCreation()

    val repository = RepositoryProvider.getRepository()
    repository?.newOrUpdateObj(material)

    RefreshManager.getInstance().needRefresh(DTOReservedMaterial::class.java)
    RefreshManager.getInstance().needRefresh(DTOActivity::class.java)

    // The saved instance is returned so the caller can keep working with it.
    return material
}

/**
 * Executes an action based on the ManagedBy property of a [DTOReservedMaterial].
 *
 * @param reservedMaterial The reserved material whose ManagedBy type is checked.
 * @param expectedType The expected [ReservedMaterialManagedType] to trigger the action.
 * @param action The action to execute if the expected type matches; nothing happens otherwise.
 */
fun executeIfManagedByMatches(
    reservedMaterial: DTOReservedMaterial,
    expectedType: ReservedMaterialManagedType,
    action: () -> Any
) {
    // The action's return value is ignored; nothing runs when the managed type differs, including
    // when managedBy is a third kind.
    if (expectedType == reservedMaterial.managedBy) {
        action()
    }
}

/**
 * Creates a DTOMaterial object from the provided [DTOReservedMaterial] and its associated quantity.
 *
 * @param parentActivity The parent activity related to the material.
 * @param reservedMaterial The reserved material to be converted into a DTOMaterial.
 * @param quantity The quantity of the material.
 * @param group The reserved material group to bind to the material, if any.
 * @return DTOMaterial object created from the provided [DTOReservedMaterial] and its associated quantity.
 */
@WorkerThread
fun createMaterialFromReservedMaterial(
    parentActivity: DTOActivity,
    reservedMaterial: DTOReservedMaterial,
    quantity: BigDecimal,
    group: ReservedMaterialGroup?
): DTOMaterial {
    // The new material is a creation instance bound to the parent activity's class and id; the !!
    // throws if no instance is returned.
    return (DTOMaterial().getCreationInstance<DTOMaterial>(parentActivity.javaClass, parentActivity.id)!!)
        .apply {
            // Use the warehouse of the reserved material, or fall back to the default warehouse.
            val warehouse = reservedMaterial.warehouse
            // With no reserved-material warehouse, fetchDefaultWarehouse(true) supplies one
            // instead.
            if(warehouse == null) {
                fetchDefaultWarehouse(true)
            } else {
                // A fresh warehouse object is built from the real GUID and then given its
                // translated fields.
                this.warehouse = DTOWarehouse(warehouse.realGuid())
                updateDtoWithTranslations(this.warehouse)
            }
            bindReleatedObject()
            // A reserved material group is bound only when one is passed; with null the material
            // stays unbound.
            group?.let { bindReservedMaterial(it) }
            // Stored as a temporary quantity; callers move it into the item quantity with
            // setItemQuantityFromTemp.
            itemQuantityTemp = quantity
        }
}

/**
 * Creates DTOs of type DTOStockTransfer based on params, skipping items with zero quantity or which can't be taken
 * to own stock, saves successfully created sync objects to database
 *
 * @return resulting string message that indicates quantity of successfully created sync objects
 */
@WorkerThread
fun onTakeToOwnStockAction(
    quantityHolder: ReservedMaterialQuantityHolder,
    serialNumberHolder: ReservedMaterialSerialNumberHolder,
    batchHolder: ReservedMaterialBatchQuantityHolder,
    selectedItems: Collection<Pair<DTOReservedMaterial, ReservedMaterialGroup>>,
    targetWarehouse: DTOWarehouse
): String {
    // Counts items left out for a zero amount or because the group cannot be taken to own stock.
    var skippedItemsCount = 0
    val stockTransfers = mutableListOf<DTOStockTransfer>()

    selectedItems.forEach {
        val reservedMaterial = it.first
        val group = it.second

        val selectedQuantity = getSelectedQuantity(
            reservedMaterial,
            quantityHolder,
            serialNumberHolder,
            batchHolder
        )

        if (skipProcessingForItem(selectedQuantity) || !group.canTakeToOwnStock()) {
            Trace.i(
                TAG,
                "#onTakeToOwnStockAction Skipping processing for item due to quantity being zero or #canTakeToOwnStock being false"
            )
            skippedItemsCount++
            return@forEach
        }

        // The transfer is created from the group; the cast throws if the returned instance is not
        // a DTOStockTransfer.
        val stockTransfer =
            DTOStockTransfer().getCreationInstance(group) as DTOStockTransfer
        stockTransfer.apply {
            this.toWarehouse = targetWarehouse
            // The target warehouse and temporary quantity are set before the size check below.
            this.itemStockQuantityTemp = selectedQuantity

            // A too-large amount on any item returns at once with a count-free message, and
            // transfers collected from earlier items are not saved.
            if (checkIsSelectedQuantityTooBig(group)) {
                return ReservedMaterialMessageBuilder(RM_STOCK_TRANSFER).buildMessage()
            }

            executeIfManagedByMatches(reservedMaterial, SERIAL_NUMBERS) {
                addSerialNumbers(serialNumberHolder.get(reservedMaterial.id))
            }

            // Batch-managed transfers get both their batch quantities and their managed-by-batch
            // items from the same holder list.
            executeIfManagedByMatches(reservedMaterial, BATCHES) {
                val batchQuantities = batchHolder.get(reservedMaterial.id)
                addBatchQuantitiesToStockTransfer(this, batchQuantities)
                addManagedByBatchItems(this, batchQuantities)
            }

            // Links every reserved material of the group to the transfer.
            reservedMaterials = group.materials.toDtoDelayLoadList()
        }
        stockTransfers.add(stockTransfer)
    }

    // Save phase: temp quantity becomes the stock quantity, flags mark the transfer as an
    // unsynchronized local change, then batch quantities, serial numbers and local usage are
    // updated before the repository write.
    stockTransfers.forEach {
        it.setItemStockQuantityFromTemp()
        it.isComplete = true
        it.isSynchronized = false
        it.saveBatchQuantity()
        it.updateSerialNumbers()
        it.updateLocalUsedForCreation()
        val repository = RepositoryProvider.getRepository()
        repository?.newOrUpdateObj(it)
    }

    RefreshManager.getInstance().needRefresh(DTOReservedMaterial::class.java)
    RefreshManager.getInstance().needRefresh(DTOActivity::class.java)

    // The success count is the number of transfers collected, since each collected transfer goes
    // through the save loop.
    return ReservedMaterialMessageBuilder(
        RM_STOCK_TRANSFER,
        stockTransfers.size,
        skippedItemsCount
    ).buildMessage()
}

/**
 * Based on selected items updates reportedMissing property in related reserve materials, and saves changes to database,
 * runs in given coroutine scope, and calls onReportingCompleted callback when all work is done
 */
fun onReportMissingAction(
    reportMissing: ReportReservedMaterialMissing,
    onReportingCompleted: (message: String) -> Unit,
    scope: CoroutineScope
) {
    // Starts on the main thread, does the database writes on Dispatchers.Default, then returns to
    // the main thread, so onReportingCompleted runs there.
    scope.launch(Dispatchers.Main) {

        withContext(Dispatchers.Default) {
            // Each reserved material already carries its missing quantity and flag; here it is
            // only marked as an unsynchronized local change and written.
            reportMissing.missing.forEach {
                it.isComplete = true
                it.isSynchronized = false

                RepositoryProvider.getRepository()?.newOrUpdateObj(it)
            }

            RefreshManager.getInstance().needRefresh(DTOReservedMaterial::class.java)
            RefreshManager.getInstance().needRefresh(DTOActivity::class.java)

            Trace.i(
                TAG,
                "Processed onReportMissingAction - updated database with items which were reported missing"
            )
        }

        // The message counts reported items as successes and zero-quantity items as failures.
        val message = ReservedMaterialMessageBuilder(
            RM_REPORT_MISSING,
            reportMissing.missing.size,
            reportMissing.failureCount
        ).buildMessage()

        Trace.i(TAG, "Updated reported missing items - message shown to user: $message")
        onReportingCompleted(message)
    }
}

/**
 * Populates and returns a [ReportReservedMaterialMissing] object based on values in [ReservedMaterialQuantityHolder],
 * [ReservedMaterialSerialNumberHolder] and [ReservedMaterialBatchQuantityHolder] for report missing items
 */
@WorkerThread
fun createMaterialsForReportMissing(
    quantityHolder: ReservedMaterialQuantityHolder,
    serialNumberHolder: ReservedMaterialSerialNumberHolder,
    batchQuantityHolder: ReservedMaterialBatchQuantityHolder,
    selectedItems: Collection<Pair<DTOReservedMaterial, ReservedMaterialGroup>>
): ReportReservedMaterialMissing {
    // Counts selected items whose missing amount is zero; these are left out of the report.
    var failureCount = 0
    // The reserved material objects themselves are modified and returned, not copies made in this
    // function.
    val missing = selectedItems.mapNotNull { it.first }.mapNotNull { item ->

        val missingQuantity = when (item.managedBy) {
            BATCHES -> onReportBatchQuantityMissing(item.id, batchQuantityHolder)
            SERIAL_NUMBERS -> onReportSerialNumbersMissing(item.id, serialNumberHolder)
            else -> quantityHolder.getQuantity(item.id)?.selectedQuantity ?: BigDecimal.ZERO
        }

        // For example, a serial-managed item with 2 held serial numbers gets missingQuantity 2 and
        // reportedMissing true, while an item with nothing held returns null and raises
        // failureCount.
        if (BigDecimal.ZERO != missingQuantity) {
            item.apply {
                this.missingQuantity = missingQuantity
                reportedMissing = true
            }
        } else {
            failureCount += 1
            null
        }
    }

    return ReportReservedMaterialMissing(missing, failureCount)
}

/**
 * The zero sum is normalized to BigDecimal.ZERO because the caller compares with equals, which
 * also checks scale.
 */
private fun onReportBatchQuantityMissing(
    item: String,
    batchQuantityHolder: ReservedMaterialBatchQuantityHolder
): BigDecimal {
    // Batch temp quantities are summed with their fractional parts, e.g. 1.5 and 2.5 sum to 4.0.
    // A null temp quantity counts as 0, and a zero sum is returned as ZERO.
    return batchQuantityHolder
        .get(item)
        .sumOf { quantity -> quantity.obtainQuantityTemp() ?: BigDecimal.ZERO }
        .let { sum -> if (sum.signum() == 0) BigDecimal.ZERO else sum }
}

/**
 * For serial-managed items the missing amount is the number of serial numbers held for the id.
 */
private fun onReportSerialNumbersMissing(
    reservedMaterialId: String,
    serialNumberHolder: ReservedMaterialSerialNumberHolder
) = serialNumberHolder.count(reservedMaterialId)

/**
 * Helper method for skipping processing for reservedMaterials with zero quantity amount
 * */
fun skipProcessingForItem(selectedQuantity: BigDecimal): Boolean {
    // compareTo ignores scale, so 0, 0.0 and 0.000 are all skipped.
    return selectedQuantity.compareTo(BigDecimal.ZERO) == 0
}

/**
 * Fills the quantity holder with each group's available quantity; the call returns at once and the
 * holder is filled later by the launched coroutine.
 */
fun addMaxQuantitiesFromGroups(
    quantityHolder: ReservedMaterialQuantityHolder,
    groups: List<ReservedMaterialGroup>,
    scope: CoroutineScope
) {
    scope.launch {
        Trace.i(
            TAG,
            "Adding quantities from ${groups.size} groups to quantityHolder"
        )
        // The per-group reads run on the default dispatcher from DispatcherProvider.
        withContext(DispatcherProvider.default) {
            groups.forEach { group ->
                val reservedMaterial = group.first!!
                // A null item counts as not serial-managed when the available quantity is
                // converted.
                val item = reservedMaterial.item
                val groupAvailableQuantity = MaterialBookingQuantityHandler.getQuantityNumberValue(
                    group.groupAvailableQuantity,
                    item?.managedBySerialNumbers.isNotNullAndTrue()
                )
                // The converted available quantity is stored under the reserved material's id as
                // its starting amount.
                quantityHolder.add(reservedMaterial.id, groupAvailableQuantity)
            }
        }
    }
}

//region helper, utility methods
fun showReservedQuantityExceededMessage(fragmentManager: FragmentManager, tag: String) {
    // Both the message and the title translations must be non-null; the !! throws otherwise.
    val message = materialConsumptionExceedsQuantityMessage
    MessageDialog.Builder()
        .setMessage(message!!)
        .setTitle(generalWarningTitle!!)
        .build()
        .show(fragmentManager, tag)
}

/**
 * Same dialog pattern as above, with the text for a quantity that would exceed the amount in
 * stock.
 */
fun showQuantityValidationFailedMessage(fragmentManager: FragmentManager, tag: String) {
    val message = materialQuantityValidationFailedMessage
    MessageDialog.Builder()
        .setMessage(message!!)
        .setTitle(generalWarningTitle!!)
        .build()
        .show(fragmentManager, tag)
}

/**
 * These getters have no backing field, so the text is translated again on every access.
 */
private val materialQuantityValidationFailedMessage: String?
    get() = Language.trans(
        R.string.MaterialQuantityValidation_QuantityCantExceedInStockAmount
    )

val materialConsumptionExceedsQuantityMessage: String?
    get() = Language.trans(
        R.string.material_consumption_exceed_the_reserved_quantity
    )
private val generalWarningTitle: String?
    get() = Language.trans(
        R.string.General_Warning_L
    )

/**
 * Pairs are ordered by the given ids; for each id every group whose first reserved material has
 * that id is added. Ids with no group add nothing, and a repeated id adds its pairs again. The
 * cost is ids times groups.
 */
@WorkerThread
fun getGroupReservedMaterialPairs(
    groups: Collection<ReservedMaterialGroup>,
    reservedMaterialIds: Collection<String>
): Collection<Pair<DTOReservedMaterial, ReservedMaterialGroup>> {
    val pairs = mutableListOf<Pair<DTOReservedMaterial, ReservedMaterialGroup>>()
    reservedMaterialIds.forEach { id ->
        groups.forEach { group ->
            val reservedMaterial = group.first
            if (reservedMaterial?.id == id) {
                pairs.add(Pair(reservedMaterial, group))
            }
        }
    }
    return pairs
}

fun canIncreaseBatchQuantity(
    maxQuantity: BigDecimal,
    reservedMaterialId: String,
    batchHolder: ReservedMaterialBatchQuantityHolder,
    newQuantity: BigDecimal
): Boolean {
    // The proposed amount is added to what is already held: held 3 plus new 2 against max 5 gives
    // 5, which is allowed, while max 4 refuses it.
    val currentQuantity = batchHolder.count(reservedMaterialId).add(newQuantity)
    // The quantity in the current holder is less than the maxQuantity (but it can be equal).
    return currentQuantity isLessOrEqual maxQuantity
}

/**
 * A null list does nothing; only batch-managed reserved material groups are prefilled, and the
 * callback can run once per prefilled group.
 */
fun checkPrefillCondition(
    reservedMaterialGroups: List<Persistent>?,
    batchHolder: ReservedMaterialBatchQuantityHolder,
    callback: () -> Unit
) {
    reservedMaterialGroups?.forEach {
        if (it is ReservedMaterialGroup && it.first.managedBy == BATCHES) {
            prefillBatchItem(it, batchHolder, callback)
        }
    }
}

fun prefillBatchItem(
    reservedMaterialGroup: ReservedMaterialGroup,
    batchHolder: ReservedMaterialBatchQuantityHolder,
    callback: () -> Unit
) {
    val reservedMaterial = reservedMaterialGroup.first
    val batches = batchHolder.get(reservedMaterial.id)
    // Only a query result with exactly one batch quantity is used; zero or several results leave
    // the holder unchanged.
    val batchQuantity =
        getListOfDTOsFromRequest(
            DTOBatchQuantity::class.java,
            DTOBatchQuantityUtils.createBatchQuantityWithoutUsedQuery(
                reservedMaterialGroup,
                null,
                null
            ),
            null
        ).takeIf { it.size == 1 }
            ?.get(0)
    // A batch quantity already in the holder is not added again, so repeated calls do not
    // duplicate it.
    if (batchQuantity != null && !batches.contains(batchQuantity)) {
        batchQuantity.apply {
            // The prefilled amount is the smaller of the group's available quantity and the batch
            // quantity, with null treated as 0: available 3 and batch 5 give 3.
            setQuantityTemp(
                BigDecimal(
                    min(
                        reservedMaterialGroup.groupAvailableQuantity.toDouble(),
                        this.quantity?.toDouble() ?: 0.0
                    )
                )
            )
        }
        // The callback runs only after the batch has been added to the holder.
        batchHolder.add(reservedMaterial.id, batchQuantity)
        callback()
    }
}

/**
 * True only when stock permissions are held, the warehouse is not a reserved-material warehouse,
 * and the item is an inventory item; the permission check is evaluated first.
 */
fun mustConsiderInStock(warehouse: DTOWarehouse, item: DTOItem): Boolean =
    DTOMaterialUtils.hasPermissionsForStock() && !warehouse.reservedMaterialWarehouse && DTOItemUtils.isInventoryItem(item)
