/*
 * Builds raw SQL for an item's stock levels joined to warehouse rows and reads the result rows
 * back into DTOItemWarehouseLevel objects, with the warehouse name filled in. When the current
 * language is in the supported set, the join, column and sort helpers add a translation join,
 * translated name columns and a name_sort alias. All three check the same condition, so the sort
 * expression refers to name_sort only when the select lists produce it.
 */
package com.galderel.android.entities.util

import com.galderel.android.components.translation.values.TranslateValueExpressionUpdater
import com.galderel.android.components.translation.values.TranslateValueMetaDataProvider
import com.galderel.android.database.DBAssociationUtils
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.sqlAccessor.DTOItemWarehouseLevelSqlAccessor
import com.galderel.android.database.sqlAccessor.DTOWarehouseSqlAccessor
import com.galderel.android.entities.dto.DTOItemWarehouseLevel
import com.galderel.android.entities.dto.DTOWarehouse
import com.galderel.android.repository.RepositoryProvider
import com.galderel.extensions.empty

// First query: warehouses holding a level for the item; second query: all other warehouses with NULL level columns.
internal fun getPredicatesForStockInformationDescriptor(itemId: String): Array<String> {
    val iwlSQLAccessor = DTOItemWarehouseLevelSqlAccessor()
    val iwlColumns = iwlSQLAccessor.columns
    val iwlTable = DBUtilities.getReguarTableName(DTOItemWarehouseLevel::class.java)
    val whTable = DBUtilities.getReguarTableName(DTOWarehouse::class.java)

    val nullColumns = StringBuilder()
    val columns = StringBuilder()
    // Builds two parallel lists of equal length: the level columns qualified by table, and one
    // NULL per column. This gives both SELECTs the same layout. The warehouse column is skipped
    // here so it can be placed last.
    for (col in iwlColumns) {
        if (col.columnName != "warehouse") {
            if (columns.isNotEmpty()) {
                columns.append(", ")
                nullColumns.append(", ")
            }
            columns.append(iwlTable).append(".").append(col.columnName)
            nullColumns.append("NULL")
        }
    }

    if (columns.isNotEmpty()) {
        columns.append(", ")
        nullColumns.append(", ")
    }

    // The last slot holds the warehouse in both queries. For level columns item and qty, the lists
    // end as "iwl.item, iwl.qty, iwl.warehouse" and "NULL, NULL, wh.id", where iwl and wh are the
    // resolved table names.
    nullColumns.append(whTable).append(".").append("id")

    columns.append(iwlTable).append(".").append("warehouse")

    // The second query covers only warehouses whose reservedMaterialWarehouse is '0' and that have
    // no level row for the item. Because of that, its rows never overlap the first query's rows.
    // Quotes in the item id are doubled in both queries.
    return arrayOf(
        ("SELECT " + columns + ", " + whTable + ".name" + getTranslationNameColumns() + " FROM " + iwlTable + ", " + whTable + getTranslationJoin()) +
                " WHERE " + iwlTable + ".item ='" + itemId.replace("'", "''") + "' " +
                "AND " + iwlTable + ".warehouse = " + whTable + ".id",
        "SELECT " + nullColumns + ", " + whTable + ".name" + getTranslationNameColumns() + " FROM " + whTable + getTranslationJoin() +
                " WHERE " + whTable + ".reservedMaterialWarehouse = '0' " +
                "AND " + whTable + ".id NOT IN " +
                "(SELECT warehouse FROM " + iwlTable + " WHERE item = '" + itemId.replace("'", "''") + "')")
}

internal fun predicateForDefinedItem(guid: String, selectedBranchId: String?): String {
    val iwlTable = DBUtilities.getReguarTableName(DTOItemWarehouseLevel::class.java)
    val whTable = DBUtilities.getReguarTableName(DTOWarehouse::class.java)
    val branchAssociationTableName =
        DBAssociationUtils.getAssociationTableName(DTOWarehouse::class.java, "branches")
    var wareHouseBranchIdPredicate: String? = null

    // If warehouse branch is supplied then wareHouseBranchIdPredicate string will be filled.
    if (selectedBranchId != null) {
        // Keeps only warehouses whose id appears in the branches association table with pk2 equal
        // to the selected branch.
        wareHouseBranchIdPredicate = " and "
            .plus(whTable)
            .plus(".id in (select id from ")
            .plus(branchAssociationTableName)
            .plus(" where pk2 = '")
            .plus(selectedBranchId.replace("'", "''"))
            .plus("')")
    }

    // If no warehouse branch is supplied then set wareHouseBranchIdPredicate to an empty string.
    if (wareHouseBranchIdPredicate == null) {
        wareHouseBranchIdPredicate = ""
    }

    // Selects every level column plus the warehouse name. Unlike the stock descriptor queries, it
    // returns no rows for warehouses without a level for the item.
    return "select " + iwlTable + ".*," + whTable + ".name" + getTranslationNameColumns() +
            " from " + iwlTable + "," + whTable + getTranslationJoin() +
            " where " + iwlTable + ".item='" + guid.replace("'", "''") +
            "' and " + iwlTable + ".warehouse= " + whTable + ".id" +
            wareHouseBranchIdPredicate
}

private fun getTranslationJoin(): String {
    // The leading space lets the join be appended directly after the table list.
    if (TranslateValueMetaDataProvider.isCurrentLanguageInSupportedSet()) {
        val dtoClass = DTOWarehouse::class.java
        val translationJoinExpression =
            TranslateValueExpressionUpdater.updateJoinExpression(null, dtoClass)
        return " $translationJoinExpression"
    }
    return String.empty()
}

private fun getTranslationNameColumns(): String {
    // Adds the translated name column, plus name_sort. name_sort takes the translated name through
    // ifnull and falls back to NAME_COLUMN_WITH_TABLE when that is null.
    return if (TranslateValueMetaDataProvider.isCurrentLanguageInSupportedSet()) {
        ", " + TranslateValueExpressionUpdater.getTranslatedColumnExpression("name") +
                ", ifnull(" +
                TranslateValueExpressionUpdater.getTranslatedColumnExpressionNoAlias("name") +
                "," +
                NAME_COLUMN_WITH_TABLE + ") as name_sort"
    } else String.empty()
}

internal val groupExpression: String?
    get() {
        // Recomputed on every access, with a null base expression; nothing is cached.
        return TranslateValueExpressionUpdater.updateGroupExpression(null, DTOWarehouse::class.java, true)
    }

internal fun readItemWarehouseLevel(query: String): MutableList<DTOItemWarehouseLevel> {
    val itemWarehouseLevelList = mutableListOf<DTOItemWarehouseLevel>()
    // Returns an empty list when there is no repository or the query returns no cursor. use closes
    // the cursor afterwards.
    RepositoryProvider.getRepository()?.run {
        queryObjs(query)?.use {
            val warehouseAccessor = DTOWarehouseSqlAccessor();
            // first throws if the warehouse accessor has no column named name.
            val warehouseNameColumn = warehouseAccessor.columns.first { it.columnName == "name" }

            while (it.moveToNext()) {
                val itemWarehouseLevel = DTOItemWarehouseLevel()
                // Generic mapping fills the level's fields from the row. The warehouse name is
                // then read from the same row into the nested warehouse, and that warehouse's
                // isProxy flag is cleared.
                DBUtilities.setValuesOfObj(itemWarehouseLevel, it)
                itemWarehouseLevel.warehouse?.apply {
                    warehouseNameColumn.setValuesOfObj(this, it)
                }?.isProxy = false
                itemWarehouseLevelList.add(itemWarehouseLevel)
            }
        }
    }
    return itemWarehouseLevelList
}

internal fun fetchSortByNameExpression(): String {
    // This must use the same check as getTranslationNameColumns, because name_sort exists only in
    // queries built while that condition holds.
    val predicate: String = if (TranslateValueMetaDataProvider.isCurrentLanguageInSupportedSet()) {
        "name_sort"
    } else {
        NAME_COLUMN_WITH_TABLE
    }
    return "$predicate asc"
}
