package com.galderel.android.modules.equipment

import com.galderel.android.modules.filter.FilterData
import com.galderel.extensions.isNotNullNorBlank

class EquipmentHierarchySearchComponent(val overriddenFilter: String?, filterData: FilterData?) {

    private var filterExpression: String? = null

    private var originalFilterStatement: String? = null

    private var rawFilterExpression: String? = null

    init {
        updateFilerData(filterData)
    }

    fun updateFilerData(filterData: FilterData?) {
        rawFilterExpression = filterData?.rawFilterExpression
        filterExpression = filterData?.filterExpression
        originalFilterStatement = filterData?.originalFilterStatement
    }

    fun getFilterExpression(query: String?): String? {
        // A non-blank query replaces the stored combined expression with the overridden filter,
        // ANDed with the raw expression when one exists, or the raw expression alone without an override.
        return if (query.isNotNullNorBlank()) {
            if (rawFilterExpression.isNullOrBlank()) {
                // This may be null when no override was given.
                overriddenFilter
            } else if (overriddenFilter.isNullOrBlank()) {
                rawFilterExpression
            } else {
                "(${overriddenFilter}) and (${rawFilterExpression})"
            }
        } else {
            filterExpression
        }
    }

    fun getOriginalFilterStatement(query: String?): String? {
        // While a query is active there is no original statement to show.
        return if (query.isNotNullNorBlank()) null else originalFilterStatement
    }
}
