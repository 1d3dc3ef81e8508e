/*
 * Reports which positions are row-removal columns or footers, and whether the table is expanded.
 */
package com.sap.checklists.model

interface ITableInlineAdapter {
    fun isRowRemovalColumn(position: Int): Boolean
    fun isFooterRow(position: Int): Boolean
    fun isExpanded(): Boolean
}
