/*
 * Builds the SQL statement used to search batch quantities. createFilterStatement turns a
 * non-empty search filter into a query that joins batch quantities with their batches. It reads
 * the used batches and the selected warehouse from the multiselect UserInfo, then hands everything
 * to DTOBatchQuantityUtils, picking the item-based predicate or the reserved-material-group
 * predicate. Both table names are resolved once per instance from their DTO classes.
 */
package com.galderel.android.modules.batch

import com.galderel.android.database.DBUtilities
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOBatch
import com.galderel.android.entities.dto.DTOBatchQuantity
import com.galderel.android.entities.util.DTOBatchQuantityUtils
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGroup
import com.galderel.extensions.isNotNullOrEmpty

/**
 * Qualified with the batch-quantity table in the join, so only batch-quantity columns are selected
 * even though the batch table is joined.
 */
private const val SELECT_COLUMNS = "*"

/**
 * Helper class assembling the queries for searching batch quantities.
 */
class BatchQuantitySearchComponent {

    private val batchQuantityTableName: String = DBUtilities.getReguarTableName(DTOBatchQuantity::class.java)

    private val batchTableName: String = DBUtilities.getReguarTableName(DTOBatch::class.java)

    /**
     * Creates the query depending on the parameters.
     *
     * Without a [group], the query selects the normal batch quantities for the given
     * [itemId] and the selected warehouse. With a [group], the query is created for that group.
     *
     * In addition:
     * - if a search string is provided, the search is extended to the [DTOBatch].
     * - if a [userInfo] is provided, the used batches stored in it are passed on to the query.
     *
     * @param userInfo [UserInfo] with multiselect data
     * @param group group
     * @param itemId the id of an item/material
     * @param searchFilter optional string to filter the result
     * @return String defining the statement for the query
     */
    fun createFilterStatement(userInfo: UserInfo?,
                              group: ReservedMaterialGroup?,
                              itemId: String?,
                              searchFilter: String?): String? {
        // An empty search string counts as no search, so no join query is built and extendedQuery
        // stays null.
        val extendedQuery = if (searchFilter.isNotNullOrEmpty()) {
            createSearchQuery(searchFilter)
        } else {
            null
        }

        var batchQuantitiesToExclude: String? = null
        var selectedWarehouseKey: String? = null

        // Without userInfo, both the excluded batches and the warehouse key stay null and are
        // passed on as null.
        if (userInfo != null) {
            batchQuantitiesToExclude = userInfo.getString("reserved_material_used_batches")
            selectedWarehouseKey = userInfo.getString("selected_warehouse_key")
        }

        return if (group == null) {
            // Without a group, itemId is required: a null itemId here throws a
            // NullPointerException.
            DTOBatchQuantityUtils.predicateForAllNormalBatchQuantity(itemId!!, batchQuantitiesToExclude, extendedQuery, selectedWarehouseKey)
        } else {
            // The group branch does not receive the selected warehouse key, only the used batches
            // and the optional search query.
            DTOBatchQuantityUtils.createBatchQuantityWithoutUsedQuery(group, batchQuantitiesToExclude, extendedQuery)
        }
    }

    /**
     * Adds to the search query the restriction to also search in the dependent batch table
     *
     * @param searchFilter the search term from the UI. If it is null, the query is also null.
     * @return a query with an adapted where clause for searching
     */
    private fun createSearchQuery(searchFilter: String?): String? {
        // The filter becomes the whole WHERE clause unchanged, so it must be valid SQL over both
        // joined tables; e.g. a filter "F" yields "SELECT <bq>.* FROM <bq> INNER JOIN <batch> ON
        // <bq>.batch = <batch>.id WHERE F".
        return if (searchFilter == null) {
            null
        } else {
            ("SELECT $batchQuantityTableName.$SELECT_COLUMNS FROM $batchQuantityTableName INNER JOIN $batchTableName " +
                    "ON $batchQuantityTableName.batch = $batchTableName.id " +
                    "WHERE $searchFilter")
        }
    }
}
