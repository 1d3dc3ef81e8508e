/*
 * Builds SQL filter fragments that select warehouse rows by their reservedMaterialWarehouse flag
 * and by whether the current profile's erpUserId appears as pk2 in the warehouse "owners"
 * association table. getPredicateForWarehouses picks the reserved or the normal predicate, and
 * both reuse the ownership subselect from getFilterForOwnWarehouses.
 * fetchDefaultAutoPopulateWareHouse queries one owned warehouse and caches it on
 * GalderelApplication. getOwnFirstWarehouses sorts in memory with the same idea: owned warehouses
 * first, then by translated name.
 */
package com.galderel.android.entities.util

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language
import com.galderel.android.components.translation.values.TranslateValueExpressionUpdater
import com.galderel.android.database.DBAssociationUtils
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.query.QueryBuilder
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.entities.dto.DTOWarehouse
import com.galderel.extensions.addPrefixWithDot
import com.galderel.extensions.empty
import com.sap.fsm.R
import com.galderel.android.entities.util.translations.updateDtoWithTranslations

val NAME_COLUMN_WITH_TABLE: String = "name".addPrefixWithDot(DBUtilities.getReguarTableName(DTOWarehouse::class.java))

const val SORT_NAME_COLUMN = "name_sort"

/**
 * The column name and a case-insensitive ascending order clause go to the translation updater,
 * which returns the final sort statement.
 */
fun fetchSortStmt(): String {
    return TranslateValueExpressionUpdater.updateSortColumnWithTranslation(
        "name",
        "COLLATE NOCASE ASC"
    )
}

/**
 * Reserved-material warehouses are always limited to the user's own warehouses, with no setting or
 * flag to widen them.
 */
private fun getPredicateForOwnReservedMaterialWarehouses(): String {
    val ownWarehousesFilter = getFilterForOwnWarehouses()
    return " %1\$s and (%2\$s) ".format(
        "reservedMaterialWarehouse=1 ",
        ownWarehousesFilter
    )
}

fun getFilterForOwnWarehouses(isCreatePerson: Boolean = false): String {
    // single quotes are doubled so the id stays one SQL string literal
    val erpUserId = GalderelApplication.profileObject?.erpUserId?.replace("'", "''") ?: ""
    // Produces e.g. "<table>.id IN (SELECT id FROM <owners table> WHERE pk2 ='<erpUserId>')".
    val subSelect = DBUtilities.getReguarTableName(DTOWarehouse::class.java) + ".id" + " IN (" +
        "SELECT " +
        "id" +
        " FROM " +
        DBAssociationUtils.getAssociationTableName(DTOWarehouse::class.java, "owners") +
        " WHERE " +
        "pk2" +
        " ='" +
        erpUserId +
        "')"
    // With isCreatePerson, warehouses the user created also match. The outer parentheses keep this
    // OR inside when a caller ANDs the fragment.
    val condition = if (isCreatePerson) " OR createPerson = '" + erpUserId + "'" else String.empty()
    return " ($subSelect$condition) "
}

fun getPredicateForNormalWarehouses(onlyOwnWarehouses: Boolean): String {
    // A NULL flag counts as a normal warehouse.
    val normalWarehouseFilter = "reservedMaterialWarehouse=0 OR reservedMaterialWarehouse IS NULL "
    // The restriction applies when the caller asks for it or when the company setting enforces it.
    if (onlyOwnWarehouses || GalderelApplication.getCompanySettings().isRestrictToOwnWarehouseUsage) {
        val ownWarehousesFilter = getFilterForOwnWarehouses()
        // The normal filter has its own OR, so it needs the parentheses; without them the AND
        // would bind only to the IS NULL branch.
        return " (%1\$s) and (%2\$s) ".format(normalWarehouseFilter, ownWarehousesFilter)
    }
    return normalWarehouseFilter
}

fun getPredicateForWarehouses(reservedMaterialWarehouses: Boolean, onlyOwnWarehouses: Boolean): String {
    return if (reservedMaterialWarehouses) {
        getPredicateForOwnReservedMaterialWarehouses()
    } else {
        getPredicateForNormalWarehouses(onlyOwnWarehouses)
    }
}

fun fetchDefaultAutoPopulateWareHouse(): DTOWarehouse? {
    // A null result is cached too, but the elvis operator treats null as absent, so the lookup
    // runs again on the next call.
    return GalderelApplication.autoPopulatedWarehouse ?: run {

        val profileObject = GalderelApplication.profileObject
        // single quotes are doubled so the id stays one SQL string literal
        val erpUserId = profileObject.erpUserId?.replace("'", "''")

        // The subselect takes a single owner association id, so at most one warehouse matches.
        val subSelect = ("select %s from %s where %s = '%s' limit 1".format(
            "id",
            DBAssociationUtils.getAssociationTableName(DTOWarehouse::class.java, "owners"),
            "pk2",
            erpUserId
        ))

        val builder: QueryBuilder = QueryBuilder(DBUtilities.getReguarTableName(DTOWarehouse::class.java))
            .addSelect()
            .addFilterBySublist("%s in (%s) ".format("id", subSelect))
            .addLimit(1)
        val dtoWarehouse = QueryFactory.getFirstItemOrNull(DTOWarehouse::class.java, builder)
        GalderelApplication.autoPopulatedWarehouse = dtoWarehouse
        dtoWarehouse
    }
}

fun getWarehouseDefaultTitle(): String? {
    return Language.trans(R.string.General_Warehouse_L)
}

fun getOwnFirstWarehouses(
    warehouses: List<DTOWarehouse>,
    userId: String,
): List<DTOWarehouse>{
    return warehouses.sortedWith { a, b ->
        val ownersFirst = a.owners?.list?.map { it.id } ?: emptyList()
        val ownersSecond = b.owners?.list?.map { it.id } ?: emptyList()

        // translatedName is filled for both items on every comparison, before it is read below.
        updateDtoWithTranslations(a, b)

        val aName = a.translatedName ?: ""
        val bName = b.translatedName ?: ""

        // Example: an owned warehouse "Zeta" sorts before an unowned "Alpha". Among two owned
        // ones, "Beta" comes before a blank name. compareTo is case-sensitive, so "Zeta" sorts
        // before "alpha".
        when {
            ownersFirst.contains(userId) && !ownersSecond.contains(userId) -> -1 // a comes first
            !ownersFirst.contains(userId) && ownersSecond.contains(userId) -> 1 // b comes first
            else -> {
                when { // both contain or both not contain user
                    (aName.isBlank() && bName.isNotBlank()) -> 1
                    (aName.isNotBlank() && bName.isBlank()) -> -1 // blank name at last
                    else -> aName.compareTo(bName)
                }
            }
        }
    }
}
