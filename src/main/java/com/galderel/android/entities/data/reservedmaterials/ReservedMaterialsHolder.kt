/*
 * Keeps the localUsed counts of linked reserved materials in step with a holder's quantity when
 * the holder is created, changed or deleted. Each public entry point reduces to a move from an old
 * to a new quantity. updateLocalUsed takes their difference and spreads it over the reserved
 * materials in list order. On an increase it raises localUsed up to each entry's quantity, and on
 * a decrease it lowers localUsed down to each entry's used amount. The adjusted values are then
 * written back to the SQL table one row at a time.
 */
package com.galderel.android.entities.data.reservedmaterials

import androidx.annotation.WorkerThread

import com.galderel.android.database.DBUtilities
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.getNotEmptyListOrNull
import com.galderel.android.entities.dto.DTOReservedMaterial
import com.galderel.android.entities.dtoData.DTOReservedMaterialData
import com.galderel.android.repository.RepositoryProvider

import java.math.BigDecimal

/**
 * These values match what originalQuantity.compareTo(newQuantity) returns: a rise in quantity
 * gives -1 and a fall gives 1.
 */
private const val ACTION_NONE = 0
private const val ACTION_QUANTITY_INCREASED = -1
private const val ACTION_QUANTITY_DECREASED = 1

interface ReservedMaterialsHolder {

    val quantity: BigDecimal?
    var reservedMaterials: ILazyLoadingDtoList<DTOReservedMaterial>?

    fun hasLinkedReservedMaterials(): Boolean

    /**
     * Creation counts as a change from zero to the current quantity.
     */
    @WorkerThread
    fun updateLocalUsedForCreation() = updateLocalUsedForUpdate(originalQuantity = null)

    /**
     * Deletion releases the whole current quantity by moving it to zero.
     */
    @WorkerThread
    fun updateLocalUsedForDeletion() = updateLocalUsed(
        quantity ?: BigDecimal.ZERO,
        newQuantity = BigDecimal.ZERO
    )

    /**
     * A null original or current quantity is treated as zero.
     */
    @WorkerThread
    fun updateLocalUsedForUpdate(originalQuantity: BigDecimal?) = updateLocalUsed(
        originalQuantity ?: BigDecimal.ZERO,
        quantity ?: BigDecimal.ZERO
    )

    private fun getAction(
        originalQuantity: BigDecimal,
        newQuantity: BigDecimal
    ) = originalQuantity.compareTo(newQuantity)

    @WorkerThread
    private fun updateLocalUsed(
        originalQuantity: BigDecimal,
        newQuantity: BigDecimal
    ) {
        reservedMaterials.getNotEmptyListOrNull()?.let { reservedMaterials ->
            val action = getAction(originalQuantity, newQuantity)

            // Equal quantities leave everything untouched and skip the database write. This
            // includes 1.0 against 1.00, since compareTo ignores scale.
            if (action == ACTION_NONE) {
                return
            }

            // diff is the amount still to place; going from 2 to 5 gives 3.
            var diff = originalQuantity.subtract(newQuantity).abs()

            for (i in reservedMaterials.indices) {
                val reservedMaterial: DTOReservedMaterialData? = reservedMaterials[i]

                if (reservedMaterial != null) {
                    val localUsed = reservedMaterial.localUsedOrZero
                    val reservedQuantity = reservedMaterial.usedOrZero
                    val quantity = reservedMaterial.quantity

                    if (action == ACTION_QUANTITY_INCREASED) {
                        // The room left is quantity minus localUsed, and a null quantity gives no
                        // room. With quantity 4, localUsed 3 and diff 3, this entry takes 1 and
                        // diff drops to 2 for the next entry.
                        val availableSourceSpace = quantity?.subtract(localUsed) ?: BigDecimal.ZERO

                        if (availableSourceSpace > BigDecimal.ZERO) {
                            // If this entry can absorb the rest, it takes it and the loop stops.
                            // Otherwise the entry is filled and the remainder carries over to the
                            // next one.
                            if (availableSourceSpace >= diff) {
                                reservedMaterial.localUsed = localUsed.add(diff)
                                break
                            } else {
                                reservedMaterial.localUsed = localUsed.add(availableSourceSpace)
                                diff = diff.subtract(availableSourceSpace)
                            }
                        }
                    } else {
                        // Only localUsed above the used amount can be released, so this branch
                        // never takes localUsed below used.
                        val availableTargetSpace = localUsed.subtract(reservedQuantity)

                        if (availableTargetSpace > BigDecimal.ZERO) {
                            if (availableTargetSpace >= diff) {
                                reservedMaterial.localUsed = localUsed.subtract(diff)
                                break
                            } else {
                                reservedMaterial.localUsed = localUsed.subtract(availableTargetSpace)
                                diff = diff.subtract(availableTargetSpace)
                            }
                        }
                    }
                }
            }

            // Any diff still left after the last entry is not applied anywhere. Every non-null
            // entry is written, whether it changed or not.
            commitLocalUsedChanges(reservedMaterials)
        }
    }

    @WorkerThread
    private fun commitLocalUsedChanges(reservedMaterials: List<DTOReservedMaterial?>) {
        // Without an initialized repository and an SQL repository, the changes stay only on the
        // in-memory objects.
        if (RepositoryProvider.isInitialized()) {
            val sqlRepository = RepositoryProvider.getSqlRepository()
            if (sqlRepository != null) {
                val tableName = DBUtilities.getReguarTableName(DTOReservedMaterial::class.java)

                for (i in reservedMaterials.indices) {
                    val reservedMaterial = reservedMaterials[i]
                    if (reservedMaterial != null) {
                        val localUsed = reservedMaterial.localUsedOrZero
                        // quotes in the id are doubled so it stays inside the SQL string literal
                        val id = reservedMaterial.id?.replace("'", "''")

                        sqlRepository.executeSql(
                            "update $tableName set localUsed = $localUsed where id = '$id' "
                        )
                    }
                }
            }
        }
    }
}
