/*
 * Builds SQL filter text for equipment hierarchy search. A recursive query collects the ids of
 * matching equipment and their descendants. That query is wrapped as an id IN filter, followed by
 * an optional extra filter and the non-tool condition.
 */
package com.galderel.android.modules.equipment

import com.galderel.android.database.DBUtilities
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.util.getNotToolEquipmentFilter
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullNorBlank

object EquipmentHierarchySearchUtils {

    const val HIDE_NODE_FILTER_EXPRESSION = "hide_node_filter_expression"

    const val BUSINESS_PARTNER_EQUIPMENT_FILTER_EXPRESSION = "business_partner_equipment_filter_expression"

    @JvmStatic
    fun createHierarchyRecursiveSearchFilter(whereQuery: String, onTopFilter: String?, isSearchInLevel: Boolean): String {
        val recursiveFilter = "id IN (${createHierarchyRecursiveWithClause(whereQuery, isSearchInLevel)})"
        return addToolEquipmentFilters(recursiveFilter, onTopFilter)
    }

    @JvmStatic
    fun createHierarchyRecursiveWithClause(whereQuery: String, isSearchInLevel: Boolean): String {
        // Outside search-in-level mode, both parts of the query get a literal %s placeholder, and
        // the recursive step repeats whereQuery so only matching children are followed. In level
        // mode, children are joined on parentId alone.
        val parentFilter = if (isSearchInLevel) String.empty() else "and (%s) "
        return ("with recursive parent_tree as (select id from ${DBUtilities.getReguarTableName(DTOEquipment::class.java)} where $whereQuery $parentFilter" +
                "union select child.id from ${DBUtilities.getReguarTableName(DTOEquipment::class.java)} " +
                "as child join parent_tree as parent on parent.id = child.parentId ${if (isSearchInLevel) String.empty() else "and $whereQuery"} $parentFilter) " +
                "select id from parent_tree")
    }

    /**
     * Appends the filter only when it is non-blank, then always appends the non-tool condition.
     * For example, "X" with "a=1" gives "X and a=1 and " followed by that condition.
     */
    @JvmStatic
    fun addToolEquipmentFilters(whereQuery: String, filter: String?) =
            whereQuery + " ${if (filter.isNotNullNorBlank()) "and $filter " else String.empty()}and ${getNotToolEquipmentFilter()}"

}
