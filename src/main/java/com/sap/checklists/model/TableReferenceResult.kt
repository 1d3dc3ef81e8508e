package com.sap.checklists.model

/**
 * Class to represent a parsed Checklist Table Reference result
 *
 * @param expression Raw expression
 * @param argumentsCount Number of arguments
 */
data class TableReferenceResult(
    var expression: String?,
    var argumentsCount: Int
)
